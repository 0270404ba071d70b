/*
 * Background job for BusinessAdManager.load. It uses the JSON it was given, or, when that is null,
 * the cached "business_data" string from default shared preferences. It then parses the four
 * banner types into the manager's ads map. At the end it clears the manager's loading flag, which
 * lets getAd, clearAds and load work normally again.
 */
package com.syrania.battery.ad.promo;

import android.preference.PreferenceManager;

import com.syrania.battery.BatteryApp;
import com.syrania.battery.ad.AdConfig;
import com.syrania.battery.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class LoadBusinessDataTask implements Runnable {
    final BusinessAdManager outer;
    final JSONObject data;

    LoadBusinessDataTask(BusinessAdManager outer, JSONObject data) {
        this.outer = outer;
        this.data = data;
    }

    @Override
    public final void run() {
        JSONObject jsonData = data;
        if (jsonData == null) {
            String data = PreferenceManager.getDefaultSharedPreferences(
                    BatteryApp.getContext()).getString(
                    "business_data", "");
            if (!StringUtils.isEmpty(data)) {
                try {
                    // Malformed cached JSON leaves jsonData null, so no ads are parsed.
                    jsonData = new JSONObject(data);
                } catch (JSONException je) {
                }
            }
        }
        if (jsonData != null) {
            // Only these four types are parsed; other types keep no business ad after load's
            // clear.
            outer.parseAd(AdConfig.AdType.HOME_BANNER, jsonData);
            outer.parseAd(AdConfig.AdType.SAVER_BANNER, jsonData);
            outer.parseAd(AdConfig.AdType.CHARGE_BANNER, jsonData);
            outer.parseAd(AdConfig.AdType.SHORTCUT_BANNER, jsonData);
        }

        // Cleared whether or not any data was found, so the manager accepts the next load.
        outer.loading = false;

    }

}
