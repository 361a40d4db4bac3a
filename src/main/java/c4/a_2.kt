package c4

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class a_2 : b4.a_2() {
    override fun c(): Random {
        val random: Random = ThreadLocalRandom.current()
        return random
    }
}
