/*
 * Keeps the record of the downloaded material file in a shared-preferences store named by
 * kPrefsName. The record holds the file path, when the file was written and how long it stays
 * fresh. Each accessor opens the same store through SharedPrefsUtils, so the values outlive the
 * process and every caller sees the same ones. hasCacheExpired combines the stored write time and
 * lifetime to decide when a refetch is due.
 */
package com.syrelor.photo.editor.face.material;

import android.content.Context;

import com.garleren.libutils.SharedPrefsUtils;

public class MaterialCache {

    public static final String kPrefsName = "ai_material_cache";
    private static MaterialCache instance;
    public static final String kCacheFile = "cache_file";
    public static final String kExpiredTime = "expired_time";
    public static final String kCacheTime = "cache_time";
    private Context mContext;

    /**
     * Creates the instance lazily on first use; later calls ignore their context argument.
     */
    public static MaterialCache getInstance(Context context) {
        if (instance == null) {
            instance = new MaterialCache(context);
        }

        return instance;
    }

    private MaterialCache(Context context) {
        // Holding the application context keeps the long-lived singleton from holding on to
        // whatever activity the caller passed.
        mContext = context.getApplicationContext();
    }

    public String getCacheFile() {
        SharedPrefsUtils prefs = SharedPrefsUtils.getInstance(mContext, kPrefsName);

        return prefs.getString(kCacheFile);
    }

    public void setCacheFile(String file) {
        SharedPrefsUtils prefs = SharedPrefsUtils.getInstance(mContext, kPrefsName);

        prefs.setString(kCacheFile, file);
    }

    public void setCacheTime(long timeMillis) {
        SharedPrefsUtils prefs = SharedPrefsUtils.getInstance(mContext, kPrefsName);

        prefs.setLong(kCacheTime, timeMillis);
    }

    public void setExpiredTime(long millisecond) {
        SharedPrefsUtils prefs = SharedPrefsUtils.getInstance(mContext, kPrefsName);

        prefs.setLong(kExpiredTime, millisecond);
    }

    public long getCacheTime() {
        SharedPrefsUtils prefs = SharedPrefsUtils.getInstance(mContext, kPrefsName);
        return prefs.getLong(kCacheTime);
    }

    public long getExpiredTime() {
        SharedPrefsUtils prefs = SharedPrefsUtils.getInstance(mContext, kPrefsName);
        return prefs.getLong(kExpiredTime);
    }

    /**
     * Example: a cache time of 1,000,000 and an expired time of 3,600,000 give a deadline of
     * 4,600,000. A now of 4,600,001 counts as expired, while exactly 4,600,000 does not.
     */
    public boolean hasCacheExpired(long nowTimeMillis) {
        long cacheTime = getCacheTime();
        long expiredTime = getExpiredTime();

        return nowTimeMillis > cacheTime + expiredTime;
    }

    /**
     * Checks only that the path key exists, not that the file on disk is still present or
     * readable.
     */
    public boolean hasCached() {
        SharedPrefsUtils prefs = SharedPrefsUtils.getInstance(mContext, kPrefsName);
        return prefs.hasKeyExist(kCacheFile);
    }

}
