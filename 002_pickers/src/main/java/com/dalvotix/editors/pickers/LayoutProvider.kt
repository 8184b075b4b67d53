package com.dalvotix.editors.pickers

import android.view.View
import com.dalvotix.editors.model.Thickness
import com.dalvotix.editors.utils.Size

/**
 * First version: completed by the calendar issue.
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

    fun measureCell(view: View) {}

    fun measureHeader(view: View, previousButton: View?, nextButton: View?) {}
}
