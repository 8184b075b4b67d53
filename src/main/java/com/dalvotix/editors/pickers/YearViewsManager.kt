/*
 * Manages a year page of the date picker: month cells in a 4 by 3 grid plus a header for the
 * current year, each driven by its own updater. Paging moves the picker by whole years, bounded by
 * the min and max dates.
 */
package com.dalvotix.editors.pickers

import android.view.View
import com.dalvotix.editors.utils.Size

class YearViewsManager(val picker: DateEditPicker,
                                previousPageButton: View,
                                nextPageButton: View) : ViewsManager(previousPageButton, nextPageButton) {

  /**
   * The third and last lambdas are inverse offsets by year times cells per page; with 12 cells and
   * year 5, 63 maps to 3 and 3 back to 63.
   */
  override val viewsUpdater: ViewsUpdater = YearViewsUpdater(this,
      YearViewsAddFunction(this),
      { index -> index - picker.year * layoutProvider.cellsOnPage },
      { month -> picker.actualMonthViewProvider.request(month) },
      { view, month -> picker.actualMonthViewProvider.check(view, month) },
      { view, month -> picker.actualMonthViewProvider.update(view, month) },
      YearViewsRecycleFunction(this),
      { month -> month + picker.year * layoutProvider.cellsOnPage })

  /**
   * The header is requested and checked against picker.year alone, ignoring the cell index.
   */
  override val headerViewsUpdater: ViewsUpdater = YearHeaderViewsUpdater(this,
      YearHeaderAddFunction(this),
      YearHeaderCellIndexFunction,
      { picker.actualYearHeaderViewProvider.request(picker.year) },
      { view, _ -> picker.actualYearHeaderViewProvider.check(view, picker.year) },
      YearHeaderUpdateFunction(this),
      YearHeaderRecycleFunction(this),
      YearHeaderCellIndexFunction)

  override fun obtainCellLocationProvider() =
      LayoutProvider(4, 3, Size(picker.width, picker.height), Size(picker.horizontalCellsSpacing, picker.verticalCellsSpacing), picker.viewPadding)

  override fun onSwitchToPreviousPage() {
    // Subtracting twelve months changes the year while keeping the month within it.
    picker.yearMonth -= 12
  }

  override fun onSwitchToNextPage() {
    picker.yearMonth += 12
  }

  /**
   * Paging is allowed only while the shown year is strictly inside the min and max years.
   */
  override fun canSwitchToPreviousPage() = picker.year > picker.minDate.year

  override fun canSwitchToNextPage() = picker.year < picker.maxDate.year
}
