/*
 * Checks CancellationKt.cancel on a fresh Job. With a cause it cancels the job with that very
 * exception. Through the four-argument default form the passed cause is not used, and the job
 * holds another exception.
 */
package coroutines;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

import org.junit.Test;

public class CancellationKtTest {
    @Test
    public void cancelCancelsTheJobWithTheGivenCause() {
        Job job = JobKt.Job(null);
        CancellationException cause = new CancellationException("stop");
        CancellationKt.cancel(job, cause);
        assertTrue(job.isCancelled());
        assertSame(cause, job.getCancellationException());

        Job other = JobKt.Job(null);
        CancellationKt.cancel(other, cause, 1, null);
        assertTrue(other.isCancelled());
        // assertNotSame shows that with the cause marked as defaulted the job built its own
        // exception.
        assertNotSame(cause, other.getCancellationException());
    }
}
