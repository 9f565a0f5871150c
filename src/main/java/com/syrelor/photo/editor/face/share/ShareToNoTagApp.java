/*
 * Wraps ShareToApp with the title fixed to "share" and the text left empty. Overloads without a
 * package pass null, so no install check is made and the system picks the receiving app.
 */
package com.syrelor.photo.editor.face.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * 分享不需要确定第三方应用的情况
 */

public class ShareToNoTagApp {

    static public void shareImage(Activity activity, String packageName, Bitmap bmp) {
        new ShareToApp(activity, packageName, "share", "", bmp).shareImage();
    }

    static public void shareImageFromUri(Activity activity, String packageName, Uri uri) {
        ShareToApp.shareImageFromUri(activity, packageName, "share", "", uri);
    }

    static public void shareImageFromUri(Activity activity,  Uri uri) {
        ShareToApp.shareImageFromUri(activity, null, "share", "", uri);
    }

    static public void shareImage(Activity activity, Bitmap bmp) {
        new ShareToApp(activity, null, "share", "", bmp).shareImage();
    }
}
