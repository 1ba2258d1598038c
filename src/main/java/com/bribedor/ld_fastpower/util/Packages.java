/*
 * Reads this app's package info from the PackageManager.
 */
package com.bribedor.ld_fastpower.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed app's version.
 */
public class Packages {

    private Packages() {
    }

    /** versionName of this app. */
    public static String GetVersion(Context context) throws PackageManager.NameNotFoundException {
        // Flags 0 request the basic package info, which includes versionName.
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }
}
