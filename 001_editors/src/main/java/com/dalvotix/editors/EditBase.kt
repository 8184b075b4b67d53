package com.dalvotix.editors

import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.EditText
import com.dalvotix.editors.dataForm.protocols.DXErrorSupport

/**
 * First version: completed by the text editor issue.
 */
abstract class EditBase @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr), DXErrorSupport {
    companion object {
        const val BORDER_MODE_FILLED = 0
        const val BORDER_MODE_OUTLINED = 1
        const val CORNER_MODE_ROUND = 0
        const val CORNER_MODE_CUT = 1
    }

    val editText = EditText(context)
    val boxRect = RectF()
    override var hasError = false
    override var errorText = ""
    override var helpText = ""
    override var reserveBottomTextLine = false

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {}
}
