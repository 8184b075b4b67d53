package com.dalvotix.editors.layout

import android.view.Gravity
import android.view.View
import com.dalvotix.editors.dataForm.protocols.DXSize
import com.dalvotix.editors.model.Thickness

class OutlinedLabel(
    id: String,
    view: View,
    gravity: Int = Gravity.START,
    orderIndex: Int = 1000,
    margins: Thickness = Thickness(),
    size: DXSize = DXSize(0f, 0, 0, false, true),
) : LayoutElement(id, view, gravity, orderIndex, margins, size) {

    /**
     * Only half the label's height counts in the parent layout, so the label straddles the box's
     * top border.
     */
    override val measuredHeight: Int
      get() = super.measuredHeight / 2

    override fun layout(left: Int, top: Int, right: Int, bottom: Int) {
        // The bottom is extended by the given height to make up for the halved measurement.
        super.layout(left, top, right, bottom + (bottom - top))
    }
}
