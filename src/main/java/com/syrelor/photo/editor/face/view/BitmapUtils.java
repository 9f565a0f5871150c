/*
 * Bitmap helpers: validity checks and recycling, decoding from files, assets and streams, and
 * saving or deleting PNG files. Path-based helpers take a folder and a file name, adding a
 * trailing slash to the folder when it is missing before joining them. The load and save helpers
 * catch their errors and return null, or false for delete, so callers must check the result.
 */
package com.syrelor.photo.editor.face.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    /**
     * 缓存客户抠图图片
     */
    public static final String CURRENT_SRC_BITMAP_KEY = "src_tmp";

    /**
     * 客户未抠图完成后返回ai界面的缓存，只缓存抠图的结果
     */
    public static final String CURRENT_AI_BITMAP_KEY = "ai_tmp";


    /**
     * 缓存效果选择完成后，最终的bitmap结果
     */
    public static final String CURRENT_RESULT_BITMAP_KEY = "result_tmp";

    /**
       * 判断bitmap是否有效
       */
    public static boolean checkBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()){
            return false;
        }
        return true;
    }


    /**
     * 回收初始化的bmp
     */
    public static void checkAndRecycleBitmap(Bitmap bitmap){
        if (bitmap == null){
            return;
        }
        if (!bitmap.isRecycled()){
            // Recycling frees the pixel memory; afterwards checkBitmap reports the bitmap as
            // invalid.
            bitmap.recycle();
        }
    }


    /**
     * 从本地文件,创建位图
     */
    public static Bitmap getBitmap(Context context, String path, String name) {
        Bitmap rBitmap = null;
        // Example: path "/data/cache" and name "a.png" join to "/data/cache/a.png"; a path already
        // ending in a slash is used as is.
        if(!path.endsWith("/")){
            path += "/";
        }
        String filePath = path + name;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // inScaled false keeps the decoded size equal to the file's pixel size, without density
        // scaling.
        opts.inScaled = false;
        try {
            rBitmap = BitmapFactory.decodeFile(filePath, opts);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return rBitmap;
    }



    /**
     * 删除png
     */
    public static boolean delPNG(Context context, String path, String name) {
        boolean rBoolean = false;
        try {
            if(!path.endsWith("/")){
                path += "/";
            }
            String filePath = path + name;
            File file = new File(filePath);
            // Returns false when the file is absent, when delete fails or when an exception
            // occurs.
            if(file.exists()){
                rBoolean = file.delete();
            }
        } catch (Exception e) {
        }
        return rBoolean;
    }

    public static String putPNG(Context context, String path, String name, Bitmap bitmap) {
        try {
            if(!path.endsWith("/")){
                path += "/";
            }
            String filePath = path + name;
            File folder = new File(path);
            // mkdirs creates any missing parent folders before the file is opened.
            if(!folder.exists()) folder.mkdirs();
            FileOutputStream fs = new FileOutputStream(filePath);
            try {
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fs);
                fs.flush();
            } finally {
                // The stream is closed even if compress or flush throws; that exception is then
                // caught below, and null is returned.
                fs.close();
            }
            return filePath;
        } catch (Exception e) {}
        return null;
    }


    /**
     * 从 assets 文件夹中获取图片
     */
    public static Bitmap getImageFromAssetsFile(Resources resources,
                                                String fileName) {
        Bitmap image = null;
        AssetManager am = resources.getAssets();
        try {
            InputStream is = am.open(fileName);
            // decodeStream returns null for data it can't decode, and that null is passed on to
            // the caller.
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return image;
    }


    /**
     * 获取文件对应的文件流
     */
    public static InputStream getFileInputStream(Context context, String filePath) {
        File file = new File(filePath);
        InputStream istream = null;
        try {
            // A missing or unreadable file throws FileNotFoundException, an IOException, so null
            // is returned.
            istream = new FileInputStream(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return istream;
    }
    /**
     * 从文件中获取图片
     */
    public static Bitmap getImageFromFile(Context context, String filePath) {
        Bitmap image = null;
        try {
            InputStream istream = getFileInputStream(context, filePath);
            if(istream != null){
                // The stream is closed after decoding, failed or not. A missing file gives null.
                try {
                    image = BitmapFactory.decodeStream(istream);
                } finally {
                    istream.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
        }

        return image;
    }





}
