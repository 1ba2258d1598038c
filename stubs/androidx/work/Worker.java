// Stand-in for WorkManager (androidx.work): a small in-process runner on a background thread, written from this app's calls.
package androidx.work;

import android.content.Context;

/** A worker whose doWork() runs synchronously on WorkManager's background thread. */
public abstract class Worker extends ListenableWorker {

    public Worker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public abstract Result doWork();

    @Override
    final Result run() {
        return doWork();
    }
}
