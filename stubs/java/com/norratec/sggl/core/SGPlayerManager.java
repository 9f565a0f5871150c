// Stand-in for the SGGL renderer SDK's player manager (the SDK itself is not available here).
package com.norratec.sggl.core;

import android.os.SystemClock;

/**
 * The renderer's global clock. Play state 1 is playing; any other state holds the time still.
 * While playing, the global time runs on from the last seek with the device's uptime clock.
 */
public class SGPlayerManager {
    public static final int STATE_STOPPED = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;

    private int playState = STATE_STOPPED;
    private long baseMillis = 0;
    private long startedAt = 0;

    public synchronized int getPlayState() {
        return playState;
    }

    public synchronized long getGlobalTimeMillis() {
        if (playState == STATE_PLAYING) {
            return baseMillis + (SystemClock.uptimeMillis() - startedAt);
        }
        return baseMillis;
    }

    public synchronized void play() {
        if (playState != STATE_PLAYING) {
            startedAt = SystemClock.uptimeMillis();
            playState = STATE_PLAYING;
        }
    }

    public synchronized void pause() {
        baseMillis = getGlobalTimeMillis();
        playState = STATE_PAUSED;
    }

    public synchronized void seekTo(long globalMillis) {
        baseMillis = globalMillis;
        startedAt = SystemClock.uptimeMillis();
    }
}
