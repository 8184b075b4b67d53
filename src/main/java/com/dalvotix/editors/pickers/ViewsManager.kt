package com.dalvotix.editors.pickers

import android.view.View

/**
 * One kind of page of the picker (month, year or decade): its header and cell views, their grid
 * and the paging between pages.
 */
abstract class ViewsManager(val previousButton: View?, val nextButton: View?) {
    abstract val viewsUpdater: ViewsUpdater
    abstract val headerViewsUpdater: ViewsUpdater

    /** Made anew on each read, so it follows the picker's size. */
    val layoutProvider: LayoutProvider get() = obtainCellLocationProvider()

    abstract fun obtainCellLocationProvider(): LayoutProvider
    abstract fun onSwitchToPreviousPage()
    abstract fun onSwitchToNextPage()
    abstract fun canSwitchToPreviousPage(): Boolean
    abstract fun canSwitchToNextPage(): Boolean

    /** Brings the header and the cells to the picker's page and enables the page buttons. */
    fun updateViews() {
        headerViewsUpdater.update(1)
        viewsUpdater.update(layoutProvider.cellsOnPage)
        previousButton?.isEnabled = canSwitchToPreviousPage()
        nextButton?.isEnabled = canSwitchToNextPage()
    }

    fun clearViews() {
        headerViewsUpdater.clear()
        viewsUpdater.clear()
    }

    /** Places the header row and the cells in the picker's bounds. */
    fun layoutViews() {
        val provider = layoutProvider
        headerViewsUpdater.viewAt(0)?.let { provider.layoutHeader(it, previousButton, nextButton) }
        for (cellIndex in 0 until provider.cellsOnPage)
            viewsUpdater.viewAt(cellIndex)?.let { provider.layoutCell(it, cellIndex) }
    }
}
