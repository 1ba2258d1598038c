// Stand-in for WorkManager (androidx.work): a small in-process runner on a background thread, written from this app's calls.
package androidx.work;

import android.content.Context;

/** Base of the workers: holds the context and run parameters; Result says how a run ended. */
public abstract class ListenableWorker {

    private final Context appContext;
    private final WorkerParameters params;
    private volatile boolean stopped;

    public ListenableWorker(Context appContext, WorkerParameters workerParams) {
        this.appContext = appContext;
        this.params = workerParams;
    }

    public final Context getApplicationContext() {
        return appContext;
    }

    /** 0 on the first run, then 1, 2 ... on retries. */
    public final int getRunAttemptCount() {
        return params.runAttemptCount;
    }

    /** True once the work was cancelled. */
    public final boolean isStopped() {
        return stopped;
    }

    /** Called when the work is cancelled while this worker exists. */
    public void onStopped() {
    }

    final void stop() {
        stopped = true;
        onStopped();
    }

    abstract Result run();

    public abstract static class Result {
        Result() {
        }

        public static Result success() {
            return new Success();
        }

        public static Result failure() {
            return new Failure();
        }

        /** Run the work again after the request's backoff delay. */
        public static Result retry() {
            return new Retry();
        }

        static final class Success extends Result {
        }

        static final class Failure extends Result {
        }

        static final class Retry extends Result {
        }
    }
}
