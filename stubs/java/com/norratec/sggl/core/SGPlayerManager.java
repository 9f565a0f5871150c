// Stand-in for the SGGL renderer SDK's player manager (the SDK itself is not available here).
package com.norratec.sggl.core;

/**
 * The renderer's global clock. Play state 1 would be playing; nothing here starts playback (the
 * app makes no play call), so the state stays stopped and the global time holds at the last seek.
 */
public class SGPlayerManager {
    private static final int STATE_STOPPED = 0;

    private long globalMillis = 0;

    public synchronized int getPlayState() {
        return STATE_STOPPED;
    }

    public synchronized long getGlobalTimeMillis() {
        return globalMillis;
    }

    public synchronized void seekTo(long globalMillis) {
        this.globalMillis = globalMillis;
    }
}
