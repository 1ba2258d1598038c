package com.bribedor.ld_fastpower.amapApi;

import com.amap.api.services.core.LatLonPoint;

/**
 * One place: its coordinates, the same point as a LatLonPoint for the search APIs, its address
 * text and its city (empty when unknown).
 */
public class PositionEntity {

    public double latitude;

    public double longitude;

    public LatLonPoint latLonPoint;

    public String address = "";

    public String city = "";

    public PositionEntity() {
    }

    public PositionEntity(double latitude, double longitude, String address, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.latLonPoint = new LatLonPoint(latitude, longitude);
        this.address = address == null ? "" : address;
        this.city = city == null ? "" : city;
    }

    @Override
    public String toString() {
        return "PositionEntity{latitude=" + latitude + ", longitude=" + longitude
                + ", address='" + address + "', city='" + city + "'}";
    }
}
