package com.norratec.imagepicker;

import android.graphics.Bitmap;

import org.obvivex.lib.loader.ImageCallBack;

class PhotoGalleryAdapter$5 implements ImageCallBack {
    @Override
    public void onImageLoader(Bitmap bitmap, String s) {
        // Throwing null raises a NullPointerException on every call.
        throw null;
    }
}
