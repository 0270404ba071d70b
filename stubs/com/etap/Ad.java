/*
 * Stand-in for com.etap.Ad of the BatMobi (etap) ad SDK, which cannot be had here: one ad with a
 * name, a description, an icon URL and creative URLs by size, as a test gives them.
 */
package com.etap;

import java.util.List;
import java.util.Map;

public final class Ad {
    public static final String AD_CREATIVE_SIZE_1200x627 = "1200x627";
    public static final String AD_CREATIVE_SIZE_320X200 = "320x200";

    private final String name;
    private final String description;
    private final String icon;
    private final Map<String, List<String>> creatives;

    public Ad(String name, String description, String icon, Map<String, List<String>> creatives) {
        this.name = name;
        this.description = description;
        this.icon = icon;
        this.creatives = creatives;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public List<String> getCreatives(String size) {
        return creatives == null ? null : creatives.get(size);
    }
}
