// Stand-in for the daemon helper (com.sunfusheng.daemon): a small working replacement over android.app.Service, written from this app's calls.
package com.sunfusheng.daemon;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * A sticky service that beats: onStartService() when created, then onHeartBeat() on the main
 * thread after getDelayExecutedMillis() and every getHeartBeatMillis() after that, and
 * onStopService() when destroyed.
 */
public abstract class AbsHeartBeatService extends Service {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean beating;

    private final Runnable beat = new Runnable() {
        @Override
        public void run() {
            onHeartBeat();
            handler.postDelayed(this, Math.max(1, getHeartBeatMillis()));
        }
    };

    public abstract void onStartService();

    public abstract void onStopService();

    public abstract long getDelayExecutedMillis();

    public abstract long getHeartBeatMillis();

    public abstract void onHeartBeat();

    @Override
    public void onCreate() {
        super.onCreate();
        onStartService();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!beating) {
            beating = true;
            handler.postDelayed(beat, Math.max(0, getDelayExecutedMillis()));
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(beat);
        beating = false;
        onStopService();
        super.onDestroy();
    }
}
