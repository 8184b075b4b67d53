/*
 * Attaches a month cell on the year page and measures it. A click passes the cell's index, mapped
 * through indexToView at click time, to the picker's onMonthClick.
 */
package com.dalvotix.editors.pickers

import android.view.View

class YearViewsAddFunction(
    private val yearViewsManager: YearViewsManager):
    (View, Int, (Int) -> Int) -> Unit {
        override operator fun invoke(view: View, index: Int, indexToView: (Int) -> Int) {
            yearViewsManager.picker.addOrAttachView(view)
            yearViewsManager.layoutProvider.measureCell(view)
            view.setOnClickListener {
                yearViewsManager.picker.onMonthClick(indexToView(index))
            }
        }
    }
