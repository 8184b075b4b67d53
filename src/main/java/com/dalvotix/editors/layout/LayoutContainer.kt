/*
 * Abstract base for layout containers that hold child elements and an optional background view.
 * Visibility and alpha come from the children, and the background is sized and placed to the
 * container's own bounds. Subclasses supply the measured size and place the children. They should
 * call measureBackgroundView once that size is final.
 */
package com.dalvotix.editors.layout

import android.view.View
import com.dalvotix.editors.dataForm.protocols.DXSize
import com.dalvotix.editors.model.Thickness

abstract class LayoutContainer(
    override val id: String,
    children: List<ILayoutElement>,
    override var orderIndex: Int,
    override var gravity: Int,
    override var padding: Thickness,
    override var layoutDirection: Int = View.LAYOUT_DIRECTION_LTR
) : ILayoutContainer {
    /**
     * The constructor list is copied, so adding or removing children never changes the caller's
     * list.
     */
    override val children: MutableList<ILayoutElement> = children.toMutableList()
    // the container is shown only if it is visible itself and has at least one visible child
    private var isContainerVisible: Boolean = true
    override var isVisible: Boolean
        get() = isContainerVisible && children.any { it.isVisible }
        set(v) {
            isContainerVisible = v
        }
    override var backgroundView: View? = null
    override var widthSettings = DXSize()
    /**
     * The getter averages the children's alpha, so 0.5 and 1.0 give 0.75. With no children the
     * average is NaN. The setter pushes one value to every child.
     */
    override var alpha: Float
        get() = children.map { it.alpha }.average().toFloat()
        set(v) {
            children.forEach { it.alpha = v }
        }

    override var minHeight: Int = 0
    override var minWidth: Int = 0
    override var itemSpacing: Int = 0

    override var topIndent: Int = 0
    override var positionX: Int = 0
    override var positionY: Int = 0
    override var layoutWidth: Int = 0
    override var layoutHeight: Int = 0

    /**
     * The baseline sits half the measured height below the top padding. For example, a top padding
     * of 8 and a height of 40 give 28.
     */
    override val baseline: Int get() = padding.top + measuredHeight / 2

    /**
     * Only the background is placed here. Subclasses must place the children themselves.
     */
    override fun layout(left: Int, top: Int, right: Int, bottom: Int) {
        backgroundView?.layout(left, top, right, bottom)
    }

    /**
     * EXACTLY specs force the background to the container's measured size. Call this after that
     * size is known, or the background keeps stale dimensions.
     */
    protected fun measureBackgroundView() {
        backgroundView?.apply {
            val width = this@LayoutContainer.measuredWidth
            val height = this@LayoutContainer.measuredHeight
            measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        }
    }
}
