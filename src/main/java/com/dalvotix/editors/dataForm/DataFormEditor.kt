/*
 * Places one editor view in a data form slot, honouring margins, a top indent, gravity and min/max
 * width settings. measure gives the child and the container view the same specs and stores a
 * clamped desiredWidth, which measuredWidth reports. layout positions the container with
 * Gravity.apply. measure must run first because layout reads the child's measured size.
 */
package com.dalvotix.editors.dataForm

import android.graphics.Rect
import android.view.Gravity
import android.view.View

import com.dalvotix.editors.coerceAtLeastDX
import com.dalvotix.editors.coerceAtMostDX
import com.dalvotix.editors.dataForm.protocols.DXSize
import com.dalvotix.editors.layout.LayoutElement
import com.dalvotix.editors.model.Thickness

import kotlin.math.min

internal class DataFormEditor(
        id: String,
        viewContainer: View,
        private val child: View,
        gravity: Int = Gravity.START or Gravity.CENTER_VERTICAL,
        orderIndex: Int = 1000,
        margins: Thickness = Thickness(),
        widthSettings: DXSize = DXSize(0f, 0, 0, false, true))
    : LayoutElement(id, viewContainer, gravity, orderIndex, margins, widthSettings) {

    override val measuredWidth: Int get() = if (this.desiredWidth == 0) 0 else this.desiredWidth + this.margins.horizontal

    override val measuredHeight: Int get() = if (this.isVisible) this.child.measuredHeight + margins.vertical + topIndent else 0

    private var desiredWidth: Int = 0
    private val layoutContainer = Rect()
    private val layoutElement = Rect()

    override fun measure(width: Int, height: Int) {
        // Capping at 10000 before margins are removed keeps a huge parent height from becoming the
        // child's limit.
        val h = View.MeasureSpec.makeMeasureSpec(height.coerceAtMost(10000) - margins.vertical, View.MeasureSpec.AT_MOST)
        var w = 0
        // With FILL_HORIZONTAL and width 300 with horizontal margins 16, a star editor gets
        // EXACTLY 284 and an auto one AT_MOST 284; a fixed size is passed without subtracting
        // margins.
        if (this.gravity and Gravity.HORIZONTAL_GRAVITY_MASK == Gravity.FILL_HORIZONTAL) {
            if (this.widthSettings.isStar) w = View.MeasureSpec.makeMeasureSpec(width - margins.horizontal, View.MeasureSpec.EXACTLY)
            else if (this.widthSettings.isAuto) w = View.MeasureSpec.makeMeasureSpec(width - margins.horizontal, View.MeasureSpec.AT_MOST)
            else w = View.MeasureSpec.makeMeasureSpec(this.widthSettings.size.toInt(), View.MeasureSpec.EXACTLY)
        } else {
            val calculatedW = if (this.widthSettings.isStar || this.widthSettings.isAuto) width - margins.horizontal
            else this.widthSettings.size.toInt() - margins.horizontal
            // Here w is a plain int with no mode bits, which MeasureSpec reads as UNSPECIFIED with
            // that size; it is clamped to the DX limits and then to the room left after margins.
            w = calculatedW.coerceAtMostDX(this.widthSettings.maxSize).coerceAtLeastDX(this.widthSettings.minSize)
                    .coerceAtMost(width - margins.horizontal)
        }

        this.child.measure(w, h)
        this.view.measure(w, h)

        // In auto mode this keeps the smaller of the child's width and the offered width, so a
        // narrow child does not claim the whole slot.
        this.desiredWidth = if (this.gravity and Gravity.HORIZONTAL_GRAVITY_MASK == Gravity.FILL_HORIZONTAL) this.child.measuredWidth else if (this.widthSettings.isAuto)
            min(this.child.measuredWidth, w).coerceAtMostDX(this.widthSettings.maxSize).coerceAtLeastDX(this.widthSettings.minSize)
        else w.coerceAtMostDX(this.widthSettings.maxSize).coerceAtLeastDX(this.widthSettings.minSize)
    }

    override fun layout(l: Int, t: Int, r: Int, b: Int) {
        this.positionX = l
        this.positionY = t
        this.layoutWidth = r - l
        this.layoutHeight = b - t
        if (this.widthSettings.isStar) {
            layoutContainer.left = positionX + margins.start
            layoutContainer.top = positionY + margins.top + topIndent
            layoutContainer.right = positionX + layoutWidth - margins.end
            layoutContainer.bottom = positionY + layoutHeight - margins.bottom
        } else {
            layoutContainer.left = positionX + margins.start
            layoutContainer.top = positionY + margins.top + topIndent
            layoutContainer.right = positionX + margins.start + child.measuredWidth
            layoutContainer.bottom = positionY + margins.top + topIndent + child.measuredHeight
        }
        // The placed box is no wider than the slot minus margins, e.g. slot 300, margins 16 and
        // child 400 give 284; both Rects are reused across calls.
        Gravity.apply(gravity, min(child.measuredWidth, r - l - margins.horizontal), child.measuredHeight, layoutContainer, layoutElement)
        this.view.layout(layoutElement.left, layoutElement.top, layoutElement.right, layoutElement.bottom)
    }
}
