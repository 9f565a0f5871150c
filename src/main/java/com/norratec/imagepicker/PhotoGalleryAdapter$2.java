package com.norratec.imagepicker;

import android.view.View;

class PhotoGalleryAdapter$2 implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        // Throwing null raises a NullPointerException on every call.
        throw null;
    }
}
