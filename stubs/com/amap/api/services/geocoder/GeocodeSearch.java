// Plain stand-in for AMap geocoding (com.amap.api.services.geocoder.GeocodeSearch), written from
// this app's calls. No geocoding service is reachable: a point's address is its "lat,lng" text,
// and a place text's point is the one StandInGeo.pointFor gives it. Answers arrive on the main
// thread, as the service's do.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.StandInGeo;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** Reverse geocoding: point to address. */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final OnGeocodeSearchListener l = listener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                if (query == null || query.getPoint() == null) {
                    l.onRegeocodeSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
                    return;
                }
                LatLonPoint p = query.getPoint();
                // The query's radius and coordinate type are never read here, while the real
                // service uses them when it looks up the address.
                RegeocodeAddress address = new RegeocodeAddress(StandInGeo.format(p.getLatitude(), p.getLongitude()));
                l.onRegeocodeSearched(new RegeocodeResult(query, address), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    /** Geocoding: address text to point. */
    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        final OnGeocodeSearchListener l = listener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                if (query == null || query.getLocationName() == null) {
                    l.onGeocodeSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
                    return;
                }
                List<GeocodeAddress> list = new ArrayList<>();
                if (!query.getLocationName().trim().isEmpty()) {
                    // The query's city is only copied into the result and never moves the point,
                    // unlike the real service, which searches within that city.
                    list.add(new GeocodeAddress(query.getLocationName(), query.getCity(),
                            StandInGeo.pointFor(query.getLocationName())));
                }
                l.onGeocodeSearched(new GeocodeResult(query, list), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
