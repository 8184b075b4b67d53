package com.dalvotix.editors.pickers

import android.view.View

/**
 * First version: completed by the calendar issue.
 */
abstract class ViewsUpdater(
    protected val addView: (View, Int, (Int) -> Int) -> Unit,
    protected val indexTransform: (Int) -> Int,
    protected val requestView: (Int) -> View?,
    protected val checkCell: (View, Int) -> Boolean,
    protected val updateCell: (View, Int) -> Unit,
    protected val recycleCell: (View, Int) -> Unit,
    protected val cellIndexTransform: (Int) -> Int
) {
    abstract fun viewIndexToCellIndex(viewIndex: Int): Int
}
