package com.dalvotix.editors

import android.content.Context
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.EditText
import com.dalvotix.editors.dataForm.protocols.DXErrorSupport
import com.dalvotix.editors.style.TextEditStyle

/**
 * First version: the public surface only; completed by the text editor issue.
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

    val editText: EditText = EditText(context)
    val style = TextEditStyle(context)
    /** The editor box, in this view's coordinates. */
    val boxRect = RectF()
    override var hasError = false
    override var errorText = ""
    override var helpText = ""
    override var reserveBottomTextLine = false

    /** The raw text (a mask's typed characters, a display format's unformatted text). */
    open var text: CharSequence? = null
    var labelText: CharSequence? = null
    var maxLength = 0
    var isReadOnly = false
    var startIcon: Drawable? = null
    var endIcon: Drawable? = null
    var prefix: CharSequence? = null
    var suffix: CharSequence? = null
    var displayFormat: String? = null
    var borderMode = BORDER_MODE_FILLED
    var cornerMode = CORNER_MODE_ROUND
    /** Called with the raw text after each change of it. */
    var textChangedListener: ((CharSequence) -> Unit)? = null
    var gestureListener: EditorGestureListener? = null

    fun addTextChangedWatcher(watcher: DXEditTextChangedWatcher) {}
    fun removeTextChangedWatcher(watcher: DXEditTextChangedWatcher) {}

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {}
}
