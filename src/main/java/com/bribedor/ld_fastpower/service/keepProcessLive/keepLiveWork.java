/*
 * A WorkManager job that starts the keep-alive daemon again each time it runs, logging each run.
 */
package com.bribedor.ld_fastpower.service.keepProcessLive;

import android.content.Context;
import android.support.annotation.NonNull;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.orhanobut.logger.Logger;
import com.sunfusheng.daemon.DaemonHolder;

/**
 * Background work that starts the keep-alive daemon again.
 */
public class keepLiveWork extends Worker {

    /**
     * WorkManager's default factory creates workers through this (Context, WorkerParameters)
     * constructor.
     */
    public keepLiveWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Logger.d("keeplive keepLiveWork doWork");
        DaemonHolder.startService();
        // The job always reports success, so WorkManager never retries a run.
        return Result.success();
    }
}
