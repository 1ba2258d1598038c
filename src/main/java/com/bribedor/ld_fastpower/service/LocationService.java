/*
 * Keeps one map-SDK location client running while the service lives and turns each good fix into
 * one GET request. onCreate builds the client, and from Android 8 shows the notification first;
 * onStartCommand starts the client once; onLocationChanged filters and sends each fix; onDestroy
 * stops and frees it. The client is the only state, made in onCreate and set to null in onDestroy.
 */
package com.bribedor.ld_fastpower.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bribedor.ld_fastpower.base.StringCallback;
import com.bribedor.ld_fastpower.contants.HttpHelper;
import com.bribedor.ld_fastpower.models.bean.User;
import com.bribedor.ld_fastpower.myokgo.MyRequestHelper;
import com.lzy.okgo.model.HttpParams;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;

/**
 * Background tracking while a user is logged in: takes GPS fixes from the map SDK and reports each
 * one to the track route (maptrail) as "line" = "lat,lng", the form the app uses for GPS points.
 * Runs as a foreground service from Android 8 on.
 */
public class LocationService extends Service implements AMapLocationListener {

    private static final int NOTIFICATION_ID = 1101;
    private static final String CHANNEL_ID = "location_service";
    private static final long INTERVAL_MS = 60 * 1000;

    /**
     * Created in onCreate and null after onDestroy; onStartCommand checks for null before starting
     * it.
     */
    private AMapLocationClient locationClient;

    @Override
    public void onCreate() {
        super.onCreate();
        // This comes before the client is built. A service started through startForegroundService
        // must call startForeground soon after it starts, or the system stops the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startInForeground();
        }
        locationClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // With this option, fixes keep coming about once every 60 seconds until stopLocation is
        // called, each one reaching onLocationChanged.
        option.setInterval(INTERVAL_MS);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The isStarted check lets repeated start commands, such as BootUpReceiver's on every
        // unlock, leave a running client alone.
        if (locationClient != null && !locationClient.isStarted()) {
            locationClient.startLocation();
        }
        // START_STICKY lets the system recreate the service after killing it and call this method
        // again, possibly with a null intent, which is never read here.
        return START_STICKY;
    }

    private void startInForeground() {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            // IMPORTANCE_LOW shows the notification without sound. Creating a channel that already
            // exists with the same id does not add a second one.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "定位服务",
                    NotificationManager.IMPORTANCE_LOW));
        }
        Notification notification = new Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_menu_mylocation)
                .setContentTitle("定位服务")
                .setContentText("正在记录工作轨迹")
                .build();
        startForeground(NOTIFICATION_ID, notification);
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location == null) {
            return;
        }
        // Any non-zero error code means no usable position, so the fix is logged and dropped.
        if (location.getErrorCode() != 0) {
            Logger.e("定位失败：" + location.getErrorCode() + " " + location.getErrorInfo());
            return;
        }
        // This is the same Hawk key BootUpReceiver checks before starting this service.
        User user = Hawk.get("user_key");
        // A missing user, or an id that is null or -1, counts as logged out, and the fix is not
        // sent.
        if (user == null || user.getId() == null || user.getId() == -1) {
            return;
        }
        HttpParams params = new HttpParams();
        // The value is latitude then longitude, e.g. "31.23,121.47".
        params.put("line", location.getLatitude() + "," + location.getLongitude());
        // The callback overrides nothing, so the response is not used.
        MyRequestHelper.Companion.getInstance().getRequest(HttpHelper.getShowMap(), params, new StringCallback() {
        });
    }

    @Override
    public void onDestroy() {
        if (locationClient != null) {
            // The client is stopped before it is destroyed, then set to null so a later
            // onStartCommand cannot use it.
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        // STOP_FOREGROUND_REMOVE exists from API 24; older versions take the boolean form, where
        // true also removes the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(STOP_FOREGROUND_REMOVE);
        } else {
            stopForeground(true);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
}
