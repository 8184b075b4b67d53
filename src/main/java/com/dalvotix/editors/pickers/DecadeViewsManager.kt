/*
 * Drives the picker's decade page, a grid of year cells plus one header, paged one decade at a
 * time, which is 120 in picker.yearMonth. The cell updater converts between a view index and a
 * cell on the page by adding or subtracting the current page offset, yearMonth / 120 *
 * cellsOnPage. It hands view creation, checking, updating and recycling to the picker's year view
 * provider. Paging changes picker.yearMonth directly, and the bounds checks compare picker.decade
 * with the min and max years divided by 10.
 */
package com.dalvotix.editors.pickers

import android.view.View
import com.dalvotix.editors.utils.Size

class DecadeViewsManager(private val picker: DateEditPicker,
                         previousPageButton: View,
                         nextPageButton: View) : ViewsManager(previousPageButton, nextPageButton) {

    override val viewsUpdater = object : ViewsUpdater(
            { view, i, cellIndex ->
                picker.addOrAttachView(view)
                layoutProvider.measureCell(view)
                // cellIndex(i) runs when the tap happens, so it uses the page offset current at
                // that moment rather than the one when the view was added.
                view.setOnClickListener { picker.onYearClick(cellIndex(i)) }
            },
            { it + picker.yearMonth / 120 * layoutProvider.cellsOnPage } ,
            { picker.actualYearViewProvider.request(it) } ,
            { view, year -> picker.actualYearViewProvider.check(view, year) },
            { view, year -> picker.actualYearViewProvider.update(view, year) },
            { view, _ -> picker.actualYearViewProvider.recycle(view) },
            { it - picker.yearMonth / 120 * layoutProvider.cellsOnPage }) {

        // A decade page spans 120 months
        override fun viewIndexToCellIndex(viewIndex: Int): Int {
            // Example: yearMonth 2413 gives page 20; if cellsOnPage were 12, the offset is 240 and
            // view index 243 maps to cell 3.
            return viewIndex - picker.yearMonth / 120 * layoutProvider.cellsOnPage
        }
    }

    override fun obtainCellLocationProvider(): LayoutProvider {
        return LayoutProvider(4, 3, Size(picker.width, picker.height), Size(picker.horizontalCellsSpacing, picker.verticalCellsSpacing), picker.viewPadding)
    }

    override fun onSwitchToPreviousPage() {
        // Moves back exactly one decade page; the change goes through picker.yearMonth, so both
        // updaters see it.
        picker.yearMonth -= 120
    }

    override fun onSwitchToNextPage() {
        picker.yearMonth += 120
    }

    override fun canSwitchToPreviousPage(): Boolean {
        // Paging stops once the shown decade reaches the decade of minDate's year.
        return picker.decade > picker.minDate.year / 10
    }

    override fun canSwitchToNextPage(): Boolean {
        // The next page is allowed only while the shown decade is below maxDate's decade.
        return picker.decade < picker.maxDate.year / 10
    }

    override val headerViewsUpdater = object : ViewsUpdater(
            { view, _, _ ->
                picker.addOrAttachView(view)
                layoutProvider.measureHeader(view, picker.toPreviousPageButton, picker.toNextPageButton)
            },
            { 0 },
            { picker.actualDecadeHeaderViewProvider.request(it) } ,
            { view, _ ->
                picker.actualDecadeHeaderViewProvider.check(view, picker.decade)
            },
            { view, _ ->
                picker.actualDecadeHeaderViewProvider.update(view, picker.decade)
                // The header is measured again after its content changes, because the new text may
                // need a different size between the page buttons.
                layoutProvider.measureHeader(view, picker.toPreviousPageButton, picker.toNextPageButton)
            },
            { _, _ -> },
            { 0 }) {
        override fun viewIndexToCellIndex(viewIndex: Int): Int {
            // A decade page has one header, so every view index maps to cell 0.
            return 0
        }
    }
}
