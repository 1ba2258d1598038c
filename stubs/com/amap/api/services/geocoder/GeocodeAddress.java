// Plain stand-in for AMap geocoding (com.amap.api.services.geocoder.GeocodeAddress), written from
// this app's calls: the place text asked for, the city it was asked in, and the point the stand-in
// gives that text.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {
    private final String formatAddress;
    private final String city;
    private final LatLonPoint point;

    public GeocodeAddress(String formatAddress, String city, LatLonPoint point) {
        this.formatAddress = formatAddress;
        this.city = city == null ? "" : city;
        this.point = point;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return "";
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return "";
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }
}
