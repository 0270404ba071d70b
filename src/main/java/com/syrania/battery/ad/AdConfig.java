package com.syrania.battery.ad;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.syrania.battery.BatteryApp;
import com.syrania.battery.R;
import com.syrania.battery.ad.promo.BusinessAdManager;
import com.syrania.battery.util.NetworkClient;
import com.syrania.battery.util.StringUtils;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The remote ad settings, fetched from the setting R.string.ad_config_url as
 * {"switches": {"HOME_BANNER": true, ...}, "batmobi": 30, "priority": false, "business": {...}}.
 * Everything is kept in the default preferences, where its readers find it: a switch per placement,
 * the BatMobi share "batmobi" (AdManager) and the business promos "business_data"
 * (LoadBusinessDataTask). When a fetch fails the stored settings hold; before the first fetch every
 * placement is on.
 */
public final class AdConfig {
    public enum AdType {
        HOME_BANNER, SAVER_BANNER, CHARGE_BANNER, SHORTCUT_BANNER, HOME_DIALOG
    }

    // refresh() fetches again one hour after the last successful fetch, or at once after a failure.
    private static final long REFRESH_INTERVAL = 1000 * 60 * 60;

    private static AdConfig instance;

    private volatile boolean loading;
    private long lastLoadTime;
    private boolean businessLoaded;

    private AdConfig() {
    }

    public static synchronized AdConfig getInstance() {
        if (instance == null) {
            instance = new AdConfig();
        }
        return instance;
    }

    /**
     * The settings are read from the preferences on each call, so this only makes sure the config
     * exists.
     */
    public static void init() {
        getInstance();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(BatteryApp.getContext());
    }

    public static boolean isEnabled(AdType type) {
        return prefs().getBoolean("ad_enabled_" + type, true);
    }

    public static boolean usePriorityOrder() {
        return prefs().getBoolean("ad_priority_order", false);
    }

    /**
     * Fetches the config now, unless a fetch is running.
     */
    public void load() {
        synchronized (this) {
            if (loading) {
                return;
            }
            loading = true;
        }
        String url = BatteryApp.getContext().getString(R.string.ad_config_url);
        NetworkClient.getInstance().enqueueRequest(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onLoadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject config = null;
                try {
                    if (response.isSuccessful()) {
                        config = new JSONObject(response.body().string());
                    }
                } catch (Exception e) {
                    // A body that is not JSON counts as a failed fetch.
                } finally {
                    response.close();
                }
                if (config != null) {
                    apply(config);
                } else {
                    onLoadFailed();
                }
            }
        });
    }

    /**
     * Fetches the config when it is stale.
     */
    public void refresh() {
        if (System.currentTimeMillis() - lastLoadTime > REFRESH_INTERVAL) {
            load();
        }
    }

    private void apply(JSONObject config) {
        JSONObject switches = config.optJSONObject("switches");
        JSONObject business = config.optJSONObject("business");
        SharedPreferences.Editor editor = prefs().edit();
        for (AdType type : AdType.values()) {
            editor.putBoolean("ad_enabled_" + type,
                    switches == null || switches.optBoolean(type.toString(), true));
        }
        editor.putBoolean("ad_priority_order", config.optBoolean("priority", false));
        editor.putInt("batmobi", config.optInt("batmobi", 0));
        editor.putString("business_data", business == null ? "" : business.toString());
        editor.apply();

        AdManager.getInstance().readPreferences();
        BusinessAdManager.getInstance().load(business);
        businessLoaded = true;
        lastLoadTime = System.currentTimeMillis();
        loading = false;
    }

    private void onLoadFailed() {
        // With no answer, the stored business promos are handed over once.
        if (!businessLoaded && !StringUtils.isEmpty(prefs().getString("business_data", ""))) {
            businessLoaded = true;
            BusinessAdManager.getInstance().load(null);
        }
        loading = false;
    }
}
