package b4

import java.util.Random

abstract class a_2 : c_2() {
    abstract fun c(): Random

    override fun b(): Int {
        return c().nextInt()
    }
}
