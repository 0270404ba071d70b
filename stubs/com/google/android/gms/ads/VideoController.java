/*
 * Stand-in for com.google.android.gms.ads.VideoController of the Google Mobile Ads (AdMob) SDK.
 * The stand-in ads carry no video.
 */
package com.google.android.gms.ads;

public final class VideoController {
    public boolean hasVideoContent() {
        return false;
    }
}
