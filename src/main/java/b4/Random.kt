/*
 * Base class with a single method, nextInt. Its companion Default is itself a Random that forwards
 * every call to the platform generator, which is fixed once when the companion is initialised.
 */
package b4

import java.io.Serializable

abstract class Random {
    abstract fun nextInt(): Int

    companion object Default : Random(), Serializable {
        private val defaultRandom: Random = u3.PlatformImplementations.defaultPlatformRandom()

        @JvmStatic
        fun getDefault(): Random {
            return defaultRandom
        }

        override fun nextInt(): Int {
            return getDefault().nextInt()
        }
    }
}
