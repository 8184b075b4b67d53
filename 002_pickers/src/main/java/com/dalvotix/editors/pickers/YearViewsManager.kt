package com.dalvotix.editors.pickers

import android.view.View
import com.dalvotix.editors.utils.Size

/**
 * Manages the picker's year page, which shows a year's months as cells and pages one year at a
 * time.
 */
internal class YearViewsManager(private val picker: DateEditPicker,
                                mainView: View,
                                tabButtonContainer: View) : ViewsManager(mainView, tabButtonContainer) {

  override val viewsUpdater: ViewsUpdater = object : ViewsUpdater(this,
      { view, year, month -> DateCell(view.context, DateEntity(year, month), picker.dateEdit, picker.cellStyle) },
      { view -> DateCellView(view as DateCell, picker.dateEdit) },
      { year -> DateCell(picker.context, DateEntity(year, 0), picker.dateEdit, picker.cellStyle) },
      { view, cellSize -> DateCellView(view as DateCell, cellSize, picker.dateEdit) },
      { view, startDate -> DateCellView(view as DateCell, startDate, CalendarUnit.MONTH, picker.dateEdit) },
      { year, month -> picker.clickNavigateToDate(DateEntity(year, month, 0)) },
      { view -> DateCellContainerNavigationManager(view, { picker.year }, { columnIndex -> columnIndex + 1 }) }) {}

  override val headerViewsUpdater: ViewsUpdater = object : ViewsUpdater(this,
      { view, year, _ -> DateCaptionCell(view.context, DateEntity(year, 0), picker.dateEdit, picker.cellStyle) },
      { view -> CaptionCell(view.context, picker.dateEdit) },
      { startDate -> CaptionCell(picker.context, startDate, CalendarUnit.MONTH, picker.dateEdit) },
      { view, cellSize -> CaptionCell(view.context, cellSize, picker.dateEdit) },
      { view, startDate -> CaptionCell(view.context, startDate, picker.dateEdit) },
      { _, _ -> picker.navigateBottomViewToDate(picker) },
      { view -> DateCaptionCellNavigationManager(view) }) {}

  /**
   * Lays out twelve cells as a 4 by 3 grid, matching the twelve pages' step used when paging.
   */
  override fun obtainCellLocationProvider() =
      LayoutProvider(4, 3, Size(picker.width, picker.height), Size(picker.horizontalCellsSpacing, picker.verticalCellsSpacing), picker.viewPadding)

  override fun onSwitchToPreviousPage() {
    // One page is one year, so paging moves yearMonth by 12.
    picker.yearMonth -= 12
  }

  override fun onSwitchToNextPage() {
    picker.yearMonth += 12
  }

  /**
   * Compares years only, so a page stays reachable when its year contains minDate.
   */
  override fun canSwitchToPreviousPage() = picker.year > picker.minDate.year

  override fun canSwitchToNextPage() = picker.year < picker.maxDate.year
}
