// Stand-in for WorkManager (androidx.work): a small in-process runner on a background thread, written from this app's calls.
package androidx.work;

/** How the wait before a retry grows: by the same step each time, or doubling. */
public enum BackoffPolicy {
    EXPONENTIAL,
    LINEAR
}
