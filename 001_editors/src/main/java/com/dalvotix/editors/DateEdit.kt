package com.dalvotix.editors

import android.content.Context
import android.util.AttributeSet

/**
 * First version.
 */
class DateEdit @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : EditBase(context, attrs, defStyleAttr)
