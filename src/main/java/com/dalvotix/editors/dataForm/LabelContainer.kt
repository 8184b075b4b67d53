/*
 * LabelContainer wraps exactly one child and sizes it from its width settings, which can be star,
 * auto or fixed, clamped by the minimum and maximum sizes. It reports its own size as the child's
 * size plus padding. measure must run before layout, because layout relies on the stored desired
 * width and on the child's measured size. layout then places the child inside the padded bounds
 * according to the child's gravity.
 */
package com.dalvotix.editors.dataForm

import android.graphics.Rect
import android.view.Gravity

import com.dalvotix.editors.coerceAtLeastDX
import com.dalvotix.editors.coerceAtMostDX
import com.dalvotix.editors.layout.ILayoutElement
import com.dalvotix.editors.layout.LayoutContainer
import com.dalvotix.editors.model.Thickness
import kotlin.math.min

internal class LabelContainer(id: String, child: ILayoutElement, orderIndex: Int = 1000, gravity: Int = Gravity.START or Gravity.TOP,
                              padding: Thickness = Thickness()) : LayoutContainer(id, mutableListOf(child), orderIndex, gravity, padding) {

    /**
     * When no visible child has any height, the result is 0 rather than just the padding, so an
     * empty label takes no space.
     */
    override val measuredHeight: Int
        get() = (children.filter { it.isVisible }.map { it.measuredHeight }.maxOrNull() ?: 0).let {
            if (it == 0) 0 else it + padding.vertical
        }

    override val measuredWidth: Int
        get() = if (desiredWidth == 0) 0 else desiredWidth + padding.horizontal

    private var desiredWidth = 0

    private var layoutContainer = Rect()

    private var layoutElement = Rect()

    override fun measure(width: Int, height: Int) {
        // Star and auto use the offered width; fixed uses the set size. For example, a fixed size
        // of 100 with 20 horizontal padding gives 80, and the last coerce then caps this at 280 if
        // the offered width is 300.
        val tempWidth = if (widthSettings.isStar || widthSettings.isAuto) width - padding.horizontal else widthSettings.size.toInt() - padding.horizontal
        val actualDesiredWidth = tempWidth.coerceAtMostDX(widthSettings.maxSize).coerceAtLeastDX(widthSettings.minSize).coerceAtMost(width - padding.horizontal)
        val actualDesiredHeight = height - padding.vertical
        val child = children.first()
        child.measure(actualDesiredWidth, actualDesiredHeight)
        // Auto shrinks to the child's content. A child measuring 120 within 280 available gives
        // 120; star or fixed keeps 280.
        val desiredWidth = if (widthSettings.isAuto) min(child.measuredWidth, actualDesiredWidth) else actualDesiredWidth
        this.desiredWidth = desiredWidth.coerceAtMostDX(widthSettings.maxSize).coerceAtLeastDX(widthSettings.minSize)
        super.measureBackgroundView()
    }

    override fun layout(left: Int, top: Int, right: Int, bottom: Int) {
        super.layout(left, top, right, bottom)
        positionX = left
        positionY = top
        layoutWidth = measuredWidth
        layoutHeight = measuredHeight
        layoutContainer.left = left + padding.start
        layoutContainer.top = top + padding.top
        // The child area is clipped both to the given bounds and to the measured size less padding.
        layoutContainer.right = min(right - padding.end, layoutContainer.left + measuredWidth - padding.horizontal)
        layoutContainer.bottom = min(bottom - padding.bottom, layoutContainer.top + measuredHeight - padding.vertical)
        val child = children.first()
        val childMeasuredWidth = child.measuredWidth
        val childMeasuredHeight = child.measuredHeight
        // Gravity.apply writes the child's rectangle inside layoutContainer into layoutElement.
        Gravity.apply(child.gravity, childMeasuredWidth, childMeasuredHeight, layoutContainer, layoutElement)
        child.layout(layoutElement.left, layoutElement.top, layoutElement.right, layoutElement.bottom)
    }
}
