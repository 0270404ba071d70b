package com.syrania.battery.util;

public final class BoolUtil {
    /**
     * true gives 1, false gives 0, as the system settings store flags.
     */
    public static int toInt(boolean value) {
        return value ? 1 : 0;
    }
}
