// Stand-in for RxTool (com.vondear.rxtool): a small working replacement over the Android APIs, written from this app's calls.
package com.vondear.rxtool;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Facts about the running app, read from its PackageManager entries.
 */
public class RxAppTool {

    private RxAppTool() {
    }

    /** True when the app is built debuggable (android:debuggable / debug build type). */
    public static boolean isAppDebug(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** The app's label, or null when it cannot be read. */
    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            CharSequence label = pm.getApplicationLabel(context.getApplicationInfo());
            return label == null ? null : label.toString();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The app's versionCode, or -1 when the package cannot be found. */
    @SuppressWarnings("deprecation")
    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
