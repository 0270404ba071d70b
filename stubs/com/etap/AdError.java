/*
 * Stand-in for com.etap.AdError of the BatMobi (etap) ad SDK: the error message of a failed load.
 */
package com.etap;

public final class AdError {
    private final String msg;

    public AdError(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
