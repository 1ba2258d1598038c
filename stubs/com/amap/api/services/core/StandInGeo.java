// Part of the plain AMap stand-in (not a class of the real SDK): the few sums the stand-in map,
// location, geocoding, route and tip classes share. Everything is derived from the inputs:
// straight-line (haversine) distance, "lat,lng" text for a point, and a point for a text.
package com.amap.api.services.core;

import java.util.Locale;

public final class StandInGeo {

    /** The one fix the stand-in GPS reports. */
    public static final double TEST_LATITUDE = 39.908823;
    public static final double TEST_LONGITUDE = 116.397470;

    /** Speed used to turn a route's distance into its duration: 40 km/h, in metres per second. */
    public static final double ROUTE_SPEED_MPS = 40000.0 / 3600.0;

    private static final double EARTH_RADIUS_M = 6371000.0;

    private StandInGeo() {
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }

    /** The address text the stand-in gives for a point: "lat,lng". */
    public static String format(double latitude, double longitude) {
        return String.format(Locale.US, "%.6f,%.6f", latitude, longitude);
    }

    /**
     * The point for a place text: the text itself when it reads "lat,lng"; otherwise a point a few
     * kilometres at most from the test location, fixed by the text, so the same text always lands
     * on the same point.
     */
    public static LatLonPoint pointFor(String text) {
        String t = text == null ? "" : text.trim();
        String[] parts = t.split(",");
        if (parts.length == 2) {
            try {
                double lat = Double.parseDouble(parts[0].trim());
                double lng = Double.parseDouble(parts[1].trim());
                if (Math.abs(lat) <= 90 && Math.abs(lng) <= 180) {
                    return new LatLonPoint(lat, lng);
                }
            } catch (NumberFormatException ignored) {
                // not a coordinate pair
            }
        }
        int h = t.hashCode();
        double dLat = ((h & 0xFFFF) / 65535.0 - 0.5) * 0.06;
        double dLng = (((h >>> 16) & 0xFFFF) / 65535.0 - 0.5) * 0.06;
        return new LatLonPoint(TEST_LATITUDE + dLat, TEST_LONGITUDE + dLng);
    }
}
