package com.dalvotix.editors

import android.content.Context
import android.util.AttributeSet

/**
 * First version.
 */
class PasswordEdit @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TextEdit(context, attrs, defStyleAttr)
