/*
 * Wraps an editor in a vertical layout column whose visibility and width settings follow the
 * editor and whose width is the editor's width plus horizontal padding. Its height stacks the
 * visible children with spacing and padding. A top indent set from outside both adds to that
 * height and shifts the laid-out content down. Its baseline points at the middle of the editor's
 * edit box, so a row can line several columns up by it.
 */
package com.dalvotix.editors.dataForm

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.dalvotix.editors.EditBase
import com.dalvotix.editors.dataForm.protocols.DXSize
import com.dalvotix.editors.layout.Column
import com.dalvotix.editors.layout.ILayoutElement
import com.dalvotix.editors.layout.LayoutElement
import com.dalvotix.editors.model.Thickness

class DataFormEditorColumn(
        id: String,
        val editor: LayoutElement,
        private val label: ILayoutElement?,
        children: List<ILayoutElement>,
        orderIndex: Int = 1000,
        gravity: Int = Gravity.START or Gravity.TOP,
        padding: Thickness = Thickness()
) : Column(id, children, orderIndex, gravity, padding) {

    override var topIndent: Int = 0

    override var widthSettings: DXSize = editor.widthSettings

    /**
     * Each visible child adds its height plus itemSpacing, and one spacing is then taken back,
     * since none follows the last child. For example, heights 20 and 40 with spacing 8 and
     * vertical padding 10 give 28+48+10-8=78, plus topIndent, never below minHeight.
     */
    override val measuredHeight: Int
        get() =
            children.filter { it.isVisible }
                    .map { it.measuredHeight + itemSpacing }
                    .sum()
                    .let { result -> result + padding.vertical - itemSpacing + topIndent }
                    .coerceAtLeast(minHeight)

    override val baseline: Int
        get() {
            val editView = editor.view
            // When the first child is not the editor, its height is counted as sitting above the
            // editor.
            val labelHeight = if (children[0] == editor) 0 else children[0].measuredHeight
            val dxEdit = tryGetDXEdit(editView)
            if (dxEdit != null) {
                // With label 30, box top 10 and box height 40, the baseline is 30+10+20=60.
                return (labelHeight + dxEdit.boxRect.top + dxEdit.boxRect.height() / 2).toInt()
            }
            return labelHeight + editor.measuredHeight / 2
        }

    /**
     * Looks for an EditBase as the view itself or as the first child of a view group. If neither
     * matches it returns null, and the baseline falls back to half the editor's height.
     */
    private fun tryGetDXEdit(editView: View): EditBase? =
            when {
                editView is ViewGroup && editView.getChildAt(0) is EditBase -> editView.getChildAt(0) as EditBase
                editView is EditBase -> editView
                else -> null
            }

    // Visibility follows the editor; setting it directly has no effect.
    override var isVisible: Boolean
        get() = editor.isVisible
        set(value) {}

    override fun layout(left: Int, top: Int, right: Int, bottom: Int) {
        // Moving the top down by topIndent places the content below the extra height that
        // measuredHeight counts.
        super.layout(left, top + topIndent, right, bottom)
    }

    override val measuredWidth: Int
        get() = editor.measuredWidth + padding.horizontal
}
