/*
 * Adapts the java.util.Random returned by impl() to the Random base, asking impl() again on every
 * nextInt.
 */
package b4

abstract class AbstractPlatformRandom : Random() {
    abstract fun impl(): java.util.Random

    override fun nextInt(): Int {
        return impl().nextInt()
    }
}
