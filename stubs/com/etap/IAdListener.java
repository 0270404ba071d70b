/*
 * Stand-in for com.etap.IAdListener of the BatMobi (etap) ad SDK: the callbacks of one request.
 */
package com.etap;

public interface IAdListener {
    void onAdLoadFinish(Object result);

    void onAdError(AdError error);

    void onAdShowed();

    void onAdClosed();

    void onAdClicked();
}
