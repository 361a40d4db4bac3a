package u3

class b_2 {
    companion object a {
        fun b(): b4.c_2 {
            return c4.a_2()
        }
    }
}
