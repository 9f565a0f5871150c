// Stand-in for the SGGL renderer SDK's SGKernel, its native math kernel (the SDK itself is not
// available here).
package com.norratec.sggl.data;

/**
 * The SDK's accelerated math kernel. This stand-in has no native kernel, so it declines every
 * request (returns false) and callers use their own Java code path.
 */
public class SGKernel {
    private static final SGKernel INSTANCE = new SGKernel();

    public static SGKernel getInstance() {
        return INSTANCE;
    }

    /** result = a times b, both 3x3 row-major; false means the kernel did not compute it. */
    public boolean multiplyMM(float[] result, float[] a, float[] b, String tag) {
        return false;
    }
}
