package com.bribedor.ld_fastpower.service.keepProcessLive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.bribedor.ld_fastpower.service.LocationService;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;
import com.sunfusheng.daemon.DaemonHolder;

/**
 * On boot, screen on and unlock: starts the keep-alive daemon again and, while a user is logged
 * in, the location service.
 */
public class BootUpReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("keeplive BootUpReceiver " + (intent == null ? "" : intent.getAction()));
        DaemonHolder.startService();
        if (Hawk.get("user_key") == null) {
            return;
        }
        Intent location = new Intent(context, LocationService.class);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(location);
            } else {
                context.startService(location);
            }
        } catch (IllegalStateException e) {
            // The system does not let a background app start services at this moment.
            Logger.e("keeplive: location service not started: " + e.getMessage());
        }
    }
}
