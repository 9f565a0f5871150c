// Stand-in for the SGGL renderer SDK's SGRenderer (the SDK itself is not available here).
package com.norratec.sggl.core;

import app.geometry.AffineMatrix;
import app.geometry.Bounds;
import app.graph.GlobalGraph;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the player manager (the global clock), the global graph of the file being played and
 * takes the textures the graph elements draw. It has no GL output: each drawTexture call is kept
 * as a DrawCall with the rectangle the texture covers on screen. The app only sets its licence
 * field; this stand-in checks no licence, so nothing passes a licence check.
 */
public class SGRenderer {
    public static String sdkLicense = null;

    public SGPlayerManager playerManager = new SGPlayerManager();
    private GlobalGraph global = null;
    public final List<DrawCall> drawCalls = new ArrayList<>();

    public static class DrawCall {
        public final int textureId;
        public final Bounds screenRect;
        public final float alpha;

        DrawCall(int textureId, Bounds screenRect, float alpha) {
            this.textureId = textureId;
            this.screenRect = screenRect;
            this.alpha = alpha;
        }
    }

    public void setGlobal(GlobalGraph global) {
        this.global = global;
    }

    /** The global graph as set, without checking that one is set (null before setGlobal). */
    public GlobalGraph getGlobalUnsafe() {
        return global;
    }

    /**
     * Draws the texture over bounds, mapped by cm. flipY, blendMode and maskTextureId are taken
     * for the SDK's call form; without GL output they change nothing here.
     */
    public void drawTexture(int textureId, AffineMatrix cm, Bounds bounds, float alpha, boolean flipY,
                            int blendMode, int maskTextureId) {
        synchronized (drawCalls) {
            drawCalls.add(new DrawCall(textureId, cm.transformRect(bounds), alpha));
        }
    }
}
