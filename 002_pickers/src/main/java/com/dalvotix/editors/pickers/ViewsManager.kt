package com.dalvotix.editors.pickers

import android.view.View

/**
 * First version: completed by the calendar issue.
 */
abstract class ViewsManager(val previousButton: View?, val nextButton: View?) {
    abstract val viewsUpdater: ViewsUpdater
    abstract val headerViewsUpdater: ViewsUpdater

    val layoutProvider: LayoutProvider get() = obtainCellLocationProvider()

    abstract fun obtainCellLocationProvider(): LayoutProvider
    abstract fun onSwitchToPreviousPage()
    abstract fun onSwitchToNextPage()
    abstract fun canSwitchToPreviousPage(): Boolean
    abstract fun canSwitchToNextPage(): Boolean
}
