/*
 * Returns a month cell view from the year page to the picker's month view provider. The index is
 * not used.
 */
package com.dalvotix.editors.pickers

import android.view.View

class YearViewsRecycleFunction(
    private val yearViewsManager: YearViewsManager):
    (View, Int) -> Unit {
        override fun invoke(view: View, index: Int) {
            yearViewsManager.picker.actualMonthViewProvider.recycle(view)
        }
    }
