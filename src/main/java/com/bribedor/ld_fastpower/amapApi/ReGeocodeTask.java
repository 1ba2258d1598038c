/*
 * Turns a latitude/longitude pair into an address through AMap's geocode search. search() sends an
 * asynchronous point-to-address query, and the SDK calls onRegeocodeSearched back on this same
 * object. That method wraps the answer in a PositionEntity and passes it to the listener. The
 * listener must be set before the answer arrives, or the result is dropped.
 */
package com.bribedor.ld_fastpower.amapApi;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.orhanobut.logger.Logger;

/**
 * Looks up the address of a point; the answer goes to OnLocationGetListener.onReCodeGet.
 */
public class ReGeocodeTask implements GeocodeSearch.OnGeocodeSearchListener {

    private final GeocodeSearch mGeocodeSearch;
    private OnLocationGetListener mOnLocationGetListener;

    public ReGeocodeTask(Context context) {
        // The search keeps the application context, not the passed one, so a pending query does
        // not hold on to an activity.
        mGeocodeSearch = new GeocodeSearch(context.getApplicationContext());
        mGeocodeSearch.setOnGeocodeSearchListener(this);
    }

    public void setOnLocationGetListener(OnLocationGetListener onLocationGetListener) {
        mOnLocationGetListener = onLocationGetListener;
    }

    public void search(double latitude, double longitude) {
        // Asks for addresses within 200 metres of the point, with the point given in AMap
        // coordinates.
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latitude, longitude), 200, GeocodeSearch.AMAP);
        mGeocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // On any error code or empty answer the failure is only logged and the listener is not
        // called.
        if (rCode != AMapException.CODE_AMAP_SUCCESS || result == null || result.getRegeocodeAddress() == null) {
            Logger.e("逆地理编码失败:" + rCode);
            return;
        }
        RegeocodeAddress address = result.getRegeocodeAddress();
        // The coordinates come from the query, so the entity carries the point that was asked for,
        // not a point taken from the found address.
        LatLonPoint point = result.getRegeocodeQuery().getPoint();
        PositionEntity entity = new PositionEntity(point.getLatitude(), point.getLongitude(),
                address.getFormatAddress(), address.getCity());
        if (mOnLocationGetListener != null) {
            mOnLocationGetListener.onReCodeGet(entity);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        // Only point-to-address lookups are made here.
    }
}
