/*
 * Builds layout elements for a picker-style editor directly on the abstract edit factory, taking
 * no counter view, and adds a primary action image. endImages places that image after the clear
 * image, so the init block must have stored it before endImages is read.
 */
package com.dalvotix.editors.layout.factories

import android.view.View
import android.widget.TextView

import com.dalvotix.editors.layout.ILayoutElement
import com.dalvotix.editors.layout.LayoutElement
import com.dalvotix.editors.layout.LayoutElementType

class PickerEditLayoutElementsFactory(editorView: TextView, labelView: View, leadingImage: View,
                                      trailingImage: View, clearImage: View, primaryImage: View,
                                      errorImage: View, errorView: View, helperView: View,
                                      suffixView: View, prefixView: View)
    : AbstractEditLayoutElementsFactory(editorView, labelView, leadingImage, trailingImage,
    clearImage, errorImage, errorView, helperView, suffixView, prefixView) {

    init {
        // Uses the name "primary_icon" with the same orderIndex 1001 and end-image position as the
        // password factory's icon.
        elements[LayoutElementType.PRIMARY_ACTION_IMAGE] = LayoutElement("primary_icon", primaryImage,
                orderIndex = 1001)
    }

    /**
     * Uses the same four-element order as the password factory: clear, primary, end, error. Each
     * lookup uses !!, so a map lacking any of these keys throws.
     */
    override val endImages: List<ILayoutElement> get() {
        return mutableListOf<ILayoutElement>(elements[LayoutElementType.CLEAR_IMAGE]!!,
                elements[LayoutElementType.PRIMARY_ACTION_IMAGE]!!,
                elements[LayoutElementType.END_IMAGE]!!, elements[LayoutElementType.ERROR_IMAGE]!!)
    }
}
