// Stand-in for the SGGL renderer SDK's player manager (the SDK itself is not available here).
package com.norratec.sggl.core;

/**
 * The renderer's global clock. Play state 1 is playing, 0 stopped; the host that drives the
 * renderer starts playback with play (the app itself makes no play call), and the global time
 * holds at the last seek.
 */
public class SGPlayerManager {
    private static final int STATE_STOPPED = 0;
    private static final int STATE_PLAYING = 1;

    private int playState = STATE_STOPPED;
    private long globalMillis = 0;

    public synchronized int getPlayState() {
        return playState;
    }

    public synchronized void play() {
        playState = STATE_PLAYING;
    }

    public synchronized long getGlobalTimeMillis() {
        return globalMillis;
    }

    public synchronized void seekTo(long globalMillis) {
        this.globalMillis = globalMillis;
    }
}
