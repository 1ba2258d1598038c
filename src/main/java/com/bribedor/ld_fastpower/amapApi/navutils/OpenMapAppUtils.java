/*
 * Builds one ACTION_VIEW intent for a route and starts it. isInstalled picks the target app by
 * package lookup, and every text put into a URI goes through encode, which maps null to "" and
 * URL-encodes as UTF-8. Only one intent is started per call; if no activity takes it, the user
 * sees a short toast instead of a crash.
 */
package com.bribedor.ld_fastpower.amapApi.navutils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.bribedor.ld_fastpower.util.T;
import com.orhanobut.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Hands a driving route from one address to another to a map app installed on the phone: the
 * AMap app first, then Baidu Map, otherwise any app that takes a geo: address.
 */
public class OpenMapAppUtils {

    private static final String PACKAGE_AMAP = "com.autonavi.minimap";
    private static final String PACKAGE_BAIDU = "com.baidu.BaiduMap";

    public static void openMapMarker(Activity activity, String city, String fromAddress, String toAddress, String appName) {
        String from = nonNull(fromAddress);
        String to = nonNull(toAddress);
        Intent intent;
        if (isInstalled(activity, PACKAGE_AMAP)) {
            // The AMap route-plan URI takes the start and end as names; the city is not passed to
            // this app.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("amapuri://route/plan/?sourceApplication=" + encode(appName)
                    + "&sname=" + encode(from) + "&dname=" + encode(to) + "&dev=0&t=0"));
            // Setting the package makes only that app handle the intent.
            intent.setPackage(PACKAGE_AMAP);
        } else if (isInstalled(activity, PACKAGE_BAIDU)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?origin=" + encode(from)
                    + "&destination=" + encode(to) + "&region=" + encode(nonNull(city))
                    + "&mode=driving&src=" + encode(appName)));
            intent.setPackage(PACKAGE_BAIDU);
        } else {
            // The fallback sets no package, so any geo: handler may open it; only the destination
            // text is sent, as a search query, and the start and city are dropped.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + encode(to)));
        }
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Reached when no app handles the intent, such as the geo: fallback on a phone with no
            // map app at all.
            Logger.e("没有可用的地图应用:" + e.getMessage());
            T.showShort(activity, "请先安装地图应用");
        }
    }

    private static boolean isInstalled(Activity activity, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent; flags 0 asks
            // for no extra package data.
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static String encode(String s) {
        try {
            // Encoding makes spaces, "&" and non-ASCII text fit inside one query value, e.g. "A&B"
            // becomes "A%26B".
            return URLEncoder.encode(nonNull(s), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java platforms must support UTF-8, so this branch is not expected to run.
            return nonNull(s);
        }
    }
}
