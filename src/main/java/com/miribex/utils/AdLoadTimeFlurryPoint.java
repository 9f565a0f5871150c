package com.miribex.utils;

import android.os.SystemClock;

/**
 * Measures one load round of an ad part and sends how long it took to Flurry.
 * The event is "&lt;adType&gt;_&lt;partName&gt;_load_time" (adType e.g. "N" for native) with the
 * network of the round's first entry and the time in whole seconds. Both callers end a round,
 * whether an ad came or every entry failed, with endLoad(true).
 */
public class AdLoadTimeFlurryPoint {
    private final String adType;
    private final String network;
    private final String partName;
    private long startTime;

    public AdLoadTimeFlurryPoint(String adType, String network, String partName) {
        this.adType = adType;
        this.network = network;
        this.partName = partName;
    }

    public void startLoad() {
        startTime = SystemClock.elapsedRealtime();
    }

    /** Ends the round; its time is sent when send is true. */
    public void endLoad(boolean send) {
        if (!send) {
            return;
        }
        long seconds = (SystemClock.elapsedRealtime() - startTime) / 1000;
        String event = adType + "_" + partName + "_load_time";
        AdFlurryPointUtil.sendFlurryPoint(event, network, seconds + "s");
    }
}
