/*
 * A ViewsUpdater for the year-page header that passes its seven functions straight to the base
 * class. viewIndexToCellIndex always returns 0, so every view index lands on the one header cell.
 */
package com.dalvotix.editors.pickers

import android.view.View

class YearHeaderViewsUpdater(
    private val yearViewsManager: YearViewsManager,
    addView: (View, Int, (Int) -> Int) -> Unit,
    cellIndexMapper: (Int) -> Int,
    createView: (Int) -> View?,
    checkView: (View, Int) -> Boolean,
    updateView: (View, Int) -> Unit,
    recycleView: (View, Int) -> Unit,
    viewIndexMapper: (Int) -> Int):
    ViewsUpdater(
        addView,
        cellIndexMapper,
        createView,
        checkView,
        updateView,
        recycleView,
        viewIndexMapper
    ) {
    override fun viewIndexToCellIndex(viewIndex: Int): Int = 0
}
