/*
 * Arranges visible children along a horizontal strip inside padding, spacing them by itemSpacing.
 * The measuredWidth and measuredHeight getters report the natural size: the widths added together,
 * and the tallest child plus vertical padding. measure hands each child the width still left, in
 * orderIndex order. layout then places the children, using widths already set by measure, so
 * measure must run first. Children with RIGHT gravity fill from the end edge and all others fill
 * from the start edge.
 */
package com.dalvotix.editors.layout

import android.view.Gravity
import com.dalvotix.editors.model.Thickness

open class Row constructor(
    id: String,
    children: List<ILayoutElement>,
    orderIndex: Int = 1000,
    gravity: Int = Gravity.START or Gravity.TOP,
    padding: Thickness = Thickness()
) : LayoutContainer(id, children, orderIndex, gravity, padding) {

    override val measuredWidth: Int get() {
        // Each child adds its width plus itemSpacing, and one spacing is removed at the end, so
        // spacing sits only between children. Example: widths 40 and 60, spacing 8, horizontal
        // padding 10 gives 48 + 68 + 10 - 8 = 118.
        var size = children.filter { it.isVisible }.map { it.measuredWidth + itemSpacing }.sum() + padding.horizontal - itemSpacing
        return size.coerceAtLeast(minWidth)
    }

    override val measuredHeight: Int get() {
        var size = children.filter { it.isVisible }.map { it.measuredHeight }.maxOrNull() ?: 0
        // Padding and topIndent count only when some visible child has height, so a row with
        // nothing to show shrinks to minHeight.
        size += if (size > 0) padding.vertical + topIndent else 0
        return size.coerceAtLeast(minHeight)
    }

    override fun measure(width: Int, height: Int) {
        var slidingWidth = width.coerceAtLeast(minWidth) - padding.horizontal
        val fixedHeight = height - padding.vertical
        for (child in children.sortedBy { it.orderIndex }) {
            if (!child.isVisible) continue

            // Once the width is used up, the later children are not measured again and keep their
            // previous sizes.
            if (slidingWidth <= 0) break

            child.measure(slidingWidth, fixedHeight)
            // Can go negative after a wide child, and the next pass then exits at the check above.
            slidingWidth -= child.measuredWidth + itemSpacing
        }
        super.measureBackgroundView()
    }

    override fun layout(left: Int, top: Int, right: Int, bottom: Int) {
        super.layout(left, top, right, bottom)
        positionX = left
        positionY = top
        layoutWidth = (right - left).coerceAtLeast(minWidth)
        layoutHeight =  bottom - top

        var slidingStart = left + padding.start
        var slidingEnd = left + layoutWidth - padding.end
        val fixedY = top + padding.top + topIndent

        for (child in children.sortedBy { it.orderIndex }) {
            // The start and end cursors move toward each other, so the loop stops when they meet
            // or cross.
            if (slidingStart >= slidingEnd) break

            if (!child.isVisible) continue

            val absoluteGravity = Gravity.getAbsoluteGravity(child.gravity, layoutDirection)
            val horizontalGravity = absoluteGravity and Gravity.HORIZONTAL_GRAVITY_MASK
            val verticalGravity = absoluteGravity and Gravity.VERTICAL_GRAVITY_MASK

            val childTop = when(verticalGravity) {
                // Centers the child between the top edge, which includes topIndent, and the bottom
                // padding edge.
                Gravity.CENTER_VERTICAL -> fixedY + (bottom - padding.bottom - fixedY - child.measuredHeight)/2
                Gravity.BOTTOM -> bottom - padding.bottom - child.measuredHeight
                else -> fixedY
            }
            val childLeft = when(horizontalGravity) {
                Gravity.RIGHT -> slidingEnd - child.measuredWidth
                else -> slidingStart
            }

            // The right bound is the current end cursor, not childLeft plus the width, so each
            // child is offered all the space that is left.
            child.layout(childLeft, childTop, slidingEnd, childTop + child.measuredHeight)

            if (horizontalGravity == Gravity.RIGHT)
                slidingEnd -= child.measuredWidth + itemSpacing
            else slidingStart += child.measuredWidth + itemSpacing
        }
    }
}
