/*
 * Reports whether an existing header view still matches the picker's current year and month; the
 * cell index is not used.
 */
package com.dalvotix.editors.pickers

import android.view.View

internal class MonthHeaderCheckAction(private val manager: MonthViewsManager) : (View, Int) -> Boolean {
    override fun invoke(updaterView: View, cellIndex: Int): Boolean {
        return with(manager.picker.actualMonthHeaderViewProvider) { check(updaterView, manager.picker.year, manager.picker.month) }
    }
}
