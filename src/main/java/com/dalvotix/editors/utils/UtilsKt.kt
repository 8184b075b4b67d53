@file:JvmName("UtilsKt")

package com.dalvotix.editors.utils

infix fun Int.has(flag: Int): Boolean {
    // True only if every bit of flag is set. Has 0 is always true.
    return this and flag == flag
}
