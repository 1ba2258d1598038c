// Plain stand-in for Bugly (com.tencent.bugly.Bugly), written from this app's calls.
// There is no crash or upgrade service here, so init does nothing.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {

    public static void init(Context context, String appId, boolean isDebug) {
    }
}
