/*
 * Integer helpers: a test that every bit of a mask is set, and a clamp.
 */
package com.dalvotix.editors.utils

infix fun Int.has(flag: Int): Boolean {
    return this and flag == flag
}

object Utils {
    @JvmStatic
    fun clamp(value: Int, min: Int, max: Int): Int {
        // max is checked first, so when min > max the result is max; e.g. clamp(5, 8, 3) gives 3.
        return when {
            value > max -> max
            value < min -> min
            else -> value
        }
    }
}
