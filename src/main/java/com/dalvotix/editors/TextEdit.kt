package com.dalvotix.editors

import android.content.Context
import android.text.method.KeyListener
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
    /** The editor's own keyboard (text, password, multi-line), kept while a mask sets its own. */
    private var ownKeyListener: KeyListener? = null
    private var ownInputType = 0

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
        maskManager?.let {
            it.unsettle()
            editText.keyListener = ownKeyListener
            editText.setRawInputType(ownInputType)
        }
        maskManager = null
        val mask = mask
        if (mask.isNullOrEmpty()) {
            super.updateTextStrategy()
            return
        }
        ownKeyListener = editText.keyListener
        ownInputType = editText.inputType
        val manager = MaskManager(Mask(mask))
        manager.setupTo(editText)
        manager.mask.keyListener?.let { editText.keyListener = it }
        maskManager = manager
        textStrategy = MaskedTextStrategy(manager) { onRawTextChanged(it) }
    }
}
