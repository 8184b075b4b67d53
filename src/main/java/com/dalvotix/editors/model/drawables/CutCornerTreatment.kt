/*
 * Cuts each corner straight: a line to size along the incoming side, then a diagonal to size along
 * the outgoing side.
 */
package com.dalvotix.editors.model.drawables

import android.graphics.Path

class CutCornerTreatment : CornerTreatment() {
    override fun addCorner(path: Path, x: Float, y: Float, fromDx: Float, fromDy: Float, toDx: Float, toDy: Float, size: Float) {
        path.lineTo(x + fromDx * size, y + fromDy * size)
        path.lineTo(x + toDx * size, y + toDy * size)
    }
}
