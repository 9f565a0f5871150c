/*
 * Root graph element carrying document-wide settings: an ExporterInfo and an optional background
 * AudioPlayer. load parses a JSON file, casts the result of GraphElement.fromJson to this type,
 * and records the file's directory and name. saveJson writes the graph back under baseDir. prepare
 * registers the graph with the renderer before starting the sound, and seek forwards a time to
 * each child and to the audio thread.
 */
package app.graph;

import com.norratec.sggl.core.SGException;

import java.io.FileOutputStream;
import java.io.IOException;

import app.geometry.AffineMatrix;
import app.geometry.Bounds;
import app.gl.FileUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalGraph extends GraphElement {

    public int version = 1;
    public ExporterInfo exporter;//导出设置,包括最长时长，帧率，输出尺寸，等等
    public AudioPlayer bgSound = null;
    public String baseDir;
    public String fileName;

    @Override
    public String typeName(){return "global";}//子类重载
    @Override
    public void writeJson(JSONObject json) {
        try {
            json.put("version",version);
            // Only the three configuration fields of bgSound are saved; its runtime state is
            // rebuilt by prepare.
            json.put("exporter",exporter.toJson());

            if(bgSound != null) {
                JSONObject bgAudioJson = new JSONObject();
                bgAudioJson.put("beginTime",bgSound.beginTime);
                bgAudioJson.put("numberCycles",bgSound.numberCycles);
                bgAudioJson.put("audioFileName",bgSound.audioFileName);
                json.put("bgSound",bgAudioJson);
            }

        } catch (Exception e) {
        }
    }
    @Override
    public void readJson(JSONObject json) {
        version = json.optInt("version",0);
        JSONObject exporterJson = json.optJSONObject("exporter");
        if(exporterJson!=null) {
            JSONObject boxJson = exporterJson.optJSONObject("effectRect");
            // A missing effectRect becomes null, and missing keys fall back to widthPx 1280 and
            // heightPx -1 rather than ExporterInfo's own defaults. The exporter made by the
            // constructor is updated in place.
            exporter.effectRect = boxJson != null
                    ? new Bounds((float) boxJson.optDouble("minX", 0), (float) boxJson.optDouble("minY", 0),
                    (float) boxJson.optDouble("maxX", 0), (float) boxJson.optDouble("maxY", 0)) : null;
            exporter.durationMillis = exporterJson.optLong("durationMillis",0);
            exporter.frameRate = exporterJson.optLong("frameRate",24);
            exporter.widthPx = exporterJson.optInt("widthPx",1280);
            exporter.heightPx = exporterJson.optInt("heightPx",-1);
        }
        JSONObject bgAudioJson = json.optJSONObject("bgSound");
        if(bgAudioJson!=null) {
            // The player is only configured here; decoding starts in prepare.
            bgSound = new AudioPlayer();
            bgSound.beginTime = bgAudioJson.optLong("beginTime",0);
            bgSound.numberCycles = bgAudioJson.optInt("numberCycles",1);
            bgSound.audioFileName = bgAudioJson.optString("audioFileName","");
        } else {
            bgSound = null;
        }
    }

    public static GlobalGraph load(String jsonPath) throws SGException {
        GlobalGraph graph = null;
        JSONObject globalJson;
        try {
            globalJson = new JSONObject(FileUtil.readText(jsonPath));
            graph = (GlobalGraph)GraphElement.fromJson(globalJson);
            graph.baseDir = FileUtil.parentDir(jsonPath);
            int index = jsonPath.lastIndexOf("/");
            int len = jsonPath.length();
            // The name is the text after the last slash: /a/b/scene.json gives scene.json. A path
            // with no slash, or only a leading slash, gives null.
            String name = (index > 0) ? jsonPath.substring(index + 1, len) : null;
            graph.fileName = name;
        } catch (JSONException e) {
            throw new SGException("SGGlobalGraphjson load Exception,josnPaht=" + jsonPath);
        }
        return  graph;
    }
    @Override
    public void release() {
        if (bgSound != null) {
            bgSound.release();
            bgSound = null;
        }
    }
    @Override
    public void draw(AffineMatrix oldCm) {}
    @Override
    public void seek(long t)
    {
        for(GraphElement child : children) {
            child.seek(t);
        }
        if(bgSound!=null) {
            // The play thread picks this up on its next pass instead of seeking here.
            bgSound.seekTarget = t; // 触发背景音的seek
        }
    }

    @Override
    public void prepare() {
        // setGlobal comes first because AudioPlayer.prepare builds its file path from
        // renderer.getGlobalUnsafe().baseDir; audio setup errors are printed, not thrown.
        renderer.setGlobal(this);
        if(bgSound != null) {
            try {
                bgSound.prepare(renderer);
            } catch (SGException e) {
                e.printStackTrace();
            }
        }

    }

    public void saveJson(String jsonPath) throws JSONException, IOException {

        // Indents the JSON by 2 spaces. jsonPath is relative to baseDir, and write errors are
        // thrown to the caller.
        String jsonText = toJson().toString(2);//输出格式化json字符串
        // The paths are joined by plain concatenation, so baseDir must end with a separator.
        String absJsonPath =baseDir+jsonPath;
        try (java.io.FileOutputStream objOut  = new java.io.FileOutputStream(absJsonPath)) {
            objOut.write(jsonText.getBytes());
        }
    }

    @Override
    public void update() {}

    public GlobalGraph() {
        baseDir = "";
        fileName = "";
        exporter = new ExporterInfo();
        bgSound = null;
    }
}
