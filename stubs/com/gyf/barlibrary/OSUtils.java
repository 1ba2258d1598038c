// Stand-in for ImmersionBar 2 (com.gyf.barlibrary): a small working replacement over the Window APIs, written from this app's calls.
package com.gyf.barlibrary;

import android.os.Build;
import android.text.TextUtils;

/**
 * Tells the vendor ROMs apart: MIUI by its system property, Flyme by its build display name.
 */
public class OSUtils {

    private OSUtils() {
    }

    public static boolean isMIUI() {
        return !TextUtils.isEmpty(systemProperty("ro.miui.ui.version.name"));
    }

    public static boolean isFlymeOS() {
        String display = Build.DISPLAY;
        return display != null && display.toLowerCase().contains("flyme");
    }

    private static String systemProperty(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            return (String) c.getMethod("get", String.class, String.class).invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
