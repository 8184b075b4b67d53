package com.dalvotix.editors

import android.content.Context
import android.graphics.drawable.StateListDrawable
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import com.dalvotix.editors.layout.factories.ILayoutElementsFactory
import com.dalvotix.editors.layout.factories.PasswordLayoutElementsFactory
import com.dalvotix.editors.utils.CheckableImageButton

/**
 * A text editor whose text is hidden; its toggle icon shows and hides the text.
 */
class PasswordEdit @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TextEdit(context, attrs, defStyleAttr) {

    /** Whether the text is shown in plain. */
    var isPasswordVisible: Boolean
        get() = primaryActionImage.isChecked
        set(value) { primaryActionImage.isChecked = value }

    init {
        editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        editText.transformationMethod = PasswordTransformationMethod.getInstance()
        primaryActionImage.setImageDrawable(StateListDrawable().apply {
            addState(Constants.CHECKED_STATE, context.getDrawable(R.drawable.ic_visibility))
            addState(Constants.DEFAULT_STATE, context.getDrawable(R.drawable.ic_visibility_off))
        })
        primaryActionImage.visibility = View.VISIBLE
        primaryActionImage.onCheckedChangeListener = object : CheckableImageButton.OnCheckedChangeListener {
            override fun onCheckedChanged(checkable: Checkable, isChecked: Boolean) {
                val selection = editText.selectionEnd
                editText.transformationMethod = if (isChecked) null else PasswordTransformationMethod.getInstance()
                editText.setSelection(selection.coerceIn(0, editText.length()))
            }
        }
    }

    override fun createLayoutElementsFactory(): ILayoutElementsFactory = PasswordLayoutElementsFactory(
        editText, labelView, startImage, endImage, errorImage, errorView, helperView, suffixView, prefixView,
        clearImage, counterView, primaryActionImage)
}
