/* Stand-in for the pen platform: the device's settings and clock. */
package com.belravan.configuration;

import java.util.Locale;

public class SystemConfig {
    private static final SystemConfig INSTANCE = new SystemConfig();

    public static SystemConfig getInstance() {
        return INSTANCE;
    }

    public boolean isLayoutLeftJustified() {
        return true;
    }

    public Locale getLocale() {
        return Locale.getDefault();
    }

    /** The device clock in milliseconds. */
    public static long getInternalTime() {
        return System.currentTimeMillis();
    }
}
