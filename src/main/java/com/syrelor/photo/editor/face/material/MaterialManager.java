/*
 * Supplies the list of toon-face material groups, trying an in-memory copy first, then a
 * downloaded file, then a bundled asset. When MaterialCache reports the stored copy as expired,
 * getMaterials starts a background fetch through OnlineMaterial. On success, saveMaterial writes
 * the raw response to the external cache dir, records its path and time, parses it and notifies
 * Observable listeners. Meanwhile getMaterials returns whatever the stored file or the asset
 * yields and records the source in materailType. Downloaded text passes through
 * OnlineMaterial.decryptData before JSON parsing, while the asset is parsed as plain JSON.
 */
package com.syrelor.photo.editor.face.material;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.syrelor.photo.editor.face.material.beans.GroupToonBean;
import com.garleren.libutils.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Observable;

public class MaterialManager extends Observable {

    private static final String kCacheFile = "toon_face_material.dat";
    private static final String TAG = MaterialManager.class.toString();

    private static MaterialManager _instance = null;
    private final Context mContext;
    // Written on OkHttp's callback thread and read on the UI thread.
    private volatile List<GroupToonBean> groupToonBeanList = null;

    /**
     * One hour in milliseconds (60*60*1000 = 3,600,000), stored in MaterialCache as the lifetime
     * of a downloaded file.
     */
    private static final long kCacheExpiredTime = 60*60*1000;

    public enum MaterialType {
        LOCAL,
        ONLINE
    }

    /**
     * Source of the list that getMaterials last built. It stays null until getMaterials runs and
     * is left unchanged when the in-memory list is returned early.
     */
    private MaterialType materailType;

    public static MaterialManager getInstance(Context context) {
        if (_instance == null) {
            _instance = new MaterialManager(context);
        }

        return _instance;
    }

    private MaterialManager(Context context) {
        mContext = context.getApplicationContext();

        // Written whenever the singleton is built, so the expiry check in getMaterials measures
        // against kCacheExpiredTime.
        MaterialCache.getInstance(mContext).setExpiredTime(kCacheExpiredTime);
    }

    /**
     * Returns null if the asset cannot be opened or read.
     */
    private List<GroupToonBean> getLocalMaterials() {
        try {
            InputStream is = mContext.getResources().getAssets().open("materials/material.json");
            return getMaterial(is);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private List<GroupToonBean> getMaterial(InputStream is) {
        try {
            // Lines are joined without their line breaks, which JSON does not need between tokens.
            InputStreamReader inputStreamReader = new InputStreamReader(is, StandardCharsets.UTF_8);
            BufferedReader br = new BufferedReader(inputStreamReader);
            String line;
            StringBuilder sb = new StringBuilder();
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            br.close();
            inputStreamReader.close();
            is.close();

            // Also keeps the parsed list in the field, so later getMaterials calls return it
            // without reading again.
            return groupToonBeanList = JSON.parseArray(sb.toString(), GroupToonBean.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    private void saveMaterial(String data) {
        try {
            String filePath = mContext.getExternalCacheDir().getPath() + "/" + kCacheFile;

            File cacheFile = new File(filePath);

            // Try-with-resources closes the writer and stream before the path and time are
            // recorded, so the record is written only after the file write finished without an
            // exception.
            try (FileOutputStream fileOutputStream = new FileOutputStream(cacheFile);
                 OutputStreamWriter writer = new OutputStreamWriter(fileOutputStream, StandardCharsets.UTF_8)) {
                writer.write(data);
            }

            MaterialCache cache = MaterialCache.getInstance(mContext);
            cache.setCacheFile(cacheFile.getPath());
            // hasCacheExpired measures the one-hour lifetime from this time stamp.
            cache.setCacheTime(System.currentTimeMillis());

            // The still-encoded response is what goes to disk; it is decoded here and again on
            // every cache read.
            groupToonBeanList = JSON.parseArray(OnlineMaterial.decryptData(data), GroupToonBean.class);
            // 通知观察者数据更新
            setChanged();
            // Observable.notifyObservers does nothing unless setChanged came first. When reached
            // from the fetch callback, this runs on OkHttp's thread rather than the UI thread.
            notifyObservers();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public List<GroupToonBean> getMaterials() {
        // Once a list is held in memory, this instance does no further expiry check or fetch.
        if (groupToonBeanList != null) {
            return groupToonBeanList;
        }

        materailType = MaterialType.ONLINE;
        // 1.获取在线数据，获取成功以后会触发通知
        MaterialCache cache = MaterialCache.getInstance(mContext);
        // The fetch is asynchronous and this method does not wait for it. The first call after
        // expiry therefore returns older stored or bundled data, and the fresh list arrives later
        // through the observer notification.
        if (cache.hasCacheExpired(System.currentTimeMillis())) {
            OnlineMaterial.getInstance().getOnlineMaterial(AppUtils.getInstance(mContext).getPackageName(),
                    new OnlineMaterial.MaterialCallback() {
                        @Override
                        public void onSucceed(String material) {
                            saveMaterial(material);
                        }

                        @Override
                        public void onFailed(Exception e) {
                            Log.d(TAG, "onFailed: >>> 获取数据失败");
                            e.printStackTrace();
                        }
                    });

        }

        // 2.获取缓存数据
        if (cache.hasCached()) {
            String cacheFile = cache.getCacheFile();
            // hasCached only checks that the key exists, so the stored value can still be null
            // here.
            if (cacheFile == null) {
                // 未取到缓存，转向获取本地数据
                materailType = MaterialType.LOCAL;
                return getLocalMaterials();
            }
            try {
                FileInputStream fis = new FileInputStream(cacheFile);
                // available() is taken as the whole file length. A shorter read is thrown as a
                // mismatch and handled below like any other read error.
                int length = fis.available();
                byte[] buffer = new byte[length];
                int hasRead = fis.read(buffer, 0, length);
                fis.close();

                if (hasRead != length) {
                    throw new IOException("读取数据的大小不一致");
                }

                // new String(buffer) decodes with the platform default charset, which is UTF-8 on
                // Android.
                return groupToonBeanList = JSON.parseArray(OnlineMaterial.decryptData(new String(buffer)), GroupToonBean.class);
            } catch (IOException ex) {
                // A missing or unreadable file ends here and falls through to the bundled asset.
                ex.printStackTrace();
            }
        }

        materailType = MaterialType.LOCAL;
        // 3.本地数据
        return getLocalMaterials();
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Static hook that runs saveMaterial on the given manager, including the file write, the
     * bookkeeping and the observer notification.
     */
    public static void saveMaterialFor(MaterialManager mgr, String material) {
        mgr.saveMaterial(material);
    }

    public MaterialType getMaterialType() {
        return materailType;
    }
}
