package com.bribedor.ld_fastpower.service;

import com.orhanobut.logger.Logger;
import com.sunfusheng.daemon.AbsHeartBeatService;

/**
 * Heartbeat of the keep-alive daemon: while it runs, the process is reported alive once a minute.
 */
public class HeartBeatService extends AbsHeartBeatService {

    @Override
    public void onStartService() {
        Logger.d("keeplive HeartBeatService started");
    }

    @Override
    public void onStopService() {
        Logger.d("keeplive HeartBeatService stopped");
    }

    @Override
    public long getDelayExecutedMillis() {
        return 5 * 1000;
    }

    @Override
    public long getHeartBeatMillis() {
        return 60 * 1000;
    }

    @Override
    public void onHeartBeat() {
        Logger.d("keeplive heartbeat " + System.currentTimeMillis());
    }
}
