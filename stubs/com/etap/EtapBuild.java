/*
 * Stand-in for com.etap.EtapBuild of the BatMobi (etap) ad SDK: one ad request for a placement,
 * passed to EtapLib.load.
 */
package com.etap;

import android.content.Context;

public final class EtapBuild {
    final IAdListener listener;
    int adsNum = 1;

    private EtapBuild(IAdListener listener) {
        this.listener = listener;
    }

    public static final class Builder {
        private final EtapBuild build;

        public Builder(Context context, String placementId, int adType, IAdListener listener) {
            build = new EtapBuild(listener);
        }

        public Builder setCreatives(String creatives) {
            return this;
        }

        public Builder setAdsNum(int adsNum) {
            build.adsNum = adsNum;
            return this;
        }

        public EtapBuild build() {
            return build;
        }
    }
}
