package com.dalvotix.editors.pickers

import android.view.View
import android.view.ViewGroup

/**
 * Keeps the views of the shown page, one per cell, under a key that cellIndexTransform makes from
 * the cell index and that differs from page to page. The view lambdas take the cell index;
 * addView takes a newly obtained view, its key and indexTransform, which gives the cell back from
 * the key.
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
    private val views = HashMap<Int, View>()

    /** The cell of a kept view's key, for recycling it. */
    abstract fun viewIndexToCellIndex(viewIndex: Int): Int

    fun viewAt(cellIndex: Int): View? = views[cellIndexTransform(cellIndex)]

    /**
     * Shows cells 0 until cellsCount: a kept view that checkCell accepts is updated, any other is
     * recycled and replaced by a requested one; views whose keys are no longer shown are recycled.
     */
    fun update(cellsCount: Int) {
        val keys = (0 until cellsCount).map(cellIndexTransform)
        views.keys.filter { it !in keys }.forEach { recycle(it) }
        keys.forEachIndexed { cellIndex, key ->
            views[key]?.let { if (!checkCell(it, cellIndex)) recycle(key) }
            val view = views[key] ?: requestView(cellIndex)?.also {
                views[key] = it
                addView(it, key, indexTransform)
            }
            if (view != null)
                updateCell(view, cellIndex)
        }
    }

    /** Recycles every kept view, when the picker turns to another kind of page. */
    fun clear() {
        views.keys.toList().forEach { recycle(it) }
    }

    private fun recycle(key: Int) {
        val view = views.remove(key) ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        recycleCell(view, viewIndexToCellIndex(key))
    }
}
