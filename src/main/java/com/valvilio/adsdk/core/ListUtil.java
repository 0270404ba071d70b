package com.valvilio.adsdk.core;

import java.util.ArrayList;
import java.util.List;

public final class ListUtil {

    private ListUtil() {
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Returns the given list, or a new empty one when it is null.
     */
    public static <T> ArrayList<T> ensureNotNull(ArrayList<T> list) {
        return list != null ? list : new ArrayList<T>();
    }
}
