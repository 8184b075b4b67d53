/*
 * Adds a submit image to the base element set, stored as PRIMARY_ACTION_IMAGE, and inserts it into
 * the end images after the clear icon.
 */
package com.dalvotix.editors.layout.factories

import android.view.View
import android.widget.TextView
import com.dalvotix.editors.layout.ILayoutElement
import com.dalvotix.editors.layout.LayoutElement
import com.dalvotix.editors.layout.LayoutElementType

class AutoCompleteLayoutElementsFactory(
    editorView: TextView,
    labelView: View,
    leadingImage: View,
    trailingImage: View,
    errorImage: View,
    errorView: View,
    helperView: View,
    suffixView: View,
    prefixView: View,
    clearImage: View,
    submitImage: View
): AbstractEditLayoutElementsFactory(editorView, labelView, leadingImage, trailingImage, clearImage, errorImage, errorView, helperView, suffixView, prefixView) {

    override val endImages: List<ILayoutElement> get() = mutableListOf(
        elements[LayoutElementType.CLEAR_IMAGE]!!,
        elements[LayoutElementType.PRIMARY_ACTION_IMAGE]!!,
        elements[LayoutElementType.END_IMAGE]!!,
        elements[LayoutElementType.ERROR_IMAGE]!!
    )

    /**
     * orderIndex 1001 falls between the clear icon at 1000 and the trailing image at 1002, so the
     * index order matches the endImages list.
     */
    init {
        elements[LayoutElementType.PRIMARY_ACTION_IMAGE] = LayoutElement("query_icon", submitImage, orderIndex = 1001)
    }
}
