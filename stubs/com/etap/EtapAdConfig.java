/*
 * Stand-in for com.etap.EtapAdConfig of the BatMobi (etap) ad SDK: the SDK-wide settings given to
 * EtapLib.init. The stand-in ignores them.
 */
package com.etap;

public final class EtapAdConfig {
    public void setAdsNum(int adsNum) {
    }

    public void setCreatives(String creatives) {
    }

    public void setChannel(String channel) {
    }
}
