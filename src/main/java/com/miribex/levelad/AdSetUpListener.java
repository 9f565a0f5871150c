package com.miribex.levelad;

import java.util.List;

/**
 * Receives a placement's id list once it has been built (on the main thread).
 */
public interface AdSetUpListener {
    void onAdSetUpFinish(List<LevelAdIdsBuild.IdsInfo> list);
}
