/*
 * Returns a year-page header view to the picker's year header provider. The index argument is not
 * used.
 */
package com.dalvotix.editors.pickers

import android.view.View

class YearHeaderRecycleFunction(
    private val yearViewsManager: YearViewsManager):
    (View, Int) -> Unit {
        override fun invoke(view: View, index: Int) {
            yearViewsManager.picker.actualYearHeaderViewProvider.recycle(view)
        }
    }
