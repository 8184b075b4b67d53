package com.dalvotix.editors.layout

import android.view.Gravity
import android.widget.TextView
import com.dalvotix.editors.dataForm.protocols.DXSize
import com.dalvotix.editors.model.Thickness

/**
 * A specialized layout element for managing content with a focus on text input or multiline layout.
 *
 * This class extends [LayoutElement] and provides additional behavior to handle
 * single-line and multiline text layouts, as well as layout and positioning derived from a parent element.
 * It allows for dynamic height determination and ensures proper alignment with the parent layout.
 *
 * @param id The unique identifier of the layout element.
 * @param textView The [TextView] associated with this content element, used for text measurement and rendering.
 * @param gravity The gravity of the element, defining its alignment within the parent.
 * @param orderIndex The order position of the element within the parent layout.
 * @param margins The margins surrounding the layout element, represented as a [Thickness] object.
 * @param size The size settings of the content element, defined by a [DXSize].
 */
class EditorContentElement(
    id: String,
    private val textView: TextView,
    gravity: Int = Gravity.CENTER_VERTICAL or Gravity.START,
    orderIndex: Int = 1001,
    margins: Thickness = Thickness(),
    size: DXSize = DXSize.Auto()
) :
    LayoutElement(id, textView, gravity, orderIndex, margins, size) {

    /**
     * Indicates whether the content element operates in a single-line mode.
     *
     * When set to `true`, the measured height is based on the font metrics of the [TextView].
     * If `false`, the measured height is taken from [LayoutElement].
     */
    var singleLineMode = false

    /**
     * The minimum width that the editor must have when layouted.
     * The measured width never goes below it.
     */
    var minEditorWidth = 0
        /**
         * Floors the base measured width at minEditorWidth. A base of 30 with a minimum of 80
         * gives 80.
         */
        override val measuredWidth: Int
            get() = super.measuredWidth.coerceAtLeast(minEditorWidth)

    /**
     * Reference to parent container that defines Content element's position.
     */
    var parent: ILayoutElement? = null

    /**
     * Provides final measured height depending on the single-line mode.
     *
     * In single-line mode, it calculates the height based on the text view's font metrics,
     * returning the distance between the top and bottom of the text. If the text view is not
     * visible, it returns 0. In multiline mode, it delegates to the parent class implementation
     * to calculate the measured height.
     */
    override val measuredHeight: Int
        get() = if (singleLineMode) {
            // In single-line mode a hidden element takes no height.
            if (!isVisible)
                0
            else {
                // The height is one line's font extent from top to bottom, truncated to an Int. It
                // ignores any wrapped lines and the view's own measurement.
                val fMetrics = textView.paint.fontMetrics
                (fMetrics.bottom - fMetrics.top).toInt()
            }
        } else
            super.measuredHeight

    /**
     * Resets the view padding before measuring it.
     */
    override fun measure(width: Int, height: Int) {
        // Padding is cleared so the view is measured without the padding left over from the
        // previous layout. The layout step sets the padding again.
        view.setPadding(0, 0, 0, 0)
        super.measure(width, height)
    }

    /**
     * Coordinate from a parent should be loaded
     */
    override var positionX: Int
        get() = parent!!.positionX
        set(value) {}

    /**
     * Coordinate from a parent should be loaded
     */
    override var positionY: Int
        get() = parent!!.positionY
        set(value) {}

    /**
     * Size from a parent should be loaded
     */
    override var layoutWidth: Int
        get() = parent!!.layoutWidth
        set(value) {}

    /**
     * Size from a parent should be loaded
     */
    override var layoutHeight: Int
        get() = parent!!.layoutHeight
        set(value) {}

    /**
     * Override to make property setter ignore values
     */
    override var widthSettings
        get() = super.widthSettings
        set(value) {}

    /**
     * Override to make property setter ignore values
     */
    override var topIndent
        get() = super.topIndent
        set(value) {}

    /**
     * Override to make property setter ignore values
     */
    override var margins: Thickness
        get() = super.margins
        set(value) {}

    /**
     * Sets view padding from the laid-out bounds relative to the parent's coordinates,
     * then lays the view out over the parent's bounds.
     */
    override fun layout(left: Int, top: Int, right: Int, bottom: Int) {
        // The view always covers the parent's bounds, and the requested rectangle becomes padding
        // inside it. With the parent at x 100 and width 200, left 120 and right 260 give left
        // padding 20 and right padding 40.
        view.setPadding(
            left - positionX, top - positionY,
            positionX + layoutWidth - right, positionY + layoutHeight - bottom
        )
        // Requires parent to be set, because the position and size getters dereference it with !!.
        // Writes to those properties are discarded.
        view.layout(positionX, positionY, positionX + layoutWidth, positionY + layoutHeight)
    }
}
