package com.dalvotix.editors

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import com.dalvotix.editors.layout.factories.ILayoutElementsFactory
import com.dalvotix.editors.layout.factories.TexEditLayoutElementsFactory
import com.dalvotix.editors.model.mask.Mask
import com.dalvotix.editors.utils.MaskManager
import com.dalvotix.editors.utils.MaskedTextStrategy

/**
 * The text editor: EditBase with a character counter, and an optional input mask.
 */
open class TextEdit @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : EditBase(context, attrs, defStyleAttr) {
    private var maskManager: MaskManager? = null

    /** Mask text: 0 a digit, L a letter, A a letter or digit, \ makes the next one literal. */
    var mask: String? = null
        set(value) {
            field = value
            updateTextStrategy()
        }

    override fun createLayoutElementsFactory(): ILayoutElementsFactory = TexEditLayoutElementsFactory(
        editText, labelView, startImage, endImage, errorImage, errorView, helperView, suffixView, prefixView,
        clearImage, counterView)

    override fun updateTextStrategy() {
        maskManager?.unsettle()
        maskManager = null
        val mask = mask
        if (mask.isNullOrEmpty()) {
            editText.inputType = InputType.TYPE_CLASS_TEXT
            super.updateTextStrategy()
            return
        }
        val manager = MaskManager(Mask(mask))
        manager.setupTo(editText)
        manager.mask.keyListener?.let { editText.keyListener = it }
        maskManager = manager
        textStrategy = MaskedTextStrategy(manager) { onRawTextChanged(it) }
    }
}
