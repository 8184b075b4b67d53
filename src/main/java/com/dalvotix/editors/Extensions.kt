/*
 * Clamps Ints against bounds that can be switched off, and runs sizes through TypedValue with the
 * context's display metrics; the Int overloads delegate to the Float ones.
 */
package com.dalvotix.editors

import android.content.Context
import android.util.TypedValue

// A negative limit means "no limit".
fun Int.coerceAtLeastDX(minValue: Int): Int {
    if (minValue < 0)
        return this
    else
        return if (this < minValue) minValue else this
}

// A negative limit means "no limit".
fun Int.coerceAtMostDX(maxValue: Int): Int {
    // So 7.coerceAtMostDX(-1) stays 7, while 7.coerceAtMostDX(0) gives 0.
    if (maxValue < 0)
        return this
    else
        return if(this > maxValue) maxValue else this
}

fun Float.convertToDp(context: Context): Float {
    // Reads the receiver as dp and returns the matching pixel value for this display.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, context.resources.displayMetrics)
}

fun Float.convertToPx(context: Context): Float {
    // The pixel unit passes the value through unchanged.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, this, context.resources.displayMetrics)
}

fun Int.convertToDp(context: Context): Float {
    return this.toFloat().convertToDp(context)
}

fun Int.convertToPx(context: Context): Float {
    return this.toFloat().convertToPx(context)
}
