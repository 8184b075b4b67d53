package com.dalvotix.editors.pickers

import android.view.View
import android.view.View.MeasureSpec
import com.dalvotix.editors.model.Thickness
import com.dalvotix.editors.utils.Size

/**
 * The grid of a page inside size, less padding: a header row (previous button, header, next
 * button) above columns x rows cells, with spacing between the cells and below the header.
 */
class LayoutProvider(
    val columns: Int,
    val rows: Int,
    val size: Size,
    val spacing: Size,
    val padding: Thickness
) {
    val cellsOnPage: Int get() = columns * rows

    fun page(index: Int): Int = Math.floorDiv(index, cellsOnPage)

    fun indexOnPage(index: Int): Int = Math.floorMod(index, cellsOnPage)

    /** The header row is as tall as a row of the month page, which has 7 rows under it. */
    val headerHeight: Int get() = ((size.height - padding.vertical - MONTH_ROWS * spacing.height) / (MONTH_ROWS + 1)).coerceAtLeast(0)

    val cellWidth: Int get() = ((size.width - padding.horizontal - (columns - 1) * spacing.width) / columns).coerceAtLeast(0)

    val cellHeight: Int get() = ((size.height - padding.vertical - headerHeight - rows * spacing.height) / rows).coerceAtLeast(0)

    fun measureCell(view: View) {
        view.measure(exactly(cellWidth), exactly(cellHeight))
    }

    /** The buttons are squares at the ends of the header row; the header fills the rest. */
    fun measureHeader(view: View, previousButton: View?, nextButton: View?) {
        previousButton?.measure(exactly(headerHeight), exactly(headerHeight))
        nextButton?.measure(exactly(headerHeight), exactly(headerHeight))
        val buttonsWidth = (previousButton?.measuredWidth ?: 0) + (nextButton?.measuredWidth ?: 0)
        view.measure(exactly((size.width - padding.horizontal - buttonsWidth).coerceAtLeast(0)), exactly(headerHeight))
    }

    fun layoutHeader(view: View, previousButton: View?, nextButton: View?) {
        measureHeader(view, previousButton, nextButton)
        var left = padding.start
        for (child in listOfNotNull(previousButton, view, nextButton)) {
            child.layout(left, padding.top, left + child.measuredWidth, padding.top + child.measuredHeight)
            left += child.measuredWidth
        }
    }

    /** Measures the view to its cell and places it, row by row. */
    fun layoutCell(view: View, index: Int) {
        measureCell(view)
        val cell = indexOnPage(index)
        val left = padding.start + cell % columns * (cellWidth + spacing.width)
        val top = padding.top + headerHeight + spacing.height + cell / columns * (cellHeight + spacing.height)
        view.layout(left, top, left + cellWidth, top + cellHeight)
    }

    private fun exactly(size: Int) = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)

    private companion object {
        const val MONTH_ROWS = 7
    }
}
