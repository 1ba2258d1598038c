// Plain stand-in for Bugly (com.tencent.bugly.beta.UpgradeInfo), written from this app's calls.
// Never handed out, since the stand-in Beta knows no upgrade.
package com.tencent.bugly.beta;

public class UpgradeInfo {
    public int versionCode;
}
