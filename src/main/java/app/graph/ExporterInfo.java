/*
 * Export settings (target rectangle, duration, frame rate and output pixel size) serialized to
 * JSON under the keys that GlobalGraph.readJson reads back.
 */
package app.graph;

import app.geometry.Bounds;

import org.json.JSONException;
import org.json.JSONObject;

public class ExporterInfo {
    public Bounds effectRect;
    public long durationMillis = 0;
    public long frameRate = 24;
    public int widthPx = 768;
    public int heightPx = 0;
    public ExporterInfo() {
        // The default rectangle is 768 by 1376 units from the origin.
        effectRect = new Bounds(0,0,768,1376);
    }
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // A null effectRect omits the key, and readJson turns the missing key back into null.
        if(effectRect!=null) {
            JSONObject boxJson = new JSONObject();
            boxJson.put("minX", effectRect.minX);
            boxJson.put("minY", effectRect.minY);
            boxJson.put("maxX", effectRect.maxX);
            boxJson.put("maxY", effectRect.maxY);
            json.put("effectRect",boxJson);
        }
        json.put("durationMillis",durationMillis);
        json.put("frameRate",frameRate);
        json.put("widthPx",widthPx);
        json.put("heightPx",heightPx);
        return json;
    }
}
