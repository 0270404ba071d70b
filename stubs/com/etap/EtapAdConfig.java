/*
 * Stand-in for com.etap.EtapAdConfig of the BatMobi (etap) ad SDK: the SDK-wide settings given to
 * EtapLib.init. The stand-in keeps them only.
 */
package com.etap;

public final class EtapAdConfig {
    int adsNum;
    String creatives;
    String channel;

    public void setAdsNum(int adsNum) {
        this.adsNum = adsNum;
    }

    public void setCreatives(String creatives) {
        this.creatives = creatives;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
