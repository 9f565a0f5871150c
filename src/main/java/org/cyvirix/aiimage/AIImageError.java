package org.cyvirix.aiimage;

/**
 * An error of the AI client library: its public code plus the raw code it came from
 * (a transport's network error, an HTTP status, the server's own code, or a local one below 0).
 */
public class AIImageError {

    public enum AIImageErrorCode {
        AIIMAGE_SUCCESS,
        AIIMAGE_BUSY,
        AIIMAGE_UNSUPPORTED_TYPE,
        AIIMAGE_IMAGE_INVALID,
        AIIMAGE_IMAGE_THREAD_FAIL,
        AIIMAGE_TIMEOUT,
        AIIMAGE_LOCAL_ERROR,
        AIIMAGE_NETWORK_ERROR,
        AIIMAGE_HTTP_ERROR,
        AIIMAGE_SERVER_ERROR
    }

    public AIImageErrorCode mCode;
    public int mRefCode;

    public AIImageError(AIImageErrorCode code) {
        mCode = code;
    }
}
