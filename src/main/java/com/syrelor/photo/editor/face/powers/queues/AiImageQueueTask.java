package com.syrelor.photo.editor.face.powers.queues;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import org.cyvirix.aiimage.AIImageError;
import org.cyvirix.aiimage.AIImageProcess;
import org.cyvirix.aiimage.AIResult;
import org.cyvirix.aiimage.AIResultImage;

/**
 * Runs one AI image request. It shrinks the input for sending, then reports the result or the
 * failure through the inherited listener.
 */
public class AiImageQueueTask extends QueueTask {
    public final Context context;
    public String aiType;
    public AIImageProcess aiProcess;
    public Bitmap requestBitmap = null;

    public Bitmap sourceBitmap = null;
    public AIImageError error;

    /**
     * Picks the resizing helper from the AI type. setAiType must run before forRequest or
     * forResult.
     */
    public class AiBitmapFactory {
        public AiBitmapHelper helper;
        private String mInnierAiType;

        public Bitmap forResult(Bitmap param1Bitmap, int param1Int) {
            return this.helper.dealResultBitmap(param1Bitmap, param1Int);
        }

        public Bitmap forRequest(Bitmap request) {
            return this.helper.getBitmapForRequest(request);
        }

        public void setAiType(String aiType) {
            this.mInnierAiType = aiType;
            // Cap on width times height, shared by both helpers.
            long maxWH = 2073600L;
            // Only "sr" gets SrBitmapHelper; any other value, null included, gets the default
            // helper.
            if ("sr".equals(aiType)) {
                SrBitmapHelper srBitmapHelper = new SrBitmapHelper();
                srBitmapHelper.maxWH = Long.valueOf(maxWH);
                this.helper = srBitmapHelper;
            } else {
                DefaultBitmapHelper tDefaultBitmapHelper = new DefaultBitmapHelper();
                tDefaultBitmapHelper.maxWH = Long.valueOf(maxWH);
                this.helper = tDefaultBitmapHelper;
            }
        }
    }

    public class DefaultBitmapHelper implements AiBitmapHelper {

        /**
         * Returns 0 for null or recycled, 1 within the cap, and otherwise the area ratio plus 2%.
         * Example: 4000x3000 is 12,000,000 pixels, and 12,000,000 / 2,073,600 x 1.02 is about
         * 5.90.
         */
        private float calculateScaleDown(Bitmap bitmap) {
            float i;
            if (bitmap != null && !bitmap.isRecycled()) {
                int i1 = bitmap.getHeight();
                int widthxheight = i1 * bitmap.getWidth();
                Long maxWH = this.maxWH;
                if (widthxheight > maxWH) {
                    i = (float) widthxheight / maxWH * 1.02F;
                } else {
                    i = 1.0F;
                }
            } else {
                i = 0;
            }
            return i;
        }

        /**
         * Divides each side by the factor, so 4000x3000 at 5.90 becomes about 678x508.
         */
        private Bitmap scaleDownBitmap(Bitmap param1Bitmap, float param1Float) {
            float f = 1.0F / param1Float;
            Matrix matrix = new Matrix();
            matrix.postScale(f, f);
            return Bitmap.createBitmap(param1Bitmap, 0, 0, param1Bitmap.getWidth(), param1Bitmap.getHeight(), matrix, true);
        }

        @Override
        public Bitmap dealResultBitmap(Bitmap param1Bitmap, int param1Int) {
            return param1Bitmap;
        }

        @Override
        public Bitmap getBitmapForRequest(Bitmap param1Bitmap) {
            float f = calculateScaleDown(param1Bitmap);
            // A factor of 1 or less, including 0 for null, returns the input itself.
            return (f <= 1.0F) ? param1Bitmap : scaleDownBitmap(param1Bitmap, f);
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
        private float calculateScaleDown(Bitmap param1Bitmap) {
            if (param1Bitmap != null && !param1Bitmap.isRecycled()) {
                int height = param1Bitmap.getHeight();
                int width = param1Bitmap.getWidth();
                Long maxWH = this.maxWH;
                long widthxheight = height * width;
                long l2 = maxWH * 4L;
                float f = 2.0F;
                float f1;
                if (widthxheight >= l2) {
                    f1 = 1.0F;
                    // halve until below four times the limit, then shrink by 0.9 until below the limit
                    while (height * width >= maxWH * 4L) {
                        height = (int) (height / 2.0F + 0.5F);
                        width = (int) (width / 2.0F + 0.5F);
                        f1 *= 2.0F;
                    }
                    while (height * width >= maxWH) {
                        height = (int) (height * 0.9F);
                        width = (int) (width * 0.9F);
                        f1 *= 1.1111112F;
                    }
                } else {
                    f1 = 1.0F;
                }
                long k = height * width;
                if ((k < maxWH) || (k >= maxWH * 4L)) {
                    f = f1;
                }
                if ((k >= maxWH / 4L) && (k < maxWH)) {
                    while (height * width >= maxWH) {
                        height = (int) (height * 0.9F + 0.5F);
                        width = (int) (width * 0.9F + 0.5F);
                        f *= 1.1111112F;
                    }
                }
                if (height * width < maxWH / 4L) {
                    return 1.0F;
                }
                return f;
            }
            return 0.0F;
        }

        //像素缩小计算
        private Bitmap dealResultBitmapImpl(Bitmap param1Bitmap, int param1Int) {
            if (param1Bitmap != null && !param1Bitmap.isRecycled()) {
                int k = param1Bitmap.getHeight();
                int i1 = param1Bitmap.getWidth();
                float f1 = 1.0F;
                while (k >= param1Int || i1 >= param1Int) {
                    k = (int) (k * 0.9F + 0.5F);
                    i1 = (int) (i1 * 0.9F + 0.5F);
                    f1 *= 0.9F;
                }
                // The input itself comes back when no step was needed.
                return (f1 != 1.0F) ? getScaledBitmap(param1Bitmap, f1) : param1Bitmap;
            }
            return null;
        }

        /**
         * Multiplies both sides by the factor without filtering; factors above 1 enlarge.
         */
        private Bitmap getScaledBitmap(Bitmap param1Bitmap, float param1Float) {
            if (param1Bitmap == null)
                return null;
            int i = param1Bitmap.getWidth();
            int j = param1Bitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.preScale(param1Float, param1Float);
            Bitmap bitmap = Bitmap.createBitmap(param1Bitmap, 0, 0, i, j, matrix, false);
            if (bitmap.equals(param1Bitmap)) {
            }
            return bitmap;
        }

        @Override
        public Bitmap dealResultBitmap(Bitmap param1Bitmap, int param1Int) {
            return dealResultBitmapImpl(param1Bitmap, param1Int);
        }

        @Override
        public Bitmap getBitmapForRequest(Bitmap param1Bitmap) {
            return getScaledBitmap(param1Bitmap, 1.0F / calculateScaleDown(param1Bitmap));
        }

        public Long maxWH;
    }

    public interface AiBitmapHelper {
        Bitmap dealResultBitmap(Bitmap request, int param1Int);

        Bitmap getBitmapForRequest(Bitmap bitmap);
    }

    public static void recycleRequestBitmap(AiImageQueueTask task) {
        task.recycleForRequestBitmap();
    }

    /**
     * Skips the release when the request is the source bitmap, so the caller's bitmap is left
     * alone.
     */
    private void  recycleForRequestBitmap() {
        if (requestBitmap != sourceBitmap && !requestBitmap.isRecycled()) {
            requestBitmap.recycle();
            requestBitmap = null;
        }
    }

    public AiImageQueueTask(Context context){
        super();
        this.aiType = null;
        this.context = context;
    }

    /**
     * Has no effect before load creates the process.
     */
    public void cancelAIProcess(){
        if(this.aiProcess != null){
            this.aiProcess.cancelProcess();
        }
    }

    /**
     * Set only by onImageProcessFailed; it stays null when processImage rejects the request
     * directly.
     */
    public AIImageError getError(){
        return this.error;
    }

    @Override
    public void load(Bitmap bitmap){
        // The type is read once here, so calling setType after this point does not affect this
        // request.
        final String type = this.aiType;
        this.sourceBitmap = bitmap;
        final AiBitmapFactory factory = new AiBitmapFactory();
        factory.setAiType(type);
        // This is either the source itself or a new scaled copy, and recycleForRequestBitmap tells
        // the two apart by identity.
        this.requestBitmap = factory.forRequest(bitmap);
        int i = this.requestBitmap.getWidth();
        i = this.requestBitmap.getHeight();
        this.aiProcess = new AIImageProcess(context, new AIImageProcess.AIImageProcessListener(){

            @Override
            public void onImageProcessed(AIResult paramAnonymousAIResult){
                // The request bitmap is released before the result is handled, on success and
                // failure alike.
                AiImageQueueTask.recycleRequestBitmap(AiImageQueueTask.this);
                // Results of any other type reach neither onLoad nor onFail.
                if (paramAnonymousAIResult.getResultType() == AIResult.AIResultType.AI_RESULT_TYPE_IMAGE) {
                    Bitmap bitmap1 = ((AIResultImage)paramAnonymousAIResult).getBitmap();
                    // The sr helper keeps each side below 2048; the default helper returns the
                    // bitmap unchanged.
                    Bitmap bitmap2 = factory.forResult(bitmap1, 2048);
                    // The raw result is recycled only when a new bitmap replaced it, so the bitmap
                    // passed to onLoad is never recycled here.
                    if (bitmap1 != null && bitmap1 != bitmap2) {
                        boolean bool = bitmap1.isRecycled();
                        if (!bool) {
                            bitmap1.recycle();
                            bitmap1 = null;
                        }
                    }
                    if (listener != null)
                        listener.onLoad(AiImageQueueTask.this, bitmap2);
                }
            }

            @Override
            public void onImageProcessFailed(AIImageError paramAnonymousAIImageError){
                AiImageQueueTask.recycleRequestBitmap(AiImageQueueTask.this);
                AiImageQueueTask.this.error = paramAnonymousAIImageError;
                if (listener != null)
                    listener.onFail(AiImageQueueTask.this);
            }
        });
        // A request rejected at submission reports onFail here without setting error.
        if(aiProcess.processImage(requestBitmap, type) != AIImageError.AIImageErrorCode.AIIMAGE_SUCCESS){
            recycleRequestBitmap(this);
            if (listener != null)
                listener.onFail(this);
        }
    }

    public void setType(String aiType){
        this.aiType = aiType;
    }
}
