package com.dalvotix.editors

import android.content.Context
import android.util.AttributeSet

/**
 * First version: the public surface only; completed by the text editor issue.
 */
open class TextEdit @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : EditBase(context, attrs, defStyleAttr) {
    /** Mask text: 0 a digit, L a letter, A a letter or digit, \ makes the next one literal. */
    var mask: String? = null
}
