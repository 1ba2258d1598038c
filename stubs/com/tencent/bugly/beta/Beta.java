// Plain stand-in for Bugly's upgrade module (com.tencent.bugly.beta.Beta), written from this app's
// calls. No upgrade service is reachable, so no upgrade is ever known: checkUpgrade finds nothing
// and getUpgradeInfo() answers null.
package com.tencent.bugly.beta;

public class Beta {

    public static boolean autoInit = true;
    public static boolean autoCheckUpgrade = true;
    public static long upgradeCheckPeriod = 0;
    public static long initDelay = 0;
    public static boolean autoDownloadOnWifi = false;

    public static void checkUpgrade() {
        checkUpgrade(true, false);
    }

    public static void checkUpgrade(boolean isManual, boolean isSilence) {
    }

    /** Null: no upgrade is known. */
    public static UpgradeInfo getUpgradeInfo() {
        return null;
    }
}
