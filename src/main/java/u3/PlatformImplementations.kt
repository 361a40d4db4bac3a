/*
 * Returns a new c4.PlatformThreadLocalRandom, typed as b4.Random, on every call.
 */
package u3

class PlatformImplementations {
    companion object {
        fun defaultPlatformRandom(): b4.Random {
            return c4.PlatformThreadLocalRandom()
        }
    }
}
