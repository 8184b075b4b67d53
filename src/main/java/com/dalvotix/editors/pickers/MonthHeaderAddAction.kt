/*
 * Add callback for the month page header: it attaches the view to the picker, sizes it between the
 * page buttons, and sends taps to onMonthHeaderClick.
 */
package com.dalvotix.editors.pickers

import android.view.View

internal class MonthHeaderAddAction(private val manager: MonthViewsManager) : (View, Int, (Int) -> Int) -> Unit {
    override fun invoke(updaterView: View, viewId: Int, cellIndex: (Int) -> Int) {
        manager.picker.addOrAttachView(updaterView)
        manager.layoutProvider.measureHeader(updaterView, manager.picker.toPreviousPageButton, manager.picker.toNextPageButton)
        updaterView.setOnClickListener { manager.picker.onMonthHeaderClick() }
    }
}
