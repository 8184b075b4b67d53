package com.dalvotix.editors.layout

import android.view.Gravity
import com.dalvotix.editors.model.Thickness

/**
 * A horizontal layout container that arranges its child elements in a row with additional
 * customization such as ideal and minimum heights and padding management.
 *
 * This class is designed for scenarios where the layout requires precise control over
 * the height and padding of its children.
 *
 * @param id The unique identifier of the layout element.
 * @param children The list of child layout elements to be arranged in the row.
 * @param idealHeight The ideal height of the row. Used as a reference for calculating layout.
 * @param minVerticalPadding The minimum vertical padding to be applied when calculating
 * automatic padding adjustments.
 */
open class EditorBoxRow(
    id: String,
    children: List<ILayoutElement>,
    private val idealHeight: Int,
    private val minVerticalPadding: Int
) : Row(id, children, 1000, Gravity.TOP or Gravity.START, Thickness()) {

    /**
     * When positive, this fixed height replaces the content height in both measure and
     * measuredHeight. It is still floored at minHeight.
     */
    var height = 0

    /**
     * Indicates whether the vertical padding of the layout is automatically adjusted
     * based on the measured height and ideal height of the row.
     *
     * When `true`, the layout ensures that the vertical padding is dynamically calculated
     * to keep the content visually balanced within the available space.
     */
    var isAutoPadding = true

    /**
     * Determines the ALMOST final measured height of the row. Final height is calculated in measure method
     */
    override val measuredHeight: Int
        get() {
            return if (height > 0)
                height.coerceAtLeast(minHeight)
            else
                ((children.filter { it.isVisible }
                    .map { it.measuredHeight }.maxOrNull() ?: 0).let { h ->
                    h + if (h > 0) padding.vertical else 0
                }).coerceAtLeast(minHeight)
        }

    /**

    Measure method for EditorBoxRow
    It's almost the same as Row.measure, but calculates vertical padding based on idealHeight if applicable
     */
    override fun measure(width: Int, height: Int) {
        // Vertical padding is cleared first so the children are measured against the full height.
        // It is recomputed below.
        if (isAutoPadding)
            padding = Thickness(padding.start, 0, padding.end, 0)
        if (this.height > 0)
            super.measure(width, this.height.coerceAtLeast(minHeight))
        else
            super.measure(width, height)

        // The padding centres the tallest visible child within the row's ideal height. With an
        // ideal height of 48, a tallest child of 20 and minVerticalPadding 8, each side gets (48 -
        // 20) / 2 = 14. A child 40 tall would give 4, which is raised to 8.
        if (isAutoPadding) {
            // Max height of the visible children
            val childMaxHeight = children
                .filter { it.isVisible }
                .map { it.measuredHeight }
                .maxOrNull() ?: 0

            // Row's ideal height (considering minHeight and this.height)
            val rowIdealHeight = if (this.height > 0) this.height.coerceAtLeast(minHeight)
            else if (height > idealHeight.coerceAtLeast(minHeight))
                // Extra available height beyond idealHeight is ignored, and idealHeight is used.
                // Otherwise the available height itself is used.
                idealHeight.coerceAtLeast(minHeight)
            else
                height

            // Calculating vertical padding so that padding is at least minVerticalPadding
            val computedVerticalPadding =
                ((rowIdealHeight - childMaxHeight) / 2).coerceAtLeast(minVerticalPadding)
            padding =
                Thickness(
                    padding.start,
                    computedVerticalPadding,
                    padding.end,
                    computedVerticalPadding
                )
            // The padding has changed since super.measure, so the background view is measured
            // again.
            super.measureBackgroundView()
        }
    }

}
