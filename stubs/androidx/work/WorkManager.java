// Stand-in for WorkManager (androidx.work): a small in-process runner on a background thread, written from this app's calls.
package androidx.work;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Runs enqueued work in this process on one background thread: the worker class is built with
 * (Context, WorkerParameters) and run; Result.retry() runs it again after the backoff delay
 * (LINEAR: delay x attempt, EXPONENTIAL: delay x 2^(attempt-1)). Cancelling by tag drops the
 * pending runs and stops a running worker. Work does not survive the process.
 */
public class WorkManager {

    private static final String TAG = "WorkManager";
    private static WorkManager instance;

    private final Context context;
    private final Map<Object, Job> jobs = new ConcurrentHashMap<>();
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "WorkManager");
            t.setDaemon(true);
            return t;
        }
    });

    private WorkManager(Context context) {
        this.context = context;
    }

    /** The process-wide instance, working with the application context. */
    public static synchronized WorkManager getInstance() {
        if (instance == null) instance = new WorkManager(currentApplication());
        return instance;
    }

    public void enqueue(OneTimeWorkRequest request) {
        Job job = new Job(request);
        jobs.put(request.id, job);
        job.schedule(0);
    }

    public void cancelAllWorkByTag(String tag) {
        for (Job job : new ArrayList<>(jobs.values())) {
            if (job.request.tags.contains(tag)) job.cancel();
        }
    }

    /** The application, as the framework's ActivityThread knows it (no Context is handed to getInstance()). */
    private static Context currentApplication() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            return (Context) activityThread.getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("WorkManager: no application context", e);
        }
    }

    private final class Job implements Runnable {
        final OneTimeWorkRequest request;
        private int attempt;
        private volatile boolean cancelled;
        private volatile ScheduledFuture<?> future;
        private volatile ListenableWorker worker;

        Job(OneTimeWorkRequest request) {
            this.request = request;
        }

        void schedule(long delayMillis) {
            future = executor.schedule(this, delayMillis, TimeUnit.MILLISECONDS);
        }

        void cancel() {
            cancelled = true;
            jobs.remove(request.id);
            ScheduledFuture<?> f = future;
            if (f != null) f.cancel(false);
            ListenableWorker w = worker;
            if (w != null) w.stop();
        }

        @Override
        public void run() {
            if (cancelled) return;
            ListenableWorker.Result result;
            try {
                worker = request.workerClass.getConstructor(Context.class, WorkerParameters.class)
                        .newInstance(context, new WorkerParameters(request.id, request.tags, attempt));
                result = worker.run();
            } catch (Throwable e) {
                Log.e(TAG, "work " + request.workerClass.getName() + " failed", e);
                result = ListenableWorker.Result.failure();
            } finally {
                worker = null;
            }
            if (cancelled) return;
            if (result instanceof ListenableWorker.Result.Retry) {
                attempt++;
                long delay = request.backoffPolicy == BackoffPolicy.LINEAR
                        ? request.backoffDelayMillis * attempt
                        : request.backoffDelayMillis << Math.min(attempt - 1, 20);
                schedule(delay);
            } else {
                jobs.remove(request.id);
            }
        }
    }
}
