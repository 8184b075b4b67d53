package com.dalvotix.editors.utils

/**
 * Counts nested lock calls; locked until every lock has been matched by an unlock.
 */
class Locker {
    private var count = 0

    val isLocked: Boolean get() = count > 0

    fun lock() {
        count++
    }

    fun unlock() {
        if (count > 0) count--
    }
}
