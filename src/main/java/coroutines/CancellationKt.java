package coroutines;

import java.util.concurrent.CancellationException;

public final class CancellationKt {
    public static final void cancel(Job job, CancellationException cause) {
        CancellationImpl.cancel(job, cause);
    }

    public static void cancel(Job job, CancellationException cause, int flags, Object unused) {
        CancellationImpl.cancel(job, cause, flags, unused);
    }
}
