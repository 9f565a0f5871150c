package org.obvivex.lib.packages;

/**
 * Package names of the apps that images are shared to.
 */
public class OtherAppPackages {
    public static final String instagramPackage = "com.instagram.android";
    public static final String facebookPackage = "com.facebook.katana";
    public static final String twitterPackage = "com.twitter.android";
}
