// Plain stand-in for AMap location (com.amap.api.location.AMapLocationClient), written from this
// app's calls. There is no GPS here: each startLocation() reports one fix at the fixed test
// location (StandInGeo.TEST_LATITUDE / TEST_LONGITUDE) to the listener on the main thread, unless
// the client is stopped or destroyed before that runs. Unless the option asks for one fix only, the
// same fix is reported again every option interval (on the main looper's clock) while started.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.StandInGeo;

public class AMapLocationClient {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private AMapLocation lastLocation;
    private boolean started;
    private int startCount;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void startLocation() {
        started = true;
        final int run = ++startCount;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!started || run != startCount) {
                    return;
                }
                AMapLocation location = new AMapLocation(StandInGeo.TEST_LATITUDE, StandInGeo.TEST_LONGITUDE,
                        option.isNeedAddress());
                lastLocation = location;
                if (option.isOnceLocation()) {
                    started = false;
                } else if (option.getInterval() > 0) {
                    mainHandler.postDelayed(this, option.getInterval());
                }
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public AMapLocation getLastKnownLocation() {
        return lastLocation;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }
}
