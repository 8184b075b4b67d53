package com.dalvotix.editors.layout

import android.view.Gravity
import com.dalvotix.editors.model.Thickness

/**
 * A container that stacks its children vertically, one below another.
 *
 * This class is used to manage the vertical arrangement and layout of child elements
 * within a `LayoutContainer`. It considers padding, item spacing, and visibility of
 * children elements when measuring and laying out their positions.
 *
 * @param id The identifier of the column.
 * @param children The list of child layout elements contained within the column.
 * @param orderIndex The order index of the column in its parent layout.
 * @param gravity The gravity of the column, defining its alignment within the parent.
 * @param padding The padding for the column, represented as a [Thickness] object.
 */
open class Column(
    id: String, children: List<ILayoutElement>, orderIndex: Int = 1000, gravity: Int = Gravity.TOP or Gravity.START,
    padding: Thickness = Thickness()
) :
    LayoutContainer(id, children, orderIndex, gravity, padding) {
    /**
     * Widest visible child plus horizontal padding, or just the padding when no child is visible.
     * Children 40 and 60 wide with padding 8 on each side give 76.
     */
    override val measuredWidth: Int
        get() = (children.filter { it.isVisible }
            .map { it.measuredWidth }.maxOrNull() ?: 0) + padding.horizontal

    override fun measure(width: Int, height: Int) {
        val restWidth = (width - padding.horizontal).coerceAtLeast(0)
        // The available height is first raised to minHeight, and only then is the padding removed.
        var restHeight = (height.coerceAtLeast(minHeight)) - padding.vertical
        for (child in children) {
            if (!child.isVisible)
                continue
            // Once the vertical space is used up, the remaining visible children are not measured
            // again and keep their previous measurements.
            if (restHeight <= 0)
                break
            child.measure(restWidth, restHeight)
            restHeight -= child.measuredHeight + itemSpacing
        }
        super.measureBackgroundView()
    }

    /**
     * Each visible child adds its height plus one spacing, and one spacing is then taken back.
     * Heights 20 and 30 with spacing 4 and vertical padding 10 give 24 + 34 + 10 - 4 = 64.
     */
    override val measuredHeight: Int
        get() = (children.filter { it.isVisible }
            .map { it.measuredHeight + itemSpacing }.sum() + padding.vertical - if (isVisible) itemSpacing else 0).
        coerceAtLeast(minHeight)

    override fun layout(left: Int, top: Int, right: Int, bottom: Int) {
        // The bounds are stretched downward so the column is never laid out shorter than
        // minHeight.
        val clampedBottom = bottom.coerceAtLeast(top + minHeight)
        super.layout(left, top, right, clampedBottom)
        positionX = left
        positionY = top
        layoutWidth = right - left
        layoutHeight = clampedBottom - top
        val childLeft = left + padding.start
        var childTop = top + padding.top
        for (child in children) {
            // Children that would start at or below the bottom edge are not laid out.
            if (childTop >= clampedBottom)
                break
            if (!child.isVisible)
                continue
            // Every child gets the full inner width but only its own measured height.
            child.layout(childLeft, childTop, right - padding.end, childTop + child.measuredHeight)
            childTop += child.measuredHeight + itemSpacing
        }
    }
}
