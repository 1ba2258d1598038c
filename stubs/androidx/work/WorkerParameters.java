// Stand-in for WorkManager (androidx.work): a small in-process runner on a background thread, written from this app's calls.
package androidx.work;

import java.util.Set;
import java.util.UUID;

/** What a worker is told about its run: the request id, its tags and how many runs came before. */
public final class WorkerParameters {

    final UUID id;
    final Set<String> tags;
    final int runAttemptCount;

    WorkerParameters(UUID id, Set<String> tags, int runAttemptCount) {
        this.id = id;
        this.tags = tags;
        this.runAttemptCount = runAttemptCount;
    }
}
