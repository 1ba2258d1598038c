// Stand-in for WorkManager (androidx.work): a small in-process runner on a background thread, written from this app's calls.
package androidx.work;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/** Work to run once (again after a backoff delay while it asks to retry). */
public final class OneTimeWorkRequest {

    final UUID id = UUID.randomUUID();
    final Class<? extends ListenableWorker> workerClass;
    final Set<String> tags;
    final BackoffPolicy backoffPolicy;
    final long backoffDelayMillis;

    private OneTimeWorkRequest(Builder b) {
        this.workerClass = b.workerClass;
        this.tags = Collections.unmodifiableSet(new HashSet<>(b.tags));
        this.backoffPolicy = b.backoffPolicy;
        this.backoffDelayMillis = b.backoffDelayMillis;
    }

    public static final class Builder {
        private final Class<? extends ListenableWorker> workerClass;
        private final Set<String> tags = new HashSet<>();
        private BackoffPolicy backoffPolicy = BackoffPolicy.EXPONENTIAL;
        private long backoffDelayMillis = 30000;

        /**
         * WorkManager also tags the request with the worker class name; this stub does not.
         */
        public Builder(Class<? extends ListenableWorker> workerClass) {
            this.workerClass = workerClass;
        }

        /**
         * WorkManager clamps this delay to 10 s–5 h; this stub does not.
         */
        public Builder setBackoffCriteria(BackoffPolicy policy, long delay, TimeUnit unit) {
            this.backoffPolicy = policy;
            this.backoffDelayMillis = unit.toMillis(delay);
            return this;
        }

        public Builder addTag(String tag) {
            tags.add(tag);
            return this;
        }

        public OneTimeWorkRequest build() {
            return new OneTimeWorkRequest(this);
        }
    }
}
