package com.dalvotix.editors.layout

import com.dalvotix.editors.dataForm.protocols.DXSize

/**
 * Represents a layout element that can be positioned, measured, and displayed in a layout hierarchy.
 *
 * This interface provides functionality and properties necessary for managing a view's position,
 * size, alignment, visibility, and layouting. Implementations of this interface play key roles
 * in defining how individual components inside a container are arranged and rendered.
 */
interface ILayoutElement
{
    // Identifier of the element within the layout tree.
    val id: String
    // Column sets these from the left and top passed to layout. EditorContentElement instead reads
    // them from its parent.
    var positionX: Int
    var positionY: Int

    /**
     * Determines the ALMOST final measured height of the element. Final height is calculated in measure method
     * */
    val measuredHeight: Int

    /**
     * Determines the ALMOST final measured width of the element. Final width is calculated in measure method
     * */
    val measuredWidth: Int
    // Column sets these from the last layout bounds, right minus left and bottom minus top, with
    // the height floored at minHeight.
    var layoutWidth: Int
    var layoutHeight: Int
    val widthSettings: DXSize
    // Column skips invisible elements in both measure and layout, and they add nothing to its
    // measured width or height.
    var isVisible: Boolean
    var gravity: Int
    var orderIndex: Int
    var alpha: Float
    val baseline: Int

    /**
     * Indent used in the Row layouting. Doesn't affect measurement.
     * */
    var topIndent: Int

    /**
     * Use this method to perform measurements.
     *
     * @param width The width available for the layout element.
     * @param height The height available for the layout element.
     */
    fun measure(width: Int, height: Int)

    /**
     * Use this method to place a layout element at right coordinates.
     * After layout is done, all props positionX, positionY should be ready.
     *
     * @param left the left position of the layout element, relative to the parent container
     * @param top the top position of the layout element, relative to the parent container
     * @param right the right position of the layout element, relative to the parent container
     * @param bottom the bottom position of the layout element, relative to the parent container
     */
    fun layout(left: Int, top: Int, right: Int, bottom: Int)
}
