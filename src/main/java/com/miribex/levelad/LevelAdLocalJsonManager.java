package com.miribex.levelad;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The ad config read from a JSON file in the app's assets:
 * <pre>
 * { "ad_version": 5,
 *   "placements": { "editor_banner": [ {"adtype": "admob", "id": "..."}, ... ], ... },
 *   "over_time": { "admob_reward": 5, ... },          // load timeouts in seconds, by part class
 *   "reward_config": { "video_prepartime": "10", ... } }
 * </pre>
 * A file whose ad_version is newer than the app's ad version (setApp_ad_version) is of a form
 * the app does not know, and gives no ids. The file is read once, on first use.
 */
public class LevelAdLocalJsonManager {
    private static final String TAG = "LevelAdLocalJson";
    private static LevelAdLocalJsonManager instance;

    private Context mContext;
    private String localJsonFile;
    private int app_ad_version;
    private JSONObject config;

    private LevelAdLocalJsonManager() {
    }

    public static synchronized LevelAdLocalJsonManager getInstance() {
        if (instance == null) {
            instance = new LevelAdLocalJsonManager();
        }
        return instance;
    }

    public synchronized void setLocalJsonFile(Context context, String fileName) {
        this.mContext = context.getApplicationContext();
        this.localJsonFile = fileName;
        this.config = null;
    }

    public synchronized void setApp_ad_version(int version) {
        this.app_ad_version = version;
    }

    public synchronized int getApp_ad_version() {
        return app_ad_version;
    }

    /** The parsed file, or an empty object when there is none or it cannot be read. */
    private synchronized JSONObject getConfig(Context context) {
        if (config == null) {
            Context c = mContext != null ? mContext : context;
            config = new JSONObject();
            if (c != null && localJsonFile != null) {
                try (InputStream in = c.getAssets().open(localJsonFile)) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                    config = new JSONObject(out.toString("UTF-8"));
                } catch (Exception e) {
                    Log.e(TAG, "cannot read " + localJsonFile, e);
                }
            }
        }
        return config;
    }

    public List<LevelAdIdsBuild.IdsInfo> getIdList(Context context, String partName) {
        List<LevelAdIdsBuild.IdsInfo> list = new ArrayList<>();
        JSONObject json = getConfig(context);
        if (json.optInt("ad_version", 0) > getApp_ad_version()) {
            return list;
        }
        JSONObject placements = json.optJSONObject("placements");
        JSONArray ids = placements == null || partName == null ? null : placements.optJSONArray(partName);
        if (ids == null) {
            return list;
        }
        for (int i = 0; i < ids.length(); i++) {
            JSONObject entry = ids.optJSONObject(i);
            if (entry == null || entry.optString("id", "").isEmpty()) {
                continue;
            }
            LevelAdIdsBuild.IdsInfo info = new LevelAdIdsBuild.IdsInfo();
            info.setAdtype(entry.optString("adtype", "admob"));
            info.setId(entry.optString("id"));
            list.add(info);
        }
        return list;
    }

    /** A part class's load timeout in seconds, or defaultSeconds when the file names none. */
    public int getOverTime(Context context, String key, int defaultSeconds) {
        JSONObject overTime = getConfig(context).optJSONObject("over_time");
        if (overTime == null || key == null) {
            return defaultSeconds;
        }
        int seconds = overTime.optInt(key, defaultSeconds);
        return seconds > 0 ? seconds : defaultSeconds;
    }

    /** A reward setting as text, or null when the file names none. */
    public String getRewardConfig(String key) {
        JSONObject reward = getConfig(null).optJSONObject("reward_config");
        if (reward == null || key == null || !reward.has(key)) {
            return null;
        }
        return reward.optString(key);
    }
}
