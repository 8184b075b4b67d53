/*
 * Places a data-form editor column and its label side by side in a row, with the label before the
 * editor, after it, or left out, depending on the label position. Measuring finds the largest
 * baseline among the visible children. It then gives each child a top indent equal to its gap from
 * that baseline, so all the baselines line up.
 */
package com.dalvotix.editors.dataForm

import android.view.Gravity
import com.dalvotix.editors.dataForm.protocols.EditorLabelPosition
import com.dalvotix.editors.layout.ILayoutElement
import com.dalvotix.editors.layout.Row
import com.dalvotix.editors.model.Thickness

open class DataFormEditorItem(
        val editor: DataFormEditorColumn,
        val label: ILayoutElement,
        private val labelIndent: Int,
        private val labelPosition: EditorLabelPosition,
        orderIndex: Int = 1000,
        gravity: Int = Gravity.START or Gravity.TOP,
        padding: Thickness = Thickness()
) : Row("data_form_editor_item", editorItemChildren(editor, label, labelPosition), orderIndex, gravity, padding) {

    override var baseline: Int = 0
    /**
     * The label indent is used as spacing only while a visible label sits left or right. In every
     * other case a read yields 0, whatever value is stored.
     */
    override var itemSpacing: Int = labelIndent
        get() =
            if (label.isVisible && (labelPosition == EditorLabelPosition.LEFT || labelPosition == EditorLabelPosition.RIGHT))
                field
            else
                0

    // Aligns the visible children on a common baseline.
    override fun measure(width: Int, height: Int) {
        // Baseline starts again from 0, so a child that shrank lowers it.
        baseline = 0
        // Baselines of 12 and 20 give a row baseline of 20.
        for (child in children) {
            if (child.isVisible)
                baseline = baseline.coerceAtLeast(child.baseline)
        }
        for (child in children) {
            if (child.isVisible)
                // The child with baseline 12 gets topIndent 8 and the other gets 0. Hidden
                // children keep their previous indent.
                child.topIndent = baseline - child.baseline
        }
        // Child baselines are read as they currently stand, so they must already reflect the
        // children's current sizes.
        super.measureBackgroundView()
    }

    /**
     * Lets subclasses rebuild an item from another one's editor, label and layout settings, with
     * the child list created again in the same order.
     */
    protected constructor(item: DataFormEditorItem) : this(
            item.editor,
            item.label,
            item.labelIndent,
            item.labelPosition,
            item.orderIndex,
            item.gravity,
            item.padding)
}

/**
 * Any label position other than LEFT or RIGHT leaves the label out of the children, so it takes no
 * part in baseline alignment.
 */
private fun editorItemChildren(editor: DataFormEditorColumn, label: ILayoutElement, labelPosition: EditorLabelPosition): MutableList<ILayoutElement> =
        when (labelPosition) {
            EditorLabelPosition.LEFT -> mutableListOf(label, editor)
            EditorLabelPosition.RIGHT -> mutableListOf(editor, label)
            else -> mutableListOf(editor)
        }
