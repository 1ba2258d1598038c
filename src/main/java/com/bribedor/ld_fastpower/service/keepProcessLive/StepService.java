package com.bribedor.ld_fastpower.service.keepProcessLive;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bribedor.ld_fastpower.IProcessConnection;

/**
 * Keep-alive service of the process: started (or bound through IProcessConnection) to keep the
 * process up; it restarts when the system kills it. Its class name also tags the wake lock.
 */
public class StepService extends Service {

    private final IProcessConnection.Stub binder = new IProcessConnection.Stub() {
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
