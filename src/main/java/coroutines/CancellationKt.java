/*
 * Static helpers that cancel a coroutine Job with a cancellation cause.
 */
package coroutines;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.Job;

public final class CancellationKt {
    public static final void cancel(Job job, CancellationException cause) {
        job.cancel(cause);
    }

    public static void cancel(Job job, CancellationException cause, int flags, Object unused) {
        // Bit 0 of flags replaces the cause with null. For example, flags 1 or 3 cancel with no
        // cause, while 0 or 2 pass the given cause through.
        job.cancel((flags & 1) != 0 ? null : cause);
    }
}
