package com.bribedor.ld_fastpower.amapApi;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.orhanobut.logger.Logger;

/**
 * The one GPS locator of the app. startLocate(interval) (re)starts the AMap location client with
 * that interval; every fix goes to OnLocationGetListener.onLocationGet. GeocodeQuery(address, city)
 * looks up the point of an address text, which goes to onReCodeGet.
 */
public class LocationTask implements AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener {

    private static LocationTask mLocationTask;

    private final AMapLocationClient mLocationClient;
    private final GeocodeSearch mGeocodeSearch;
    private OnLocationGetListener mOnLocationGetListener;
    /**
     * Interval of the last startLocate, in ms; 0 before the first one.
     */
    private long mInterval = 0;

    private LocationTask(Context context) {
        Context app = context.getApplicationContext();
        mLocationClient = new AMapLocationClient(app);
        mLocationClient.setLocationListener(this);
        mGeocodeSearch = new GeocodeSearch(app);
        mGeocodeSearch.setOnGeocodeSearchListener(this);
    }

    public static synchronized LocationTask getInstance(Context context) {
        if (mLocationTask == null) {
            mLocationTask = new LocationTask(context);
        }
        return mLocationTask;
    }

    /**
     * The last listener set gets every later result.
     */
    public void setOnLocationGetListener(OnLocationGetListener onLocationGetListener) {
        mOnLocationGetListener = onLocationGetListener;
    }

    /**
     * Starts continuous location, one fix every interval ms, replacing any running one.
     */
    public void startLocate(long interval) {
        mInterval = interval;
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setInterval(interval);
        option.setOnceLocation(false);
        option.setNeedAddress(true);
        mLocationClient.setLocationOption(option);
        mLocationClient.stopLocation();
        mLocationClient.startLocation();
    }

    public void stopLocate() {
        mLocationClient.stopLocation();
    }

    public long getInterval() {
        return mInterval;
    }

    /**
     * Looks up the point of an address inside a city; a found point goes to onReCodeGet.
     */
    public void GeocodeQuery(String address, String city) {
        mGeocodeSearch.getFromLocationNameAsyn(new GeocodeQuery(address, city));
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location == null) {
            return;
        }
        if (location.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
            Logger.e("定位失败:" + location.getErrorCode() + " " + location.getErrorInfo());
            return;
        }
        PositionEntity entity = new PositionEntity(location.getLatitude(), location.getLongitude(),
                location.getAddress(), location.getCity());
        if (mOnLocationGetListener != null) {
            mOnLocationGetListener.onLocationGet(entity);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        if (rCode != AMapException.CODE_AMAP_SUCCESS || result == null
                || result.getGeocodeAddressList() == null || result.getGeocodeAddressList().isEmpty()) {
            Logger.e("地址解析失败:" + rCode);
            return;
        }
        GeocodeAddress address = result.getGeocodeAddressList().get(0);
        LatLonPoint point = address.getLatLonPoint();
        if (point == null) {
            return;
        }
        PositionEntity entity = new PositionEntity(point.getLatitude(), point.getLongitude(),
                address.getFormatAddress(), address.getCity());
        if (mOnLocationGetListener != null) {
            mOnLocationGetListener.onReCodeGet(entity);
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Only address-to-point lookups are made here; see ReGeocodeTask for the other way.
    }
}
