/*
 * Wraps the given editor views into layout elements, each stored under a LayoutElementType key
 * during construction. The getters build new lists from that map on each access and sort them by
 * placement: content, start images, end images and bottom texts. Each getter uses !!, so every key
 * it reads must be registered, and subclasses add their own keys in their init blocks. applyStyle
 * changes margins and the editor's minimum width, and makes one of the two label variants visible.
 */
package com.dalvotix.editors.layout.factories

import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.dalvotix.editors.EditBase
import com.dalvotix.editors.dataForm.protocols.DXSize
import com.dalvotix.editors.layout.EditorContentElement
import com.dalvotix.editors.layout.ILayoutElement
import com.dalvotix.editors.layout.ILayoutView
import com.dalvotix.editors.layout.LayoutElement
import com.dalvotix.editors.layout.LayoutElementType
import com.dalvotix.editors.layout.OutlinedLabel
import com.dalvotix.editors.model.Thickness
import com.dalvotix.editors.style.TextEditStyle

open class AbstractEditLayoutElementsFactory(
    editorView: TextView,
    labelView: View,
    leadingImage: View,
    trailingImage: View,
    clearImage: View,
    errorImage: View,
    errorView: View,
    helperView: View,
    suffixView: View,
    prefixView: View): ILayoutElementsFactory{

    /**
     * Protected so that subclasses can register extra element types; any key read by a getter but
     * never stored throws NullPointerException.
     */
    protected val elements = HashMap<LayoutElementType, ILayoutView>()

    /**
     * The same instance is stored under EDITOR, so the content list and contentElement refer to
     * one object.
     */
    override val contentElement = EditorContentElement("editor", editorView)
    override val outlinedLabel: ILayoutView get() = elements[LayoutElementType.LABEL_OUTLINE]!!
    override val filledLabel: ILayoutElement get() = elements[LayoutElementType.LABEL_FILLED]!!
    /**
     * The list order is prefix, editor, suffix.
     */
    override val content: List<ILayoutElement> get() = mutableListOf(
        elements[LayoutElementType.PREFIX]!!,
        elements[LayoutElementType.EDITOR]!!,
        elements[LayoutElementType.SUFFIX]!!)
    override val startImages: List<ILayoutElement> get() = mutableListOf(
        elements[LayoutElementType.START_IMAGE]!!)
    /**
     * The orderIndex values 1000, 1002 and 1003 match this list order.
     */
    override val endImages: List<ILayoutElement> get() = mutableListOf(
        elements[LayoutElementType.CLEAR_IMAGE]!!,
        elements[LayoutElementType.END_IMAGE]!!,
        elements[LayoutElementType.ERROR_IMAGE]!!
    )
    override val bottomElements: List<ILayoutElement> get() = mutableListOf(
        elements[LayoutElementType.ERROR_TEXT]!!,
        elements[LayoutElementType.HELPER_TEXT]!!
    )

    init {
        elements[LayoutElementType.EDITOR] = contentElement
        elements[LayoutElementType.SUFFIX] = LayoutElement("suffix", suffixView, Gravity.END or Gravity.CENTER_VERTICAL)
        elements[LayoutElementType.PREFIX] = LayoutElement("prefix", prefixView, Gravity.START or Gravity.CENTER_VERTICAL)
        elements[LayoutElementType.LABEL_FILLED] = LayoutElement("label_filled", labelView)
        // labelView is wrapped twice, once filled and once outlined; applyStyle keeps only one of
        // them visible.
        elements[LayoutElementType.LABEL_OUTLINE] = OutlinedLabel("label_outlined", labelView, size = DXSize.Auto())
        elements[LayoutElementType.START_IMAGE] = LayoutElement("leading", leadingImage)
        elements[LayoutElementType.CLEAR_IMAGE] = LayoutElement("clear_icon", clearImage, orderIndex = 1000)
        elements[LayoutElementType.END_IMAGE] = LayoutElement("trailing", trailingImage, orderIndex = 1002)
        elements[LayoutElementType.ERROR_IMAGE] = LayoutElement("error_icon", errorImage, orderIndex = 1003)
        elements[LayoutElementType.ERROR_TEXT] = LayoutElement("error", errorView, orderIndex = 1001)
        elements[LayoutElementType.HELPER_TEXT] = LayoutElement("helper", helperView, orderIndex = 1001)
    }

    override fun applyStyle(style: TextEditStyle) {

        contentElement.minEditorWidth = style.minEditorWidth
        // affixIndent goes in the third slot, which the outlined label fills from boxPadding.end,
        // so it sits on the side facing the editor; the suffix gets it on the opposite side.
        elements[LayoutElementType.PREFIX]!!.margins = Thickness(0, 0, style.affixIndent, 0)
        elements[LayoutElementType.SUFFIX]!!.margins = Thickness(style.affixIndent, 0, 0, 0)
        elements[LayoutElementType.LABEL_OUTLINE]!!.margins = Thickness(style.boxPadding.start, 0, style.boxPadding.end, 0)

        // Every border mode other than outlined shows the filled label.
        if (style.borderMode == EditBase.BORDER_MODE_OUTLINED) {
            elements[LayoutElementType.LABEL_OUTLINE]!!.isVisible = true
            elements[LayoutElementType.LABEL_FILLED]!!.isVisible = false
        }
        else {
            elements[LayoutElementType.LABEL_OUTLINE]!!.isVisible = false
            elements[LayoutElementType.LABEL_FILLED]!!.isVisible = true
        }
    }
}
