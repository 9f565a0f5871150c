/*
 * Sends an image or text to another app through an ACTION_SEND intent, optionally locked to one
 * package. For a bitmap, an instance holds the share data, and shareImage checks the bitmap and
 * writes it as a JPEG through BitmapIoCache. In the write-finished callback it turns the stored
 * path into a Uri and hands it to the static shareImageFromUri. Image shares report problems with
 * a toast, while shareText reports only through its boolean result.
 */
package com.syrelor.photo.editor.face.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.syrelor.photo.editor.face.R;

import java.io.File;

/**
 * 第三方应用分享统一接口
 */

public class ShareToApp {

    private Activity activity;
    private String packageName;
    private String title;
    private String text;
    private Bitmap bmp;
    /**
     * Set in the write callback of shareImage; being static, it holds the path of the latest write
     * for all instances.
     */
    public static String sharedImagePath;

    public ShareToApp(Activity act, String packageName, String title,
                      String text, Bitmap bmp) {
        activity = act;
        this.packageName = packageName;
        this.title = title;
        this.text = text;
        this.bmp = bmp;
    }
    /**
     * 通过uri分享图片到第三方应用
     */
    static public void shareImageFromUri(Activity activity, String packageName, String title, String text, Uri uri) {
        try {
            if (uri == null) {
                Toast.makeText(activity, activity.getResources().getString(R.string.warning_no_image), Toast.LENGTH_LONG).show();
                return;
            }
            // A null package skips the install check and, below, leaves the intent open so the
            // system chooser picks the receiving app.
            if (packageName != null) {
                if (!OtherApp.isInstalled(activity, packageName)) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.warning_no_installed), Toast.LENGTH_LONG).show();
                    return;
                }
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra(Intent.EXTRA_TITLE, title);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            if (packageName != null) {
                intent.setPackage(packageName);
            }
            // Any exception, including no matching activity, is caught and told to the user as
            // the app not being installed; the caller gets no result.
            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity, activity.getResources().getString(R.string.warning_no_installed), Toast.LENGTH_LONG).show();
        }
    }

    static public boolean shareText(Activity activity, String packageName, String title, String text) {
        boolean res = false;
        try {
            // No toast is shown here: an app that isn't installed, or any exception while
            // starting, gives false, and true means only that startActivity returned.
            if (!OtherApp.isInstalled(activity, packageName)) {
                return false;
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            if (packageName != null) {
                intent.setPackage(packageName);
            }
            activity.startActivity(intent);
            res = true;
        } catch (Exception e) {
        }
        return res;
    }

    /**
     * 分享bitmap到第三方应用
     */
    public void shareImage() {
        // A recycled bitmap can't be compressed, so it is treated like a missing one.
        if (bmp == null || bmp.isRecycled()) {
            Toast.makeText(activity, activity.getResources().getString(R.string.warning_no_image), Toast.LENGTH_LONG).show();
            return;
        }
        if(packageName != null ) {
            if (!OtherApp.isInstalled(activity, packageName)) {
                Toast.makeText(activity, activity.getResources().getString(R.string.warning_no_installed), Toast.LENGTH_LONG).show();
                return;
            }
        }
        // The cache name is this app's package name plus .jpg, so every share uses the same name.
        String cachName = activity.getPackageName() + ".jpg";
        final BitmapIoCache cache = new BitmapIoCache(cachName, bmp);
        cache.putJPG();
        cache.setputJPGListener(new BitmapIoCache.putJPGListener() {
            @Override
            public void putJPGFinished() {
                // Runs once BitmapIoCache reports the JPEG written; the path is read from its
                // static field, and a null path ends the share without a message.
                sharedImagePath = BitmapIoCache.path;
                if (sharedImagePath == null) {
                    return;
                }
                File file = new File(sharedImagePath);
                Uri uri;
                // Apps targeting below Android 6.0 get a plain file Uri; others get a content Uri
                // from the FileProvider whose authority is the package name plus .fileprovider.
                if (activity.getApplicationInfo().targetSdkVersion<Build.VERSION_CODES.M ){
                    uri = Uri.fromFile(file);
                } else {
                    uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
                }
                if (uri == null) {
                    return;
                }
                shareImageFromUri(activity, packageName, title, text, uri);
            }
        });
    }
}
