/*
 * A placeholder element whose sizes and baseline are fixed when it is built. Because measure and
 * layout do nothing, it reports the same dimensions whatever space it is given. Only its
 * visibility and mutable fields change after construction.
 */
package com.dalvotix.editors.layout

import com.dalvotix.editors.dataForm.protocols.DXSize

class LayoutElementStub(
    override val baseline: Int = 0,
    override var topIndent: Int = 0,
    override val id: String = "stub",
    override val measuredHeight: Int = 0,
    override val measuredWidth: Int = 0,
    isVisible: Boolean = true,
    override var positionX: Int = 0,
    override var positionY: Int = 0,
    override var gravity: Int = 0,
    override var orderIndex: Int = 1000,
    override var alpha: Float = 1F,
    override var layoutWidth: Int = 0,
    override var layoutHeight: Int = 0,
    override val widthSettings: DXSize = DXSize()
) : ILayoutElement {

    /**
     * Backing field seeded from the constructor argument.
     */
    private var visible: Boolean = isVisible
    /**
     * Intentionally empty, so the constructed measured sizes are never recalculated.
     */
    override fun measure(width: Int, height: Int) {
    }

    override fun layout(left: Int, top: Int, right: Int, bottom: Int) {
    }

    override var isVisible: Boolean get() = visible
    set(isVisible) {
        visible = isVisible
    }

}
