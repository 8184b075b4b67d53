/*
 * Attaches the year page's header view and measures it against the previous-page and next-page
 * buttons. A click on the header calls the picker's onYearHeaderClick.
 */
package com.dalvotix.editors.pickers

import android.view.View

class YearHeaderAddFunction(
    private val yearViewsManager: YearViewsManager):
    (View, Int, (Int) -> Int) -> Unit {
    override operator fun invoke(view: View, index: Int, indexToView: (Int) -> Int) {
        yearViewsManager.picker.addOrAttachView(view)
        yearViewsManager.layoutProvider.measureHeader(view,
            yearViewsManager.picker.toPreviousPageButton, yearViewsManager.picker.toNextPageButton)
        view.setOnClickListener {
            yearViewsManager.picker.onYearHeaderClick()
        }
    }
}
