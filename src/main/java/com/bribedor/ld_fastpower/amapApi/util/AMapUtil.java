package com.bribedor.ld_fastpower.amapApi.util;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * Text for route times and lengths, and point conversion between the search and map APIs.
 */
public class AMapUtil {

    /**
     * A duration in seconds as text, e.g. 4500 gives "1小时15分钟", 300 gives "5分钟", 40 gives "40秒".
     */
    public static String getFriendlyTime(int second) {
        if (second >= 3600) {
            int hour = second / 3600;
            int minute = (second % 3600) / 60;
            return minute > 0 ? hour + "小时" + minute + "分钟" : hour + "小时";
        }
        if (second >= 60) {
            return second / 60 + "分钟";
        }
        return Math.max(second, 0) + "秒";
    }

    /**
     * A length in metres as text, e.g. 12345 gives "12.3公里", 800 gives "800米".
     */
    public static String getFriendlyLength(int lenMeter) {
        if (lenMeter >= 1000) {
            int dis = lenMeter / 100;
            return (dis / 10) + "." + (dis % 10) + "公里";
        }
        return Math.max(lenMeter, 0) + "米";
    }

    public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
        if (latLonPoint == null) {
            return null;
        }
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }
}
