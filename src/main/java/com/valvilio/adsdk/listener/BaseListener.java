/*
 * Callbacks shared by every ad listener: a failure message and a click.
 */
package com.valvilio.adsdk.listener;

public interface BaseListener {
    void onAdError(String error);

    void onAdClicked();
}
