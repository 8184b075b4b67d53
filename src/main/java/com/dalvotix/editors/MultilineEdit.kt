package com.dalvotix.editors

import android.content.Context
import android.util.AttributeSet

/**
 * A text editor for several lines: its box grows with them.
 */
class MultilineEdit @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TextEdit(context, attrs, defStyleAttr) {
    override val isMultiline: Boolean get() = true
}
