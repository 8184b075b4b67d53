/*
 * Places an editor in a slot like DataFormEditor but without gravity or min/max clamping,
 * reporting the child's own measured size plus margins while visible. Child and container view get
 * identical specs, and layout reads the child's measured size, so measure must come first.
 */
package com.dalvotix.editors.dataForm

import android.view.Gravity
import android.view.View

import com.dalvotix.editors.dataForm.protocols.DXSize
import com.dalvotix.editors.layout.LayoutElement
import com.dalvotix.editors.model.Thickness

internal class UnclampedDataFormEditor(
        id: String,
        viewContainer: View,
        private val child: View,
        gravity: Int = Gravity.START or Gravity.CENTER_VERTICAL,
        orderIndex: Int = 1000,
        margins: Thickness = Thickness(),
        widthSettings: DXSize = DXSize(0f, 0, 0, false, true))
    : LayoutElement(id, viewContainer, gravity, orderIndex, margins, widthSettings) {

    override val measuredWidth: Int get() = if (this.isVisible) this.child.measuredWidth + margins.horizontal else 0

    override val measuredHeight: Int get() =
        if (this.isVisible) this.child.measuredHeight + margins.vertical + topIndent else 0

    override fun measure(width: Int, height: Int) {
        val w = when {
            // Star asks for exactly the slot width minus margins and auto for at most that, e.g.
            // 300 with margins 16 gives 284; a fixed size is used as is.
            this.widthSettings.isStar -> View.MeasureSpec.makeMeasureSpec(width - margins.horizontal, View.MeasureSpec.EXACTLY)
            this.widthSettings.isAuto -> View.MeasureSpec.makeMeasureSpec(width - margins.horizontal, View.MeasureSpec.AT_MOST)
            else -> View.MeasureSpec.makeMeasureSpec(this.widthSettings.size.toInt(), View.MeasureSpec.EXACTLY)
        }
        // Capping at 10000 keeps an unbounded parent height from becoming the child's limit.
        val h = View.MeasureSpec.makeMeasureSpec(height.coerceAtMost(10000) - margins.vertical, View.MeasureSpec.AT_MOST)

        this.child.measure(w, h)
        this.view.measure(w, h)

    }

    override fun layout(l: Int, t: Int, r: Int, b: Int) {
        this.positionX = l
        this.positionY = t
        this.layoutWidth = r - l
        this.layoutHeight = b - t
        // Star editors stretch to the slot minus margins; others keep the child's measured size at
        // the start margin below topIndent.
        if (this.widthSettings.isStar) this.view.layout(positionX + margins.start, positionY + margins.top + topIndent, positionX + layoutWidth - margins.end, positionY + layoutHeight - margins.bottom)
        else  this.view.layout(positionX + margins.start, positionY + margins.top + topIndent, positionX + margins.start + child.measuredWidth, positionY + margins.top + topIndent + child.measuredHeight)
    }
}
