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
        // A month page holds one header, kept under view index 0 (MonthHeaderViewIndexFunction),
        // which is also its cell index.
        return viewIndex
    }

}
