package org.cyvirix.aiimage;

/**
 * A result the server gives as JSON text (the "data" of its result reply).
 */
public class AIResultJson extends AIResult {

    private static final long serialVersionUID = 1L;

    private final String mJson;

    public AIResultJson(String json) {
        mJson = json;
    }

    @Override
    public AIResultType getResultType() {
        return AIResultType.AI_RESULT_TYPE_JSON;
    }
}
