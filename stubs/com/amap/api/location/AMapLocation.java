// Plain stand-in for AMap location (com.amap.api.location.AMapLocation), written from this app's
// calls: a successful fix (error code 0). Its address, when asked for, is the "lat,lng" text the
// stand-in geocoder also gives; the stand-in knows no province, city or district names.
package com.amap.api.location;

import android.location.Location;

import com.amap.api.services.core.StandInGeo;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int LOCATION_TYPE_GPS = 1;

    private final String address;

    public AMapLocation(double latitude, double longitude, boolean withAddress) {
        super("gps");
        setLatitude(latitude);
        setLongitude(longitude);
        setAccuracy(10f);
        setTime(System.currentTimeMillis());
        address = withAddress ? StandInGeo.format(latitude, longitude) : "";
    }

    public int getErrorCode() {
        return LOCATION_SUCCESS;
    }

    public String getErrorInfo() {
        return "success";
    }

    public int getLocationType() {
        return LOCATION_TYPE_GPS;
    }

    public String getAddress() {
        return address;
    }

    public String getProvince() {
        return "";
    }

    public String getCity() {
        return "";
    }

    public String getDistrict() {
        return "";
    }

    public String getCityCode() {
        return "";
    }

    public String getAdCode() {
        return "";
    }
}
