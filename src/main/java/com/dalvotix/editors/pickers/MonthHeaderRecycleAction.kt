/*
 * Hands a month header view that is no longer needed back to the picker's
 * actualMonthHeaderViewProvider by calling its recycle method.
 */
package com.dalvotix.editors.pickers

import android.view.View

internal class MonthHeaderRecycleAction(private val manager: MonthViewsManager) : (View, Int) -> Unit {
    /**
     * cellIndex is not used here.
     */
    override fun invoke(updaterView: View, cellIndex: Int) {
        with(manager.picker.actualMonthHeaderViewProvider) { recycle(updaterView) }
    }
}
