/*
 * Checks that the default Random draws from the current thread's ThreadLocalRandom, and that its
 * numbers actually vary.
 */
package b4;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.Test;

public class RandomTest {
    @Test
    public void defaultRandomGivesNumbersFromTheThreadLocalRandom() {
        assertSame(ThreadLocalRandom.current(), ((c4.PlatformThreadLocalRandom) Random.getDefault()).impl());
        Set<Integer> numbers = new HashSet<>();
        for (int i = 0; i < 10; i++) {
            numbers.add(Random.Default.nextInt());
        }
        // Ten equal draws from the whole int range are practically impossible, so a fixed value
        // fails this check.
        assertTrue(numbers.size() > 1);
    }
}
