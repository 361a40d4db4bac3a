package b4

import java.io.Serializable

abstract class c_2 {
    abstract fun b(): Int

    companion object a_2 : c_2(), Serializable {
        private val f: c_2 = u3.b_2.a.b()

        @JvmStatic
        fun a(): c_2 {
            return f
        }

        override fun b(): Int {
            return a().b()
        }
    }
}
