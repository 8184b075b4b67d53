/*
 * Refreshes the year-page header with the picker's current year through the year header provider,
 * then measures it again.
 */
package com.dalvotix.editors.pickers

import android.view.View

class YearHeaderUpdateFunction(
    private val yearViewsManager: YearViewsManager):
    (View, Int) -> Unit {
        override operator fun invoke(view: View, index: Int) {
            yearViewsManager.picker.actualYearHeaderViewProvider.update(view, yearViewsManager.picker.year)
            // The new year text can change the header's width, so it is measured again with the
            // paging buttons taken into account.
            yearViewsManager.layoutProvider.measureHeader(view,
                yearViewsManager.picker.toPreviousPageButton,
                yearViewsManager.picker.toNextPageButton)
        }
    }
