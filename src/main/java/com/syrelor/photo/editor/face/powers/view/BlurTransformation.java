/*
 * Blurs bitmaps inside a Glide load with the RenderScript intrinsic blur at a fixed radius. One
 * RenderScript context is made in the constructor and reused by each transform call. Each call
 * blurs a copy of the bitmap and frees its own objects, and the cache key includes the radius.
 */
package com.syrelor.photo.editor.face.powers.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class BlurTransformation extends BitmapTransformation {
    private RenderScript rs;
    private int radius;

    public BlurTransformation(Context context, int blurRadius) {
        rs = RenderScript.create(context);
        // ScriptIntrinsicBlur accepts only radii above 0 and up to 25, so another value makes
        // setRadius throw inside transform.
        this.radius = blurRadius;
    }


    @Override
    public final Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Allocate memory for Renderscript to work with
        final Bitmap blurredBitmap = toTransform.copy(Bitmap.Config.ARGB_8888, true);
        // The mutable ARGB_8888 copy has four bytes per pixel, matching the U8_4 element used
        // below, and leaves the bitmap passed in unchanged.
        Allocation input = Allocation.createFromBitmap(
                rs,
                blurredBitmap,                   //bitmap to process.
                Allocation.MipmapControl.MIPMAP_FULL,
                Allocation.USAGE_SHARED);
        // Taking the input's type gives the output the same size and element, so it can be copied
        // straight back into the bitmap.
        Allocation output = Allocation.createTyped(rs, input.getType());

        // Load up an instance of the specific script that we want to use.
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        script.setInput(input);

        // Set the blur radius
        script.setRadius(radius);

        // Start the ScriptIntrinisicBlur
        script.forEach(output);

        // Copy the output to the blurred bitmap
        output.copyTo(blurredBitmap);
        // Only the per-call allocations and script are destroyed here; the shared context stays
        // alive for later calls.
        input.destroy();
        output.destroy();
        script.destroy();

        return blurredBitmap;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Because the radius is part of the key, Glide caches results for different radii
        // separately.
        messageDigest.update(("blur transformation" + radius).getBytes());
    }
}
