/*
 * Rewrites an existing month header view for the picker's current year and month, then measures it
 * again beside the page buttons.
 */
package com.dalvotix.editors.pickers

import android.view.View

internal class MonthHeaderUpdateAction(private val manager: MonthViewsManager) : (View, Int) -> Unit {
    override fun invoke(updaterView: View, cellIndex: Int) {
        // This runs first, so the measuring step sees the header's new year and month content.
        with(manager.picker.actualMonthHeaderViewProvider) { update(updaterView, manager.picker.year, manager.picker.month) }
        // Measure again after the update, as the add action does.
        manager.layoutProvider.measureHeader(updaterView, manager.picker.toPreviousPageButton, manager.picker.toNextPageButton)
    }
}
