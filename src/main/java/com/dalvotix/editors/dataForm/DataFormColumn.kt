/*
 * Column of data form rows that defaults to star width; in auto mode it measures against the
 * widest visible DataFormRow's minWidth instead of the offered width, e.g. rows needing 120 and
 * 200 give 200.
 */
package com.dalvotix.editors.dataForm

import com.dalvotix.editors.dataForm.protocols.DXSize
import com.dalvotix.editors.layout.Column
import com.dalvotix.editors.layout.ILayoutElement

import kotlin.math.max

internal class DataFormColumn(id: String, children: List<ILayoutElement>) : Column(id, children) {
    init {
        this.widthSettings = DXSize.Star()
    }

    override fun measure(width: Int, height: Int) {
        if (widthSettings.isAuto) {
            var maxColumnWidth = 0
            children.forEach { if (it.isVisible && it is DataFormRow) maxColumnWidth = max(it.minWidth, maxColumnWidth) }
            super.measure(maxColumnWidth, height)
        } else super.measure(width, height)
    }
}
