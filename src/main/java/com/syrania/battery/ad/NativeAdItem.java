/*
 * Copies the display fields of one BatMobi Ad into a plain value object for the UI. It chooses a
 * single banner image URL and takes the action label from a string resource.
 */
package com.syrania.battery.ad;

import com.syrania.battery.BatteryApp;
import com.syrania.battery.R;
import com.syrania.battery.util.StringUtils;
import com.etap.Ad;

import java.util.List;

public final class NativeAdItem {
    protected String name;
    protected String actionText;
    protected String description;
    protected String icon;
    protected String creativeUrl;
    protected int priority = 0;

    private NativeAdItem() {
    }

    public NativeAdItem(Ad ad) {
        name = ad.getName();
        description = ad.getDescription();
        icon = ad.getIcon();
        List<String> creatives = ad.getCreatives(Ad.AD_CREATIVE_SIZE_1200x627);
        // The first non-empty 1200x627 creative wins; null or empty entries are skipped.
        if (creatives != null && creatives.size() > 0) {
            for (String c : creatives) {
                if (!StringUtils.isEmpty(c)) {
                    creativeUrl = c;
                    break;
                }
            }
        }
        // Falls back to the 320x200 size only when no large creative was found. If neither size
        // has one, creativeUrl stays null.
        if (StringUtils.isEmpty(creativeUrl)) {
            creatives = ad.getCreatives(Ad.AD_CREATIVE_SIZE_320X200);
            if (creatives != null && creatives.size() > 0) {
                for (String c : creatives) {
                    if (!StringUtils.isEmpty(c)) {
                        creativeUrl = c;
                        break;
                    }
                }
            }
        }
        // The label comes from a string resource, not from the ad, so every item shows the same
        // text.
        actionText = BatteryApp.getContext().getString(R.string.have_a_look);
    }

    /**
     * 广告名称
     */
    public final String getName() {
        return name;
    }

    /**
     * 广告点击按钮文字
     */
    public final String getActionText() {
        return actionText;
    }

    /**
     * 文字描述
     */
    public final String getDescription() {
        return description;
    }

    /**
     * Icon Url
     */
    public final String getIcon() {
        return icon;
    }

    /**
     * 获取banner图片url
     */
    public final String getCreativeUrl() {
        return creativeUrl;
    }

}
