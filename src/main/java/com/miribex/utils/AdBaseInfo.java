package com.miribex.utils;

/**
 * Where a loaded ad came from: the network, the network's placement (ad unit) and the placement.
 */
public class AdBaseInfo {
    private String adNetWork;
    private String adNetwokPlacement;
    private String adPlacement;

    public void setAdNetWork(String adNetWork) {
        this.adNetWork = adNetWork;
    }

    public String getAdNetwokPlacement() {
        return adNetwokPlacement;
    }

    public void setAdNetwokPlacement(String adNetwokPlacement) {
        this.adNetwokPlacement = adNetwokPlacement;
    }

    public String getAdPlacement() {
        return adPlacement;
    }

    public void setAdPlacement(String adPlacement) {
        this.adPlacement = adPlacement;
    }
}
