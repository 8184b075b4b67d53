package com.dalvotix.editors.pickers

import android.view.View

internal class MonthHeaderRequestAction(private val manager: MonthViewsManager) : (Int) -> View {
    /**
     * Header content depends only on the picker's year and month, not on cellIndex.
     */
    override fun invoke(cellIndex: Int): View {
        return manager.picker.actualMonthHeaderViewProvider.request(manager.picker.year, manager.picker.month)
    }
}
