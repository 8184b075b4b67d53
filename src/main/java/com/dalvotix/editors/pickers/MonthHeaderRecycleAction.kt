package com.dalvotix.editors.pickers

import android.view.View

internal class MonthHeaderRecycleAction(private val manager: MonthViewsManager) : (View, Int) -> Unit {
    /**
     * viewId is not used here.
     */
    override fun invoke(updaterView: View, viewId: Int) {
        with(manager.picker.actualMonthHeaderViewProvider) { recycle(updaterView) }
    }
}
