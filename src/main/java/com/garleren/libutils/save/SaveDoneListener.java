package com.garleren.libutils.save;

import android.net.Uri;

/**
 * Told on the main thread how SaveUtil.saveImage ended: the saved file's path and its shareable
 * content Uri, or the exception that stopped the save.
 */
public interface SaveDoneListener {
    void onSaveDone(String path, Uri uri);

    void onSavingException(Exception e);
}
