/*
 * Builds map objects for one DrivePath and keeps handles to them, so removeFromMap and zoomToSpan
 * act on exactly what was drawn. The two setters only matter if called before addToMap, which
 * reads the flags while drawing. Start and end are converted once in the constructor; a null point
 * there drops that marker and that end of the line.
 */
package com.bribedor.ld_fastpower.amapApi.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.amapApi.util.AMapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one driving route on a map: the start and end markers, a marker at each step when node
 * icons are on, and the route line through all steps (and the via points, if any).
 */
public class DrivingRouteOverlay {

    private static final int ROUTE_COLOR = Color.parseColor("#2196F3");
    /**
     * Used when the line is to show traffic; the route carries no traffic state, so it is one
     * colour too.
     */
    private static final int ROUTE_COLOR_TRAFFIC = Color.parseColor("#4CAF50");

    private final AMap mAMap;
    private final DrivePath mDrivePath;
    private final LatLng mStart;
    private final LatLng mEnd;
    private final List<LatLonPoint> mThroughPoints;
    /**
     * Every marker and line that addToMap adds is kept here; calling addToMap twice draws a second
     * set, and removeFromMap then removes both sets.
     */
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Polyline> mPolylines = new ArrayList<>();
    /**
     * By default step markers are shown and the line uses ROUTE_COLOR.
     */
    private boolean nodeIconVisible = true;
    private boolean colorfulLine = false;

    public DrivingRouteOverlay(Context context, AMap amap, DrivePath path, LatLonPoint start,
                               LatLonPoint end, List<LatLonPoint> throughPointList) {
        mAMap = amap;
        mDrivePath = path;
        mStart = AMapUtil.convertToLatLng(start);
        mEnd = AMapUtil.convertToLatLng(end);
        mThroughPoints = throughPointList;
    }

    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    public void setIsColorfulline(boolean colorful) {
        colorfulLine = colorful;
    }

    public void addToMap() {
        if (mAMap == null) {
            return;
        }
        // Points are gathered in this order: the start, all via points, every step's polyline
        // points in step order, then the end.
        List<LatLng> points = new ArrayList<>();
        if (mStart != null) {
            points.add(mStart);
        }
        if (mThroughPoints != null) {
            for (LatLonPoint p : mThroughPoints) {
                points.add(AMapUtil.convertToLatLng(p));
            }
        }
        if (mDrivePath != null && mDrivePath.getSteps() != null) {
            for (DriveStep step : mDrivePath.getSteps()) {
                List<LatLonPoint> line = step.getPolyline();
                // Steps with no geometry add neither a marker nor points.
                if (line == null || line.isEmpty()) {
                    continue;
                }
                if (nodeIconVisible) {
                    // Each drawn step gets a default marker at its first point.
                    mMarkers.add(mAMap.addMarker(new MarkerOptions()
                            .position(AMapUtil.convertToLatLng(line.get(0)))
                            .title("方向")
                            .icon(BitmapDescriptorFactory.defaultMarker())));
                }
                for (LatLonPoint p : line) {
                    points.add(AMapUtil.convertToLatLng(p));
                }
            }
        }
        if (mEnd != null) {
            points.add(mEnd);
        }
        // A polyline needs at least two points; with fewer gathered, nothing is drawn.
        if (points.size() > 1) {
            mPolylines.add(mAMap.addPolyline(new PolylineOptions().addAll(points)
                    .color(colorfulLine ? ROUTE_COLOR_TRAFFIC : ROUTE_COLOR).width(18f)));
        }
        // Start and end markers use the app's start and end drawables and are added after the
        // line.
        if (mStart != null) {
            mMarkers.add(mAMap.addMarker(new MarkerOptions().position(mStart).title("起点")
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.start))));
        }
        if (mEnd != null) {
            mMarkers.add(mAMap.addMarker(new MarkerOptions().position(mEnd).title("终点")
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.end))));
        }
    }

    /**
     * Takes this overlay's markers and line off the map.
     */
    public void removeFromMap() {
        for (Marker marker : mMarkers) {
            marker.remove();
        }
        // The lists are cleared so a second call, or a later addToMap, starts from an empty set.
        mMarkers.clear();
        for (Polyline polyline : mPolylines) {
            polyline.remove();
        }
        mPolylines.clear();
    }

    /**
     * Moves the camera so the whole route is in view.
     */
    public void zoomToSpan() {
        // Both ends are needed; without them the camera is left where it is.
        if (mAMap == null || mStart == null || mEnd == null) {
            return;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder().include(mStart).include(mEnd);
        // The bounds take in the drawn line's points, so calling this before addToMap frames only
        // the start and end.
        for (Polyline polyline : mPolylines) {
            for (LatLng p : polyline.getPoints()) {
                builder.include(p);
            }
        }
        // The 50 is the padding in pixels kept between the bounds and the map edge.
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
    }
}
