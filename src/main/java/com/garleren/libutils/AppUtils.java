package com.garleren.libutils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Facts about the running app: its package and its label, and Uris for its own files.
 */
public class AppUtils {
    private static AppUtils sInstance;
    private final Context mContext;

    private AppUtils(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized AppUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppUtils(context);
        }
        return sInstance;
    }

    public String getPackageName() {
        return mContext.getPackageName();
    }

    /**
     * The label the launcher shows for this app.
     */
    public String getAppName() {
        ApplicationInfo info = mContext.getApplicationInfo();
        return mContext.getPackageManager().getApplicationLabel(info).toString();
    }

    /**
     * A content Uri that other apps may read, given through the app's FileProvider
     * (authority "<package>.fileprovider").
     */
    public static Uri pathToUri(Context context, String path) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
    }
}
