/*
 * Runs one AI image job on a bitmap through AIImageProcess and reports the outcome to the
 * QueueTask listener. load picks a resizing helper by aiType, with "sr" getting SrBitmapHelper and
 * anything else DefaultBitmapHelper, shrinks the source into requestBitmap under a pixel-area cap,
 * and passes it to processImage. Both callbacks first free requestBitmap when it is a separate
 * copy. The success callback then passes the result through the same helper's dealResultBitmap
 * with a 2048 side limit before calling onLoad. setType and the listener must be set before load,
 * and cancelAIProcess only acts once load has created the process.
 */
package com.syrelor.photo.editor.face.powers.queues;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import org.cyvirix.aiimage.AIImageError;
import org.cyvirix.aiimage.AIImageProcess;
import org.cyvirix.aiimage.AIResult;
import org.cyvirix.aiimage.AIResultImage;

public class AiImageQueueTask extends QueueTask {
    public final Context context;
    public String aiType;
    public AIImageProcess aiProcess;
    /**
     * Either the same object as sourceBitmap or a scaled copy of it; only a copy is ever recycled.
     */
    public Bitmap requestBitmap = null;

    public Bitmap sourceBitmap = null;
    /**
     * Set only in onImageProcessFailed; a start failure in load leaves it unchanged.
     */
    public AIImageError error;

    /**
     * Holds one helper chosen by setAiType, which must run before forRequest or forResult because
     * helper starts null; load keeps one instance so the request and the result use the same
     * helper.
     */
    public class AiBitmapFactory {
        public AiBitmapHelper helper;
        private String mInnierAiType;

        public Bitmap forResult(Bitmap result, int maxSide) {
            return this.helper.dealResultBitmap(result, maxSide);
        }

        public Bitmap forRequest(Bitmap request) {
            return this.helper.getBitmapForRequest(request);
        }

        public void setAiType(String aiType) {
            this.mInnierAiType = aiType;
            long maxWH = 2073600L;
            // A null or unknown type falls to the default helper; both helpers get the same area
            // cap.
            if ("sr".equals(aiType)) {
                SrBitmapHelper srBitmapHelper = new SrBitmapHelper();
                srBitmapHelper.maxWH = maxWH;
                this.helper = srBitmapHelper;
            } else {
                DefaultBitmapHelper defaultBitmapHelper = new DefaultBitmapHelper();
                defaultBitmapHelper.maxWH = maxWH;
                this.helper = defaultBitmapHelper;
            }
        }
    }

    public class DefaultBitmapHelper implements AiBitmapHelper {

        /**
         * Returns a per-side divisor: 0 for a null or recycled bitmap, 1 at or under the cap,
         * otherwise the area ratio times 1.02. Example: 2560x1440 is 3686400 pixels, the ratio is
         * about 1.778 and the divisor about 1.813, so the copy comes out near 1412x794.
         */
        private float calculateScaleDown(Bitmap bitmap) {
            float scale;
            if (bitmap != null && !bitmap.isRecycled()) {
                int height = bitmap.getHeight();
                int widthxheight = height * bitmap.getWidth();
                Long maxWH = this.maxWH;
                if (widthxheight > maxWH) {
                    scale = (float) widthxheight / maxWH * 1.02F;
                } else {
                    scale = 1.0F;
                }
            } else {
                scale = 0;
            }
            return scale;
        }

        /**
         * Makes a filtered copy scaled by the reciprocal; getBitmapForRequest calls this only with
         * divisors above 1.
         */
        private Bitmap scaleDownBitmap(Bitmap bitmap, float scaleDown) {
            float scale = 1.0F / scaleDown;
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        @Override
        public Bitmap dealResultBitmap(Bitmap result, int maxSide) {
            // Results pass through unchanged, so load never recycles them on this path.
            return result;
        }

        @Override
        public Bitmap getBitmapForRequest(Bitmap bitmap) {
            float scaleDown = calculateScaleDown(bitmap);
            // A divisor of 0 or 1 returns the input object itself; only larger divisors build a
            // new bitmap.
            return (scaleDown <= 1.0F) ? bitmap : scaleDownBitmap(bitmap, scaleDown);
        }

        public Long maxWH;
    }

    public class SrBitmapHelper implements AiBitmapHelper {

        /**
         * The result divides each side. It is 0 for null or recycled, 1 below the cap, and 2
         * from the cap up to four times it. Larger areas are halved, then cut by 0.9 until under
         * the cap, with the factor tracking each step (1.1111112 is about 1/0.9); the result is 1
         * if that lands below a quarter of the cap. Example: 4000x3000 halves to 2000x1500 (factor
         * 2), then goes to 1800x1350 and 1620x1215, giving about 2.47.
         */
        private float calculateScaleDown(Bitmap bitmap) {
            if (bitmap != null && !bitmap.isRecycled()) {
                int height = bitmap.getHeight();
                int width = bitmap.getWidth();
                Long maxWH = this.maxWH;
                long widthxheight = height * width;
                long fourTimesMax = maxWH * 4L;
                float scale = 2.0F;
                float loopScale;
                if (widthxheight >= fourTimesMax) {
                    loopScale = 1.0F;
                    // halve until below four times the limit, then shrink by 0.9 until below the limit
                    while (height * width >= maxWH * 4L) {
                        height = (int) (height / 2.0F + 0.5F);
                        width = (int) (width / 2.0F + 0.5F);
                        loopScale *= 2.0F;
                    }
                    while (height * width >= maxWH) {
                        height = (int) (height * 0.9F);
                        width = (int) (width * 0.9F);
                        loopScale *= 1.1111112F;
                    }
                } else {
                    loopScale = 1.0F;
                }
                long area = height * width;
                // Areas under the cap take the accumulated loop factor; the band from the cap up
                // to four times it keeps the default of 2.
                if ((area < maxWH) || (area >= maxWH * 4L)) {
                    scale = loopScale;
                }
                if ((area >= maxWH / 4L) && (area < maxWH)) {
                    while (height * width >= maxWH) {
                        height = (int) (height * 0.9F + 0.5F);
                        width = (int) (width * 0.9F + 0.5F);
                        scale *= 1.1111112F;
                    }
                }
                if (height * width < maxWH / 4L) {
                    return 1.0F;
                }
                return scale;
            }
            return 0.0F;
        }

        //像素缩小计算
        private Bitmap dealResultBitmapImpl(Bitmap bitmap, int maxSide) {
            // Shrinks by 0.9 per step until both sides are under maxSide; a side equal to maxSide
            // still counts as too large. Example with 2048: 2048x1024 takes one step to 1843x922
            // with scale 0.9. A null or recycled input returns null.
            if (bitmap != null && !bitmap.isRecycled()) {
                int height = bitmap.getHeight();
                int width = bitmap.getWidth();
                float scale = 1.0F;
                while (height >= maxSide || width >= maxSide) {
                    height = (int) (height * 0.9F + 0.5F);
                    width = (int) (width * 0.9F + 0.5F);
                    scale *= 0.9F;
                }
                return (scale != 1.0F) ? getScaledBitmap(bitmap, scale) : bitmap;
            }
            return null;
        }

        private Bitmap getScaledBitmap(Bitmap bitmap, float scale) {
            // Makes an unfiltered copy scaled by the given factor; a null input gives null.
            if (bitmap == null)
                return null;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.preScale(scale, scale);
            Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
            if (scaled.equals(bitmap)) {
            }
            return scaled;
        }

        @Override
        public Bitmap dealResultBitmap(Bitmap result, int maxSide) {
            return dealResultBitmapImpl(result, maxSide);
        }

        @Override
        public Bitmap getBitmapForRequest(Bitmap bitmap) {
            // Even a divisor of 1 goes through getScaledBitmap and createBitmap with an identity
            // scale.
            return getScaledBitmap(bitmap, 1.0F / calculateScaleDown(bitmap));
        }

        public Long maxWH;
    }

    /**
     * The request side bounds what is sent for processing; the result side bounds what the
     * listener receives.
     */
    public interface AiBitmapHelper {
        Bitmap dealResultBitmap(Bitmap result, int maxSide);

        Bitmap getBitmapForRequest(Bitmap bitmap);
    }

    public static void recycleRequestBitmap(AiImageQueueTask task) {
        task.recycleForRequestBitmap();
    }

    private void  recycleForRequestBitmap() {
        // Recycles only when requestBitmap is a separate object from sourceBitmap, so the caller's
        // bitmap is never recycled here. It needs requestBitmap to have been set by load, and it
        // is nulled only after recycling.
        if (requestBitmap != sourceBitmap && !requestBitmap.isRecycled()) {
            requestBitmap.recycle();
            requestBitmap = null;
        }
    }

    public AiImageQueueTask(Context context){
        super();
        // With aiType null, load uses the default helper unless setType runs first.
        this.aiType = null;
        this.context = context;
    }

    public void cancelAIProcess(){
        // Does nothing until load has created aiProcess.
        if(this.aiProcess != null){
            this.aiProcess.cancelProcess();
        }
    }

    public AIImageError getError(){
        return this.error;
    }

    @Override
    public void load(Bitmap bitmap){
        // The type is read once here, so a later setType call does not change this job.
        final String type = this.aiType;
        this.sourceBitmap = bitmap;
        final AiBitmapFactory factory = new AiBitmapFactory();
        factory.setAiType(type);
        this.requestBitmap = factory.forRequest(bitmap);
        int i = this.requestBitmap.getWidth();
        i = this.requestBitmap.getHeight();
        // The callbacks capture factory, so results are resized by the same helper that sized the
        // request.
        this.aiProcess = new AIImageProcess(context, new AIImageProcess.AIImageProcessListener(){

            @Override
            public void onImageProcessed(AIResult result){
                AiImageQueueTask.recycleRequestBitmap(AiImageQueueTask.this);
                // Any other result type only frees the request, and the listener is not called.
                if (result.getResultType() == AIResult.AIResultType.AI_RESULT_TYPE_IMAGE) {
                    Bitmap resultBitmap = ((AIResultImage)result).getBitmap();
                    // 2048 is the side limit for results, and the default helper ignores it.
                    Bitmap outBitmap = factory.forResult(resultBitmap, 2048);
                    // When the helper built a new bitmap, the original result is recycled so only
                    // outBitmap stays in use.
                    if (resultBitmap != null && resultBitmap != outBitmap) {
                        if (!resultBitmap.isRecycled()) {
                            resultBitmap.recycle();
                            resultBitmap = null;
                        }
                    }
                    if (listener != null)
                        listener.onLoad(AiImageQueueTask.this, outBitmap);
                }
            }

            @Override
            public void onImageProcessFailed(AIImageError aiError){
                AiImageQueueTask.recycleRequestBitmap(AiImageQueueTask.this);
                AiImageQueueTask.this.error = aiError;
                if (listener != null)
                    listener.onFail(AiImageQueueTask.this);
            }
        });
        // A non-success code is reported at once through onFail, and error is not set on this
        // path.
        if(aiProcess.processImage(requestBitmap, type) != AIImageError.AIImageErrorCode.AIIMAGE_SUCCESS){
            recycleRequestBitmap(this);
            if (listener != null)
                listener.onFail(this);
        }
    }

    public void setType(String aiType){
        // Must be called before load to take effect.
        this.aiType = aiType;
    }
}
