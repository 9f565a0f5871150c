/*
 * Graph element that shows an animated GIF. prepare decodes the file through GifDrawable and sets
 * bounds to its intrinsic size. draw maps the renderer's global time to a frame index and uploads
 * that frame as a GL texture only when the index changes. release frees the texture and the
 * drawable.
 */
package app.graph;

import android.graphics.Bitmap;

import app.geometry.AffineMatrix;
import app.geometry.Bounds;
import app.gl.GlUtils;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;

public class GifGraph extends GraphElement {

    public int numberCycles = 1;
    public long beginTime = 0;
    public String gifFileName;
    /**
     * Milliseconds per cycle, which draw uses as the modulo period.
     */
    public int gifDuration;
    public GifDrawable gifDrawable = null;
    public int frameCount = 0;
    public int textureId = -1;
    /**
     * Index of the frame held in textureId; -1 forces an upload on the first draw.
     */
    public int lastFrame = -1;

    @Override
    public String typeName(){return "gif";}//子类重载
    @Override
    public void prepare() {
        try {
            gifDrawable = new GifDrawable(renderer.getGlobalUnsafe().baseDir + gifFileName);

            frameCount = gifDrawable.getNumberOfFrames();
            bounds = new Bounds(0,0,gifDrawable.getIntrinsicWidth(),gifDrawable.getIntrinsicHeight());

            // loaded stays unset if opening the file throws.
            loaded = true;
        } catch (Exception e) {
            e.toString();
        }
    }
    @Override
    public void seek(long t){}
    @Override
    public void update(){}
    @Override
    public void readJson(JSONObject json) {
        gifFileName = json.optString("gifFileName","");
        gifDuration = json.optInt("gifDuration",1000);
        beginTime = json.optLong("beginTime",0);
        numberCycles = json.optInt("numberCycles",1);
    }
    @Override
    public void writeJson(JSONObject json) {
        try {
            json.put("gifFileName",gifFileName);
            json.put("gifDuration",gifDuration);
            json.put("beginTime",beginTime);
            json.put("numberCycles",numberCycles);
        } catch (Exception e) {
        }
    }

    @Override
    public void release() {
        if(textureId>=0)
        {
            GlUtils.deleteTexture(textureId);
            textureId = -1;
        }

        if (gifDrawable!=null) {
            gifDrawable.recycle();
            gifDrawable = null;
        }
    }
    @Override
    public void draw(AffineMatrix oldCm) {
        long globalMillis = renderer.playerManager.getGlobalTimeMillis();
        int currentFrame;
        // Before beginTime the first frame shows, and after all cycles the last one stays. At
        // exactly beginTime plus all cycles the modulo wraps, so frame 0 shows at that instant.
        if (globalMillis< beginTime){
            currentFrame =0;
        }
        else if (globalMillis> beginTime + gifDuration*numberCycles) {
            currentFrame =frameCount-1;
        }
        else {
            // The offset in the cycle is scaled to frameCount, so the index stays below
            // frameCount. For example, 1000 ms and 10 frames with 2350 ms elapsed give
            // (350 * 10 / 1000) = frame 3.
            currentFrame =(int)(((globalMillis-beginTime)% gifDuration)*frameCount/gifDuration);
        }
        if (currentFrame != lastFrame) {
            Bitmap bitmap = gifDrawable.seekToFrameAndGet(currentFrame);
            // The old texture is deleted before the new frame is uploaded, and the bitmap is
            // recycled after the upload, so each element holds one texture.
            if(textureId!=-1) {
                GlUtils.deleteTexture(textureId);
            }
            textureId = GlUtils.loadTexture(bitmap, false, "SGGifGraph");

            bitmap.recycle();
            lastFrame = currentFrame;
        }
        if (textureId!=-1) {
            renderer.drawTexture(textureId, oldCm, bounds, alpha, false, blendMode, 0);
        }
    }
}
