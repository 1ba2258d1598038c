// Plain stand-in for AMap (com.amap.api.maps.AMapUtils), written from this app's calls: the
// straight-line distance in metres between two points (haversine).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.StandInGeo;

public class AMapUtils {

    public static float calculateLineDistance(LatLng a, LatLng b) {
        return (float) StandInGeo.distance(a.latitude, a.longitude, b.latitude, b.longitude);
    }
}
