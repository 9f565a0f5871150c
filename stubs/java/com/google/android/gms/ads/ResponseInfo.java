// Stand-in for com.google.android.gms.ads.ResponseInfo of the Google Mobile Ads SDK (not served here).
package com.google.android.gms.ads;

public class ResponseInfo {
    private final String adapterClassName;

    public ResponseInfo(String adapterClassName) {
        this.adapterClassName = adapterClassName;
    }

    /** The stand-in fills every ad itself, so it names its own adapter. */
    public String getMediationAdapterClassName() {
        return adapterClassName;
    }
}
