package org.cyvirix.aiimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * One processed image, kept as the encoded bytes the server sent.
 */
public class AIResultImage extends AIResult {

    private static final long serialVersionUID = 1L;

    private final byte[] mImageData;

    public AIResultImage(byte[] imageData) {
        mImageData = imageData;
    }

    @Override
    public AIResultType getResultType() {
        return AIResultType.AI_RESULT_TYPE_IMAGE;
    }

    /**
     * Decodes the bytes; null when there are none or they are not an image.
     */
    public Bitmap getBitmap() {
        if (mImageData == null || mImageData.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(mImageData, 0, mImageData.length);
    }
}
