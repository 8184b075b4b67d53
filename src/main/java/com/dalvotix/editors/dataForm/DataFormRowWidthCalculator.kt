/*
 * Computes pixel widths for a row of layout elements. Fixed and auto entries are clamped to their
 * min/max bounds, and star entries share the width the viewport leaves over in proportion to their
 * weights. Callers set the viewport width, call calculateWidth, then read each width through
 * getHeaderItemSize. If the minimum total exceeds the viewport, star entries keep their minimum
 * widths and nothing is distributed. Invisible elements count as a fixed zero width.
 */
package com.dalvotix.editors.dataForm

import com.dalvotix.editors.dataForm.protocols.DXSize
import com.dalvotix.editors.layout.ILayoutElement

class DataFormRowWidthCalculator(
    val elements: List<ILayoutElement>
) {
    companion object {
        const val WRAP_CONTENT = -1
    }

    /**
     * Used in place of the width settings of invisible elements.
     */
    private val emptySize = DXSize.Fixed(0)
    private var viewPortWidth = 0
    private var itemSizes: MutableList<DXSize>? = null
    /**
     * Null until calculateMinMainSize runs; while stars are distributed, negative entries mark
     * star items not yet sized.
     */
    private var actualSizes: IntArray? = null

    var spacing = 0
    private var isSizeFitToViewPort = false
    private var headerPanelWidth = 0

    init {
        refillHeaderItemMainSizes()
    }

    /**
     * With 3 elements and spacing 8 this is 16.
     */
    private val spacingSize: Int
        get() = (elements.size - 1) * spacing

    fun setViewPort(width: Int) {
        viewPortWidth = width
    }

    fun calculateWidth() {
        isSizeFitToViewPort = calculateActualSizes()
        if (!isSizeFitToViewPort) return
        var unknownSizeItemsCount = resetStarSizes()
        var freeSpace = calculateFreeSpace()
        while (unknownSizeItemsCount > 0) {
            // Width per unit of star weight: 300 free pixels and weights 1 and 2 give 100, so
            // those items get 100 and 200.
            val starSize = freeSpace / unknownSizeItemsCount
            var needOneMoreIteration = false
            // Star items clamped by their min/max bounds get a fixed size, and the rest is recalculated
            for (i in actualSizes!!.indices) {
                if (actualSizes!![i] < 0) {
                    val itemWidth = getActualSize(i)
                    val estimatedSize = (starSize * itemWidth.size).toInt()
                    val calcSize = correctItemSize(estimatedSize, itemWidth.minSize, itemWidth.maxSize)
                    // A clamped item is fixed at its bound, its weight and width leave the pool,
                    // and the while loop repeats with a recomputed starSize.
                    if (calcSize != estimatedSize) {
                        actualSizes!![i] = calcSize
                        unknownSizeItemsCount -= itemWidth.size.toFloat()
                        freeSpace -= calcSize
                        needOneMoreIteration = true
                    }
                }
            }
            // Only when no item was clamped in this pass do the remaining stars take their
            // truncated shares.
            if (!needOneMoreIteration) {
                var lastIndex = -1
                for (i in actualSizes!!.indices) {
                    if (actualSizes!![i] < 0) {
                        lastIndex = i
                        val itemWidth = getActualSize(i)
                        val estimatedSize = (starSize * itemWidth.size).toInt()
                        actualSizes!![lastIndex] = estimatedSize
                        freeSpace -= estimatedSize
                    }
                }
                // The space left over by rounding goes to the last star item
                if (lastIndex >= 0 && freeSpace > 0) {
                    actualSizes!![lastIndex] += freeSpace
                }
                // Ends the while loop because every star item now has a width.
                unknownSizeItemsCount = 0f
            }
        }
    }

    fun getHeaderItemSize(index: Int): Int {
        // Returns 0 before any calculation has run.
        return if (actualSizes == null) 0 else actualSizes!![index]
    }

    private fun refillHeaderItemMainSizes() {
        itemSizes = mutableListOf()
        for (model in elements) {
            itemSizes!!.add(model.widthSettings)
        }
    }

    private fun calculateFreeSpace(): Int {
        var usedSpace = spacingSize
        for (i in actualSizes!!.indices) {
            // Skips WRAP_CONTENT markers, so unsized star items use no space.
            if (actualSizes!![i] > 0) {
                usedSpace += actualSizes!![i]
            }
        }
        return viewPortWidth - usedSpace
    }

    private fun getActualSize(index: Int): DXSize {
        return if (elements[index].isVisible) itemSizes!![index] else emptySize
    }

    /**
     * Marks each visible star item as unsized and returns the sum of their weights, for example 3
     * for weights 1 and 2.
     */
    private fun resetStarSizes(): Float {
        var unknownSizeItems = 0f
        val size = elements.size
        for (i in 0 until size) {
            val itemWidth = getActualSize(i)
            if (itemWidth.isStar) {
                actualSizes!![i] = WRAP_CONTENT
                unknownSizeItems += itemWidth.size.toFloat()
            }
        }
        return unknownSizeItems
    }

    /**
     * Allocates a fresh actualSizes, discarding earlier results; auto items use their clamped
     * measured width, star items their minimum, and fixed items their clamped size, and the total
     * includes spacing.
     */
    fun calculateMinMainSize(): Int {
        actualSizes = IntArray(elements.size)
        var minPanelSize = spacingSize
        val size = elements.size
        for (i in 0 until size) {
            val itemWidth = getActualSize(i)
            val correctItemSize =
                if (itemWidth.isAuto) {
                    val measuredSize = elements[i].measuredWidth
                    correctItemSize(measuredSize, itemWidth.minSize, itemWidth.maxSize)
                } else if (itemWidth.isStar) {
                    itemWidth.minSize.coerceAtLeast(0)
                } else {
                    correctItemSize(
                        itemWidth.size.toInt(),
                        itemWidth.minSize,
                        itemWidth.maxSize
                    )
                }
            actualSizes!![i] = correctItemSize
            minPanelSize += correctItemSize
        }
        return minPanelSize
    }

    private fun calculateActualSizes(): Boolean {
        val minPanelSize = calculateMinMainSize()
        headerPanelWidth = if (minPanelSize <= viewPortWidth) viewPortWidth else minPanelSize
        return minPanelSize <= viewPortWidth
    }

    /**
     * Negative sizes become 0, then are raised to minSize; maxSize applies only when above
     * minSize, so 250 with min 50 and max 200 gives 200, but with max 0 gives 250.
     */
    private fun correctItemSize(itemSize: Int, minSize: Int, maxSize: Int): Int {
        val size = itemSize.coerceAtLeast(0).coerceAtLeast(minSize)
        return if (maxSize > minSize) size.coerceAtMost(maxSize) else size
    }
}
