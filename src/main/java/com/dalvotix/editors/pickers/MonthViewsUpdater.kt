/*
 * Cell updater for month pages; it changes ViewsUpdater only in how a view index is mapped back to
 * a cell on the current page.
 */
package com.dalvotix.editors.pickers

import android.view.View

class MonthViewsUpdater(
        private val manager: MonthViewsManager,

        addView: (View, Int, (Int) -> Int) -> Unit,
        indexTransform: (Int) -> Int,
        requestView: (Int) -> View,
        checkCell: (View, Int) -> Boolean,
        updateCell: (View, Int) -> Unit,
        recycleCell: (View, Int) -> Unit,
        cellIndexTransform: (Int) -> Int) : ViewsUpdater(addView, indexTransform, requestView, checkCell, updateCell, recycleCell, cellIndexTransform) {

    override fun viewIndexToCellIndex(viewIndex: Int): Int {
        // Each month is one page, so the offset is yearMonth times cellsOnPage; if cellsOnPage
        // were 42, yearMonth 5 would map view index 215 to cell 5.
        return viewIndex - manager.picker.yearMonth * manager.layoutProvider.cellsOnPage
    }

}
