package org.cyvirix.aiimage;

import java.io.Serializable;

/**
 * A finished AI job: the kind of result and the server's id of the job that made it.
 * Results are cached by serialization, so every kind is Serializable.
 */
public abstract class AIResult implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum AIResultType {
        AI_RESULT_TYPE_IMAGE,
        AI_RESULT_TYPE_JSON,
        AI_RESULT_TYPE_IMAGES
    }

    public String uuid;

    public abstract AIResultType getResultType();
}
