/*
 * Builds cache paths under the app's external files directory. These are a shared pics_cartoon
 * folder, a "<name>_data" subfolder per bean, and numbered PNG files inside that subfolder.
 */
package com.syrelor.photo.editor.face;

import android.content.Context;

import com.syrelor.photo.editor.face.material.beans.ToonBean;

import java.io.File;

public class FileConfig {
    public static String TAG = "PowerEffect";
    public static String getPicsCartoonDataPath(Context context, ToonBean cartoonBean) {
        // A null bean has no data folder, so null is returned instead of a path.
        if(cartoonBean == null){
            return null;
        }
        return getPicsCartoonPath(context) + cartoonBean.getName() + "_data" + File.separator;
    }

    public static String getPicsCartoonPath(Context context) {
        String path = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "pics_cartoon";
        // Guarantees a trailing separator, so callers can append a folder or file name directly.
        return path.endsWith(File.separator) ? path : path + File.separator;
    }

    /**
     * 功能：获得用户自定义功能的pic缓存路径
     *
     * @return: 路径
     */
    public static String getUserEffectPicCachePath(Context context, ToonBean toonBean) {
        // Same folder as the bean's data path, so user pics and other bean data share one
        // directory.
        return getPicsCartoonDataPath(context,toonBean);
    }

    /**
     * 功能：获得用户自定义功能的pic缓存文件的路径带文件名
     *
     * @param fileTag : 文件tag
     *            <p>
     *            return:路径
     */
    public static String getUserEffectPicCacheFilePathName(Context context, ToonBean item, int fileTag) {
        // For example, file tag 3 with bean name "abc" gives .../pics_cartoon/abc_data/3.png.
        return getUserEffectPicCachePath(context,item) + String.valueOf(fileTag) + ".png";
    }

}
