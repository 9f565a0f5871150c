package org.cyvirix.aiimage;

import java.util.ArrayList;

/**
 * Several processed images of one job, each kept as the encoded bytes the server sent.
 */
public class AIResultImages extends AIResult {

    private static final long serialVersionUID = 1L;

    private final ArrayList<byte[]> mImagesData;

    public AIResultImages(ArrayList<byte[]> imagesData) {
        mImagesData = imagesData;
    }

    @Override
    public AIResultType getResultType() {
        return AIResultType.AI_RESULT_TYPE_IMAGES;
    }
}
