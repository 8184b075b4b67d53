/*
 * Runs the month page of the date picker as a 7 by 7 grid. The first row holds day-of-week
 * captions and the other 42 cells hold days. It gives a ViewsUpdater index-mapping functions and
 * lambdas that send each cell to the day-of-week or day-of-month view provider. Paging steps
 * picker.yearMonth, which is packed as year * 12 + month, and stays within minDate and maxDate.
 */
package com.dalvotix.editors.pickers

import android.view.View
import com.dalvotix.editors.utils.Size

class MonthViewsManager(
    val picker: DateEditPicker,
    previousButton: View?,
    nextButton: View?
) : ViewsManager(previousButton, nextButton) {

    /**
     * Attaches a new cell view, measures it and sets its click handler. The picker and layout
     * provider are read on each call, not captured when the object is built.
     */
    private class MonthViewsAddFunction(val monthViewsManager: MonthViewsManager) :
        (View, Int, (Int) -> Int) -> Unit {
        override operator fun invoke(view: View, index: Int, indexToView: (Int) -> Int) {
            monthViewsManager.picker.addOrAttachView(view)
            monthViewsManager.layoutProvider.measureCell(view)
            view.setOnClickListener {
                val viewIndex = indexToView(index)
                val cellIndex = monthViewsManager.layoutProvider.indexOnPage(viewIndex)
                // The first row of a page holds the day-of-week captions
                if (cellIndex >= 7) {
                    // yearMonth is packed as year * 12 + month, so / 12 and % 12 split it back: 25
                    // gives 2 and 1. cellIndex - 7 is the day slot below the caption row, so cell
                    // 15 is slot 8.
                    val dateValue = monthViewsManager.picker.yearMonth + monthViewsManager.layoutProvider.page(viewIndex)
                    monthViewsManager.picker.onDayOfMonthClick(dateValue / 12, dateValue % 12, cellIndex - 7)
                }
            }
        }
    }

    private class MonthViewsCellIndexFunction(val monthViewsManager: MonthViewsManager) :
        (Int) -> Int {
        override fun invoke(index: Int): Int {
            // Removes the shown page's offset so only indices of the current month stay in range.
            // If cellsOnPage is 49 and yearMonth is 10, index 500 gives dayIndex 10.
            val dayIndex = index - monthViewsManager.picker.yearMonth * monthViewsManager.layoutProvider.cellsOnPage

            // Anything outside the 49 slots of a 7 by 7 grid maps to -1, meaning no cell.
            if (dayIndex < 0 || dayIndex >= 7 * 7)
                return -1

            return monthViewsManager.layoutProvider.page(dayIndex) * monthViewsManager.layoutProvider.cellsOnPage +
                    monthViewsManager.layoutProvider.indexOnPage(dayIndex)
        }
    }

    private class MonthViewsViewIndexFunction(val monthViewsManager: MonthViewsManager) :
        (Int) -> Int {
        override fun invoke(index: Int): Int {
            // Inverse of the offset in MonthViewsCellIndexFunction: it adds the page offset back.
            // With yearMonth 10 and 49 cells per page, local index 10 becomes 500.
            return index + monthViewsManager.picker.yearMonth * monthViewsManager.layoutProvider.cellsOnPage
        }
    }

    override val viewsUpdater: ViewsUpdater =
        MonthViewsUpdater(
            this@MonthViewsManager,
            MonthViewsAddFunction(this),
            MonthViewsCellIndexFunction(this),
            { index ->
                val cellIndex = layoutProvider.indexOnPage(index)
                // Cells 0 to 6 of a page take caption views keyed by weekday column. Later cells
                // take day views keyed by year, month and slot; check, update and recycle below
                // use the same split.
                if (cellIndex < 7) {
                    picker.actualDayOfWeekViewProvider.request(cellIndex)
                } else {
                    val dateValue = picker.yearMonth + layoutProvider.page(index)
                    picker.actualDayOfMonthViewProvider.request(dateValue / 12, dateValue % 12, cellIndex - 7)
                }
            },
            { view, index ->
                val cellIndex = layoutProvider.indexOnPage(index)
                if (cellIndex < 7) {
                    picker.actualDayOfWeekViewProvider.check(view, cellIndex)
                } else {
                    val dateValue = picker.yearMonth + layoutProvider.page(index)
                    picker.actualDayOfMonthViewProvider.check(view, dateValue / 12, dateValue % 12, cellIndex - 7)
                }
            },
            { view, index ->
                val cellIndex = layoutProvider.indexOnPage(index)
                if (cellIndex < 7) {
                    picker.actualDayOfWeekViewProvider.update(view, cellIndex)
                } else {
                    val dateValue = picker.yearMonth + layoutProvider.page(index)
                    picker.actualDayOfMonthViewProvider.update(view, dateValue / 12, dateValue % 12, cellIndex - 7)
                }
                // Refreshed content can change the view's size, so it is measured again.
                layoutProvider.measureCell(view)
            },
            { view, index ->
                if (layoutProvider.indexOnPage(index) < 7) {
                    // The view goes back to the provider whose branch created it, chosen by the
                    // same caption-row test as the request.
                    picker.actualDayOfWeekViewProvider.recycle(view)
                } else {
                    picker.actualDayOfMonthViewProvider.recycle(view)
                }
            },
            MonthViewsViewIndexFunction(this)
        )

    override fun obtainCellLocationProvider(): LayoutProvider {
        // A 7 by 7 grid sized to the whole picker, using its cell spacing and padding.
        return LayoutProvider(
            7,
            7,
            Size(picker.width, picker.height),
            Size(picker.horizontalCellsSpacing, picker.verticalCellsSpacing),
            picker.viewPadding
        )
    }

    override fun onSwitchToPreviousPage() {
        // Lowers the packed value by one, which crosses year boundaries on its own: month 0 of
        // year 2 (24) becomes month 11 of year 1 (23).
        picker.yearMonth--
    }

    override fun onSwitchToNextPage() {
        picker.yearMonth++
    }

    override fun canSwitchToPreviousPage(): Boolean {
        // minDate is packed the same way as yearMonth. The bound is inclusive, so the page for
        // minDate itself can be reached.
        return picker.yearMonth - 1 >= picker.minDate.year * 12 + picker.minDate.month
    }

    override fun canSwitchToNextPage(): Boolean {
        // Same check against maxDate, also inclusive.
        return picker.yearMonth + 1 <= picker.maxDate.year * 12 + picker.maxDate.month
    }

    private class MonthHeaderCellIndexFunction(val monthViewsManager: MonthViewsManager) :
        (Int) -> Int {
        /**
         * Returns 0 when index is in [yearMonth * monthsOnPage, (yearMonth + 1) * monthsOnPage)
         * and -1 otherwise.
         */
        private fun fractionDifference(monthsOnPage: Int, index: Int, yearMonth: Int): Int {
            val difference = index - yearMonth * monthsOnPage
            return when {
                difference < 0 -> -1
                difference >= monthsOnPage -> -1
                else -> 0
            }
        }

        override fun invoke(index: Int): Int {
            // With one month per page, only an index equal to yearMonth maps to header cell 0.
            // With yearMonth 10, index 11 gives -1.
            return fractionDifference(1, index, monthViewsManager.picker.yearMonth)
        }
    }

    private class MonthHeaderViewIndexFunction(val monthViewsManager: MonthViewsManager) :
        (Int) -> Int {
        override fun invoke(index: Int): Int {
            // There is one header view, so every index maps to view 0.
            return 0
        }
    }

    override val headerViewsUpdater: ViewsUpdater = MonthHeaderViewsUpdater(
        this,
        MonthHeaderAddAction(this),
        MonthHeaderCellIndexFunction(this),
        MonthHeaderRequestAction(this),
        MonthHeaderCheckAction(this),
        MonthHeaderUpdateAction(this),
        MonthHeaderRecycleAction(this),
        MonthHeaderViewIndexFunction(this)
    )
}
