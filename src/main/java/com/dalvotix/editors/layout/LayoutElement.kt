/*
 * Adapts a single Android View to the layout system. measure turns the width and height settings,
 * minus margins, into MeasureSpecs and measures the view. measuredWidth and measuredHeight then
 * report the view's size plus margins, or 0 when hidden. layout records the slot it was given and
 * places the view inside its margins and topIndent. measure must run before the measured sizes are
 * read and before layout.
 */
package com.dalvotix.editors.layout

import android.view.Gravity
import android.view.View
import com.dalvotix.editors.coerceAtLeastDX
import com.dalvotix.editors.coerceAtMostDX
import com.dalvotix.editors.dataForm.protocols.DXSize
import com.dalvotix.editors.model.Thickness

open class LayoutElement(
    override val id: String,
    val view: View,
    override var gravity: Int = Gravity.START or Gravity.CENTER_VERTICAL,
    override var orderIndex: Int = 1000,
    override var margins: Thickness = Thickness(),
    override var widthSettings: DXSize = DXSize(isAuto = true),
    var heightSettings: DXSize = DXSize(isAuto = true),
    var applyMarginForZeroSize: Boolean = true
) : ILayoutView {

    /**
     * This flag is combined with the view's own state. Only GONE hides the element, so an
     * INVISIBLE view still takes up space.
     */
    private var isContainerVisible: Boolean = true
    override var isVisible: Boolean get() = view.visibility != View.GONE && isContainerVisible
    set(v) {
        isContainerVisible = v
    }

    /**
     * The baseline is half the view's height and ignores margins and topIndent.
     */
    override val baseline get() = view.measuredHeight / 2

    override var alpha: Float
        get() = view.alpha
        set(v) {
            view.alpha = v
        }
    /**
     * When applyMarginForZeroSize is false, a view measured at zero width takes no margin space
     * either. Otherwise the view width plus horizontal margins is clamped to widthSettings' max
     * and min sizes.
     */
    override val measuredWidth: Int get() =
        if (isVisible)
            if (!applyMarginForZeroSize && view.measuredWidth <= 0) 0
            else (view.measuredWidth + margins.horizontal)
                .coerceAtMostDX(widthSettings.maxSize)
                .coerceAtLeastDX(widthSettings.minSize)
        else
            0

    /**
     * Unlike the width, the height adds topIndent and is not clamped to any min or max.
     */
    override val measuredHeight: Int get() =
        if (isVisible)
            if (!applyMarginForZeroSize && view.measuredHeight <= 0) 0
            else view.measuredHeight + margins.vertical + topIndent
        else
            0

    override var positionX: Int = 0
    override var positionY: Int = 0
    override var layoutWidth: Int = 0
    override var layoutHeight: Int = 0
    override var topIndent: Int = 0

    /**
     * This constructor lets subclasses rebuild an element from an existing one, sharing the same
     * view and settings objects.
     */
    protected constructor(item: LayoutElement) : this(
        item.id,
        item.view,
        item.gravity,
        item.orderIndex,
        item.margins,
        item.widthSettings,
        item.heightSettings,
        item.applyMarginForZeroSize
    )

    override fun measure(width: Int, height: Int) {
        // Star and auto widths start from the available width; a fixed width starts from its own
        // size. Margins are taken off and the result is clamped. For example, an available 300
        // with 20 of horizontal margin gives 280 before clamping.
        val w =
            if (widthSettings.isStar or widthSettings.isAuto) (width - margins.horizontal)
                .coerceAtMostDX(widthSettings.maxSize)
                .coerceAtLeastDX(widthSettings.minSize)
            else (widthSettings.size.toInt() - margins.horizontal)
                .coerceAtMostDX(widthSettings.maxSize)
                .coerceAtLeastDX(widthSettings.minSize)

        // Star and fixed widths force the exact size. Auto uses AT_MOST, so the view may be
        // narrower.
        val w_MeasureSpec = when {
            widthSettings.isStar -> View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY)
            widthSettings.isAuto -> View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST)
            else -> View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY)
        }

        // The height gets no min/max clamp. Auto lets the view take up to the available height
        // minus vertical margins.
        val h_MeasureSpec = when {
            heightSettings.isAuto ->
                View.MeasureSpec.makeMeasureSpec(height - margins.vertical, View.MeasureSpec.AT_MOST)
            else ->
                View.MeasureSpec.makeMeasureSpec(heightSettings.size.toInt() - margins.vertical, View.MeasureSpec.EXACTLY)
        }

        view.measure(w_MeasureSpec, h_MeasureSpec)
    }

    override fun layout(left: Int, top: Int, right: Int, bottom: Int) {
        positionX = left
        positionY = top
        layoutWidth = right - left
        layoutHeight = bottom - top

        // A star width stretches the view to the slot's right edge minus the end margin. Otherwise
        // the view keeps its measured width: a left of 10, a start margin of 4 and a width of 50
        // give a right edge of 64.
        val viewRight =
            if (widthSettings.isStar) right - margins.end
            else positionX + margins.start + view.measuredWidth

        // The top is pushed down by the top margin and topIndent, and the bottom follows the
        // measured height.
        view.layout(
            positionX + margins.start, positionY + margins.top + topIndent,
            viewRight, positionY + margins.top + topIndent + view.measuredHeight
        )
    }
}
