// Stand-in for the SGGL renderer SDK's SGGLView (the SDK itself is not available here).
package com.norratec.sggl.core;

/**
 * The GL view of the SDK. The app only sets its licence field (no layout or code makes the view),
 * so only that field is here; this stand-in checks no licence, so nothing passes a licence check.
 */
public class SGGLView {
    public static String sdkLicense = null;
}
