/*
 * Caches measure and layout passes for one root ILayoutElement. measure turns the MeasureSpecs
 * into a Size, and calculateSize sets dirty when that size matches neither the last result nor the
 * last viewport. When dirty, measure measures content and then resolves its own width and height
 * from the LayoutParams and the scroll-view minimums. layout places content at the origin, and
 * both methods return whether they did any work.
 */
package com.dalvotix.editors.dataForm

import android.view.View
import android.view.ViewGroup

import com.dalvotix.editors.layout.ILayoutElement
import com.dalvotix.editors.layout.ILayoutManager
import com.dalvotix.editors.utils.Size

import kotlin.math.max

class BaseLayoutManager(protected val content: ILayoutElement) : ILayoutManager {
    /**
     * MeasureSpec sizes sit below bit 30, so (1 shl 30) - 1 = 1073741823 is the largest size a
     * spec can hold.
     */
    private val MODE_SHIFT = 30

    var width: Int = 0
        private set
    var height: Int = 0
        private set
    private var viewportWidth: Int = 0
    private var viewportHeight: Int = 0

    private var dirty: Boolean = true
    override fun markDirty() {
        this.dirty = true
    }

    fun measure(widthMeasureSpec: Int, heightMeasureSpec: Int, layoutParams: ViewGroup.LayoutParams, contentScrollViewMinWidth: Int, contentScrollViewMinHeight: Int): Boolean {
        // calculateSize has to run before the dirty check because it is what sets dirty when the
        // offered size changes; a false result means the previous width and height still hold.
        val s = calculateSize(widthMeasureSpec, heightMeasureSpec)
        if (!dirty) return false
        content.measure(s.width, s.height)

        width = calculateWidth(widthMeasureSpec, layoutParams, contentScrollViewMinWidth)
        height = calculateHeight(heightMeasureSpec, layoutParams, contentScrollViewMinHeight)
        return true
    }

    private fun calculateSize(widthMeasureSpec: Int, heightMeasureSpec: Int): Size {
        var width = View.MeasureSpec.getSize(widthMeasureSpec)
        var height = View.MeasureSpec.getSize(heightMeasureSpec)
        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
        if (!dirty && (this.width == width && this.height == height || viewportWidth == width && viewportHeight == height)) return Size(width, height)
        viewportWidth = width
        viewportHeight = height
        dirty = true
        // An UNSPECIFIED spec gives no usable bound, so content is measured against the largest
        // size a spec can hold.
        if (widthMode == View.MeasureSpec.UNSPECIFIED) width = (1 shl MODE_SHIFT) - 1
        if (heightMode == View.MeasureSpec.UNSPECIFIED) height = (1 shl MODE_SHIFT) - 1
        return Size(width, height)
    }

    private fun calculateWidth(widthMeasureSpec: Int, layoutParams: ViewGroup.LayoutParams, contentScrollViewMinWidth: Int) = max(when (layoutParams.width) {
        ViewGroup.LayoutParams.WRAP_CONTENT -> content.measuredWidth
        ViewGroup.LayoutParams.MATCH_PARENT -> View.MeasureSpec.getSize(widthMeasureSpec)
        else -> layoutParams.width
    }, contentScrollViewMinWidth)

    private fun calculateHeight(heightMeasureSpec: Int, layoutParams: ViewGroup.LayoutParams, contentScrollViewMinHeight: Int) = max(when (layoutParams.height) {
        ViewGroup.LayoutParams.WRAP_CONTENT -> content.measuredHeight
        // Takes the larger of the spec size and the content height, e.g. spec 800 and content 1200
        // give 1200, so content taller than the viewport keeps its height.
        ViewGroup.LayoutParams.MATCH_PARENT -> if (View.MeasureSpec.getSize(heightMeasureSpec) > content.measuredHeight) View.MeasureSpec.getSize(heightMeasureSpec) else content.measuredHeight
        else -> layoutParams.height
    }, contentScrollViewMinHeight)

    fun layout(l: Int, t: Int, r: Int, b: Int): Boolean {
        val layoutWidth = r - l
        val layoutHeight = b - t
        if (!dirty && (width == layoutWidth && height == layoutHeight || viewportWidth == layoutWidth && viewportHeight == layoutHeight)) return false
        // Content is placed in local coordinates starting at 0,0.
        content.layout(0, 0, r - l, b - t)
        return true
    }

}
