package com.dalvotix.editors.utils

object Utils {
    @JvmStatic
    fun clamp(value: Int, min: Int, max: Int): Int {
        return when {
            value > max -> max
            value < min -> min
            else -> value
        }
    }
}
