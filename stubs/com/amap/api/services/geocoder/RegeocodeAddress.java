// Plain stand-in for AMap geocoding (com.amap.api.services.geocoder.RegeocodeAddress), written from
// this app's calls. The formatted address is the point's "lat,lng" text; the stand-in knows no
// province, city or district, so those are empty.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String formatAddress;

    public RegeocodeAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    public String getFormatAddress() {
        return formatAddress;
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
}
