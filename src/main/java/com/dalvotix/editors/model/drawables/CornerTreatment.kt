package com.dalvotix.editors.model.drawables

import android.graphics.Path

/**
 * Shapes one corner of a box: adds the corner's edge to a path.
 */
abstract class CornerTreatment {
    /**
     * Continues path from the end of one side to the start of the next, around the corner at
     * (x, y). dx and dy (each 1 or -1) point from the corner along the two sides, first the side
     * the path comes from.
     */
    abstract fun addCorner(path: Path, x: Float, y: Float, fromDx: Float, fromDy: Float, toDx: Float, toDy: Float, size: Float)
}
