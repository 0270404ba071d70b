/*
 * Stand-in for com.etap.EtapAdType of the BatMobi (etap) ad SDK: the ad format of a request.
 */
package com.etap;

public enum EtapAdType {
    NATIVE(1);

    private final int type;

    EtapAdType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
