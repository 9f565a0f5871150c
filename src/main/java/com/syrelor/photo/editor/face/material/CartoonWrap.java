/*
 * Holds process-wide static slots for a cartoon bitmap, its before image and an error.
 */
package com.syrelor.photo.editor.face.material;

import android.graphics.Bitmap;

import org.cyvirix.aiimage.AIImageError;

public class CartoonWrap {

    public static Bitmap cartoon = null;
    public static Bitmap cartoonBefore = null;
    public static AIImageError aiError = null;

}
