package com.dalvotix.editors.model

/**
 * Corner sizes of a box, in pixels: the radius of a round corner or the leg of a cut one.
 */
class BorderRounds(
    var topStart: Float,
    var topEnd: Float,
    var bottomEnd: Float,
    var bottomStart: Float
) {
    constructor(all: Float) : this(all, all, all, all)

    fun copy() = BorderRounds(topStart, topEnd, bottomEnd, bottomStart)
}
