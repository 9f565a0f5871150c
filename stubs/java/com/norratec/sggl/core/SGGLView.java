// Stand-in for the SGGL renderer SDK's SGGLView (the SDK itself is not available here).
package com.norratec.sggl.core;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * The GL view of the SDK. The app only sets its licence field; this stand-in checks no licence,
 * so nothing passes a licence check.
 */
public class SGGLView extends GLSurfaceView {
    public static String sdkLicense = null;

    public SGGLView(Context context) {
        super(context);
    }

    public SGGLView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
