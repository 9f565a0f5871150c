// Stand-in for com.google.android.gms.ads.AdValue of the Google Mobile Ads SDK (not served here).
package com.google.android.gms.ads;

public class AdValue {
    /** The precision of the stand-in's values: an estimate. */
    public static final int PRECISION_ESTIMATED = 1;

    private final long valueMicros;
    private final String currencyCode;
    private final int precisionType;

    public AdValue(int precisionType, String currencyCode, long valueMicros) {
        this.precisionType = precisionType;
        this.currencyCode = currencyCode;
        this.valueMicros = valueMicros;
    }

    public long getValueMicros() {
        return valueMicros;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public int getPrecisionType() {
        return precisionType;
    }
}
