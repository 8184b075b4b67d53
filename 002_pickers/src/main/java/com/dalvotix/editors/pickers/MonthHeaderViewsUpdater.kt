package com.dalvotix.editors.pickers

import android.view.View

class MonthHeaderViewsUpdater(
        private val manager: MonthViewsManager,

        addHeader: (View, Int, (Int) -> Int) -> Unit,
        headerTransform: (Int) -> Int,
        headerView: (Int) -> View?,
        isHeaderValid: (View, Int) -> Boolean,
        updateHeader: (View, Int) -> Unit,
        recycleHeader: (View, Int) -> Unit,
        headerCellTransform: (Int) -> Int) : ViewsUpdater(addHeader, headerTransform, headerView, isHeaderValid, updateHeader, recycleHeader, headerCellTransform) {

    override fun viewIndexToCellIndex(viewIndex: Int): Int {
        // One page per year; e.g. yearMonth 24300, cellsOnPage 12 gives offset 24300, so view
        // 24305 maps to cell 5.
        return viewIndex - manager.picker.yearMonth / 12 * manager.layoutProvider.cellsOnPage
    }

}
