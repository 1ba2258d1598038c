// Plain stand-in for AMap route search (com.amap.api.services.route.RouteSearch), written from this
// app's calls. No route service is reachable: a drive route is one straight step from start to
// end; its distance is the straight-line distance and its duration that distance at
// StandInGeo.ROUTE_SPEED_MPS. The answer arrives on the main thread, as the service's does.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.StandInGeo;

import java.util.ArrayList;
import java.util.List;

public class RouteSearch {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        final OnRouteSearchListener l = listener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                FromAndTo ft = query == null ? null : query.getFromAndTo();
                if (ft == null || ft.getFrom() == null || ft.getTo() == null) {
                    l.onDriveRouteSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
                    return;
                }
                LatLonPoint from = ft.getFrom();
                LatLonPoint to = ft.getTo();
                float distance = (float) StandInGeo.distance(from.getLatitude(), from.getLongitude(),
                        to.getLatitude(), to.getLongitude());
                // The query's mode is never read, so every mode gets this same straight route,
                // unlike the real service, where the mode picks the routing strategy.
                long duration = Math.round(distance / StandInGeo.ROUTE_SPEED_MPS);
                List<LatLonPoint> line = new ArrayList<>();
                line.add(from);
                line.add(to);
                List<DriveStep> steps = new ArrayList<>();
                steps.add(new DriveStep(line, distance, duration));
                List<DrivePath> paths = new ArrayList<>();
                paths.add(new DrivePath(distance, duration, steps));
                l.onDriveRouteSearched(new DriveRouteResult(from, to, paths), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            // The via points, avoid areas and avoid road are dropped here, while the real query
            // keeps them for the route search to honour.
            this.fromAndTo = fromAndTo;
            this.mode = mode;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public int getMode() {
            return mode;
        }
    }
}
