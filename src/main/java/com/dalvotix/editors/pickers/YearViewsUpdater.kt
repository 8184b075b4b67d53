/*
 * A ViewsUpdater for the year page that passes its seven functions to the base class. It converts
 * view indices into cell indices relative to the year being shown.
 */
package com.dalvotix.editors.pickers

import android.view.View

class YearViewsUpdater(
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

    override fun viewIndexToCellIndex(viewIndex: Int): Int {
        // The year is yearMonth / 12, and one page's offset is subtracted for each year. If
        // cellsOnPage is 12 and yearMonth is 30 (year 2), viewIndex 27 maps to 27 - 24 = 3.
        return viewIndex - (yearViewsManager.picker.yearMonth / 12) * yearViewsManager.layoutProvider.cellsOnPage
    }
}
