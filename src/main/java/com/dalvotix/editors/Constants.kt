/*
 * Holds shared drawable-state specs, animation timing and colour values as one singleton. Each
 * state array lists attributes that must all be present (or absent, when negated) for the spec to
 * match a view's drawable state. `@JvmField`, `const` and `@JvmStatic` let Java callers read these
 * as statics of `Constants`.
 */
package com.dalvotix.editors

import android.graphics.Color
import androidx.annotation.ColorInt
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

object Constants {
    @JvmField
    val ABOVE_STATE = intArrayOf(android.R.attr.state_above_anchor)
    @JvmField
    val FOCUSED_STATE = intArrayOf(android.R.attr.state_focused)
    // A negated state attribute matches when that state is absent
    @JvmField
    val DISABLED_STATE = intArrayOf(-android.R.attr.state_enabled)
    @JvmField
    val ERROR_STATE = intArrayOf(R.attr.state_has_error)
    @JvmField
    val LABEL_MOVED_STATE = intArrayOf(R.attr.state_label_moved)
    @JvmField
    val PRESSED_STATE = intArrayOf(android.R.attr.state_pressed)
    @JvmField
    val CHECKED_STATE = intArrayOf(android.R.attr.state_checked)
    @JvmField
    val INDETERMINATE_STATE = intArrayOf(R.attr.state_indeterminate, android.R.attr.state_checked)
    @JvmField
    val DISABLED_CHECKED_STATE = intArrayOf(-android.R.attr.state_enabled, android.R.attr.state_checked)
    @JvmField
    val ACTIVATED_STATE = intArrayOf(android.R.attr.state_activated)
    /**
     * An empty spec matches any state set, so in a state list it only works as the last, fallback
     * entry.
     */
    @JvmField
    val DEFAULT_STATE = intArrayOf()
    @JvmField
    val ERROR_LABEL_MOVED_STATE = intArrayOf(R.attr.state_label_moved, R.attr.state_has_error)
    @JvmField
    val ERROR_FOCUSED_STATE = intArrayOf(android.R.attr.state_focused, R.attr.state_has_error)
    @JvmField
    val DISABLED_LABEL_MOVED_STATE = intArrayOf(-android.R.attr.state_enabled, R.attr.state_label_moved)
    @JvmField
    val ANIMATION_DURATION = 167L
    @ColorInt
    const val DARK_RIPPLE_COLOR = Color.WHITE
    @ColorInt
    const val LIGHT_RIPPLE_COLOR = Color.BLACK
    const val HIGHLIGHT_RATIO = 0.1f
    const val FOCUS_RATIO = 0.6f
    const val HIGHLIGHT_ALPHA = 25
    /**
     * Fully transparent; it differs from `Color.TRANSPARENT` only in its white RGB channels.
     */
    @JvmStatic
    val EMPTY_COLOR = Color.argb(0, 255, 255, 255)
}
