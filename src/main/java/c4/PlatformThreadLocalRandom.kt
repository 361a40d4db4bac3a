/*
 * Returns the current thread's ThreadLocalRandom, fetched again on each call, so threads never
 * share one generator.
 */
package c4

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class PlatformThreadLocalRandom : b4.AbstractPlatformRandom() {
    override fun impl(): Random {
        return ThreadLocalRandom.current()
    }
}
