/*
 * Extends the abstract edit factory with a character counter. The init block stores the counter,
 * applyStyle sets its start margin after the base styling, and bottomElements returns it after the
 * error and helper texts. The password factory derives from this class, so it inherits the counter
 * and these overrides.
 */
package com.dalvotix.editors.layout.factories

import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.dalvotix.editors.layout.ILayoutElement
import com.dalvotix.editors.layout.LayoutElement
import com.dalvotix.editors.layout.LayoutElementType
import com.dalvotix.editors.model.Thickness
import com.dalvotix.editors.style.TextEditStyle

open class TexEditLayoutElementsFactory(editorView: TextView, labelView: View,leadingImage: View,
                                        trailingImage: View, errorImage: View, errorView: View,
                                        helperView: View, suffixView: View, prefixView: View,
                                        clearImage: View, counterView: View)
    : AbstractEditLayoutElementsFactory(editorView, labelView, leadingImage, trailingImage, clearImage,
    errorImage, errorView, helperView, suffixView, prefixView) {

    init {
        // Gravity.END or Gravity.TOP combines the two flag values into a single gravity for the
        // counter.
        elements[LayoutElementType.COUNTER] = LayoutElement("counter", counterView, Gravity.END or Gravity.TOP)
    }

    override fun applyStyle(style: TextEditStyle) {
        // Base styling runs first. Then only the counter's start margin is set, from
        // characterCounterStartIndent, with the other sides zero.
        super.applyStyle(style)
        elements[LayoutElementType.COUNTER]!!
            .margins = Thickness(style.characterCounterStartIndent, 0, 0, 0)
    }

    /**
     * Creates a fresh list on each read, with the counter last, after the error and helper text. A
     * missing ERROR_TEXT or HELPER_TEXT entry makes the !! throw.
     */
    override val bottomElements: List<ILayoutElement> get() {
        return mutableListOf<ILayoutElement>(elements[LayoutElementType.ERROR_TEXT]!!,
            elements[LayoutElementType.HELPER_TEXT]!!, elements[LayoutElementType.COUNTER]!!)
    }
}
