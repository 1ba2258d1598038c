/*
 * Prints four vararg numbers, a lambda sum, then template strings showing a reassigned variable.
 */
package com.test

object TestMethod {
    @JvmStatic
    fun main(args: Array<String>) {
        vars(1, 13, 5, 3)
        e()
        var a = 1
        val s = "a is $a"
        println(s)

        a = 2
        // s still holds "a is 1", so this prints "a was 1, but now is 2".
        val s1 = "${s.replace("is", "was")}, but now is $a"
        println(s1)
    }

    fun e() {
        val d = { x: Int, y: Int -> x + y }
        println(d(1, 3))
    }

    private fun vars(vararg ar: Int) {
        for (i in ar) {
            println(i)
        }
    }
}
