/*
 * Extends the text-edit element factory with a password icon, stored as the primary action image.
 * It also overrides the end-image list so that the icon sits between the clear image and the end
 * image.
 */
package com.dalvotix.editors.layout.factories

import android.view.View
import android.widget.TextView

import com.dalvotix.editors.layout.ILayoutElement
import com.dalvotix.editors.layout.LayoutElement
import com.dalvotix.editors.layout.LayoutElementType

open class PasswordLayoutElementsFactory(editorView: TextView, labelView: View, leadingImage: View,
                                         trailingImage: View, errorImage: View, errorView: View,
                                         helperView: View, suffixView: View, prefixView: View,
                                         clearImage: View, counterView: View, passwordImage: View)
    : TexEditLayoutElementsFactory(editorView, labelView, leadingImage, trailingImage, errorImage,
    errorView, helperView, suffixView, prefixView, clearImage, counterView) {
    init {
        // The key must match the one endImages reads back. orderIndex is given as 1001 here, while
        // the counter element in the parent takes the LayoutElement default.
        elements[LayoutElementType.PRIMARY_ACTION_IMAGE] = LayoutElement("password_icon", passwordImage,
            orderIndex = 1001)
    }

    /**
     * Builds a new list on each read, in the order clear, password, end, error. If any of these
     * keys is missing from elements, the !! throws a NullPointerException.
     */
    override val endImages: List<ILayoutElement> get() {
        return mutableListOf<ILayoutElement>(elements[LayoutElementType.CLEAR_IMAGE]!!,
            elements[LayoutElementType.PRIMARY_ACTION_IMAGE]!!,
            elements[LayoutElementType.END_IMAGE]!!, elements[LayoutElementType.ERROR_IMAGE]!!)
    }
}
