/*
 * Reads this package's versionCode from the PackageManager and saves it as a string through
 * PreferencesUtil.
 */
package org.obvivex.lib.sysutillib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Records that this install has started: the version code it ran last, in
 * app_initialize_config/version_code_number.
 */
public class AppInitializeUtil {
    public static final String CONFIG_NAME = "app_initialize_config";
    public static final String VERSION_CODE_KEY = "version_code_number";

    public static void setUserInitialize(Context context) {
        int versionCode = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        PreferencesUtil.save(context, CONFIG_NAME, VERSION_CODE_KEY, String.valueOf(versionCode));
    }
}
