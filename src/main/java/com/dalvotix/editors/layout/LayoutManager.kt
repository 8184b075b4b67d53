/*
 * Lays out a text editor from the factory's elements as a fixed tree of rows and columns. The main
 * column stacks the outlined label, the bordered box row and the bottom row, and the box row holds
 * the start icons, a filled-label-over-content column and the end icons. A shared dirty flag
 * controls the work: calculateSize sets it when the spec size changes, measure does nothing while
 * it is clear, and layout clears it after placing children. Layout then works out the border
 * rectangle, the label rectangle and the box margins. measure must run before layout, because the
 * margins are taken against the width and height that measure records.
 */
package com.dalvotix.editors.layout

import android.graphics.Rect
import android.graphics.RectF
import android.view.Gravity
import android.view.View.MeasureSpec
import android.view.ViewGroup.LayoutParams
import com.dalvotix.editors.EditBase
import com.dalvotix.editors.layout.factories.ILayoutElementsFactory
import com.dalvotix.editors.model.Thickness
import com.dalvotix.editors.style.TextEditStyle
import com.dalvotix.editors.utils.Size
import kotlin.math.max

class LayoutManager(
    private val elementsFactory: ILayoutElementsFactory,
    var style: TextEditStyle,
    private val isMultiline: Boolean = false
) : ILayoutManager {
    private var borderMode = EditBase.BORDER_MODE_FILLED

    /**
     * These hold the last spec sizes seen by calculateSize, and layout compares against them as
     * well as against the measured size when deciding whether to skip.
     */
    private var viewportWidth = 0
    private var viewportHeight = 0
    /**
     * Holds the outlined label's area, widened by labelTextBorderIndent on the start side, and
     * shrinks to zero width and height when the label is hidden; it is set during layout.
     */
    val labelBounds = RectF()
    /**
     * Holds the box row rectangle in this manager's coordinates; measure seeds a first value and
     * layout replaces it.
     */
    val borderBounds = RectF()
    /**
     * Holds the gap from each edge of the measured size to the box row; for example, a width of
     * 300 with the box spanning 16 to 284 gives left 16 and right 16.
     */
    val boxMargin = Rect()
    private var dirty = true
    var onBoxMarginChangedListener: OnBoxMarginChangedListener? = null

    override fun markDirty() {
        dirty = true
    }

    private val editorRow = Row(
        "editor_row",
        elementsFactory.content,
        gravity = Gravity.CENTER_VERTICAL or Gravity.START
    )

    /**
     * Kept in the bottom row and visible only while bottomRowMinHeight is nonzero.
     */
    private var bottomRowStub = LayoutElementStub()
    private val bottomRow = Row("bottom_row", elementsFactory.bottomElements).apply {
        children.add(bottomRowStub)
    }

    val editorWithLabelColumn = Column(
        "editor_with_label_column",
        mutableListOf(elementsFactory.filledLabel, editorRow),
        1001,
        Gravity.CENTER_VERTICAL or Gravity.START
    )

    private val startImageRow =
        Row(
            "start_image_row",
            elementsFactory.startImages,
            gravity = Gravity.CENTER_VERTICAL or Gravity.START
        )
    private val endImageRow =
        Row(
            "end_image_row",
            elementsFactory.endImages,
            gravity = Gravity.CENTER_VERTICAL or Gravity.END
        )

    /**
     * Both variants get the same three children and the ideal height and minimum vertical padding
     * from the constructor's style; multiline editors get the row that measures in two passes.
     */
    val boxRow =
        if (!isMultiline)
            EditorBoxRow("border_row", mutableListOf(startImageRow, editorWithLabelColumn, endImageRow),
                style.idealBoxHeight,
                style.minVerticalBoxPadding
            )
        else
            MultilineEditorBoxRow(
            "border_row",
            mutableListOf(startImageRow, editorWithLabelColumn, endImageRow),
            style.idealBoxHeight,
            style.minVerticalBoxPadding,
                elementsFactory.contentElement
            )


    private val mainColumn =
            Column(
                "main_column",
                mutableListOf(
                    elementsFactory.outlinedLabel,
                    boxRow,
                    bottomRow
                )
            )

    var width = 0
        private set
    var height = 0
        private set

    var bottomRowMinHeight: Int
        get() = bottomRow.minHeight
        set(value) {
            bottomRow.minHeight = value
            // A zero minimum hides the stub, and any change marks the layout for a new measure.
            bottomRowStub.isVisible = value != 0
            markDirty()
        }

    init {
        elementsFactory.contentElement.parent = boxRow
        // Rows get their style paddings and sizes before the first measure.
        applyStyle(style)
    }

    var isBoxAutoPadding: Boolean
        get() = boxRow.isAutoPadding
        set(value) {
            boxRow.isAutoPadding = value
        }

    /**
     * Copies style values into the rows and passes the style on to the factory; it does not
     * replace the style property or mark the layout dirty.
     */
    fun applyStyle(style: TextEditStyle) {
        borderMode = style.borderMode
        mainColumn.padding = style.padding
        boxRow.padding = style.boxPadding.copy()
        // Lines the bottom row up with the box content horizontally, using bottomTextTopIndent
        // above it and no bottom padding.
        bottomRow.padding = Thickness(style.boxPadding.start, style.bottomTextTopIndent, style.boxPadding.end, 0)
        startImageRow.itemSpacing = style.iconSpacing
        endImageRow.itemSpacing = style.iconSpacing
        // Each icon row gets its indent only on the side that faces the editor column.
        startImageRow.padding = Thickness(0, 0, style.iconIndent, 0)
        endImageRow.padding = Thickness(style.iconIndent, 0, 0, 0)
        boxRow.minHeight = style.minBoxHeight
        boxRow.minWidth = style.minBoxWidth
        boxRow.height = style.boxHeight
        elementsFactory.applyStyle(style)
    }

    /**
     * Returns false without measuring when the layout is clean and the spec matches the last
     * measured size or viewport. Otherwise it measures the main column at least minWidth wide and
     * stores width and height.
     */
    fun measure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int,
        layoutParams: LayoutParams,
        minWidth: Int,
        minHeight: Int
    ): Boolean {
        // This must come before the dirty check, since a new spec size is what marks the layout
        // dirty.
        val size = calculateSize(widthMeasureSpec, heightMeasureSpec, layoutParams)
        if (!dirty) return false
        mainColumn.measure(max(size.width, minWidth), size.height)

        val labelHeight = elementsFactory.outlinedLabel.measuredHeight
        // Before the first layout the box is placed just below the outlined label's measured
        // height, with zero width.
        if (borderBounds.bottom == 0f) {
            borderBounds.set(0f, labelHeight.toFloat(), 0f, (labelHeight + boxRow.measuredHeight).toFloat())
        }
        width = calculateWidth(widthMeasureSpec, layoutParams, minWidth)
        height = calculateHeight(heightMeasureSpec, layoutParams, minHeight)

        return true
    }


    /**
     * For example, with a clean layout last measured at 300x120, a 300x120 spec comes back
     * unchanged; any other size updates the viewport and marks the layout dirty.
     */
    private fun calculateSize(widthMeasureSpec: Int, heightMeasureSpec: Int, layoutParams: LayoutParams) : Size {
        var widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
        var heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        if (!dirty && (this.width == widthSpecSize && this.height == heightSpecSize
                    || viewportWidth == widthSpecSize && viewportHeight == heightSpecSize)) {
            return Size(widthSpecSize, heightSpecSize)
        }
        viewportWidth = widthSpecSize
        viewportHeight = heightSpecSize
        markDirty()

        // largest size that fits below the measure spec mode bits
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            widthSpecSize = (1 shl MODE_SHIFT) - 1
            // This changes the caller's layout params, so calculateWidth then uses the column's
            // measured width instead of the huge bound.
            layoutParams.width = LayoutParams.WRAP_CONTENT
        }
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            // Height takes the same bound but leaves layoutParams.height as it is.
            heightSpecSize = (1 shl MODE_SHIFT) - 1
        }
        return Size(widthSpecSize, heightSpecSize)
    }

    /**
     * For example, WRAP_CONTENT with a column measured at 250 and minWidth 280 gives 280.
     */
    private fun calculateWidth(widthMeasureSpec: Int, layoutParams: LayoutParams, minWidth: Int): Int {
        val widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
        val computedWidth = when (layoutParams.width) {
            LayoutParams.WRAP_CONTENT -> mainColumn.measuredWidth
            LayoutParams.MATCH_PARENT -> widthSpecSize
            else ->  layoutParams.width
        }
        return max(computedWidth, minWidth)
    }

    private fun calculateHeight(heightMeasureSpec: Int, layoutParams: LayoutParams, minHeight: Int) : Int {
        val heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)
        val computedHeight = when (layoutParams.height) {
            LayoutParams.WRAP_CONTENT -> mainColumn.measuredHeight
            // MATCH_PARENT never goes below the column's measured height.
            LayoutParams.MATCH_PARENT ->  if (heightSpecSize > mainColumn.measuredHeight) heightSpecSize
            else  mainColumn.measuredHeight
            else -> layoutParams.height
        }

        return max(computedHeight, minHeight)
    }

    fun layout(left: Int, top: Int, right: Int, bottom: Int): Boolean {
        // The minBoxWidth clamp affects only the skip check; children are still laid out on the
        // raw span.
        val width = (right - left).coerceAtLeast(style.minBoxWidth)
        val height = bottom - top

        if (!dirty && (this.width == width && this.height == height
                    || viewportWidth == width && viewportHeight == height)) {
            return false
        }
        // Children are placed from the origin, so every bounds value is relative to this manager.
        mainColumn.layout(0, 0, right - left, bottom - top)
        calculateBorderBounds()
        calculateLabelBounds()
        // After this, a repeated measure or layout at the same size returns false.
        dirty = false
        return true
    }

    private fun calculateLabelBounds() {
        val label = elementsFactory.outlinedLabel
        val cutLeft = (label.positionX + label.margins.start - style.labelTextBorderIndent).toFloat()
        val cutTop = (label.positionY).toFloat()
        // The added width is capped at the box width minus its end padding; for example, positionX
        // 20, width 100, indent 4 and a 110 box with 16 end padding give min(104, 94) = 94, so the
        // right edge is 114.
        val cutRight = if (label.isVisible)
            (label.positionX + (label.measuredWidth + style.labelTextBorderIndent - label.margins.end)
                .coerceAtMost(boxRow.layoutWidth - boxRow.padding.end)).toFloat()
        else
            cutLeft
        val cutBottom = if (label.isVisible) (label.positionY + label.measuredHeight).toFloat() else cutTop
        labelBounds.set(cutLeft, cutTop, cutRight, cutBottom)
    }

    private fun calculateBorderBounds() {
        borderBounds.set(
            boxRow.positionX.toFloat(),
            (boxRow.positionY).toFloat(),
            (boxRow.positionX + boxRow.layoutWidth).toFloat(),
            (boxRow.positionY + boxRow.layoutHeight).toFloat()
        )
        val left = borderBounds.left.toInt()
        val top = borderBounds.top.toInt()
        // Right and bottom are taken against the size from measure, not the span passed to layout.
        val right = width - borderBounds.right.toInt()
        val bottom = height - borderBounds.bottom.toInt()
        val marginsChanged = left != boxMargin.left
                || top != boxMargin.top
                || right != boxMargin.right
                || bottom != boxMargin.bottom
        boxMargin.set(left, top, right, bottom)
        // The listener is called only when one of the four margins differs from the last value.
        if (marginsChanged) {
            onBoxMarginChangedListener?.onChange(boxMargin)
        }
    }

    /**
     * Refills the icon rows from the factory's current lists and marks the layout dirty so the
     * next measure runs.
     */
    fun reinit() {
        startImageRow.children.clear()
        startImageRow.children.addAll(elementsFactory.startImages)
        endImageRow.children.clear()
        endImageRow.children.addAll(elementsFactory.endImages)
        markDirty()
    }

    companion object {
        /**
         * Matches the bit position of the mode in Android measure specs.
         */
        const val MODE_SHIFT = 30
    }
}
