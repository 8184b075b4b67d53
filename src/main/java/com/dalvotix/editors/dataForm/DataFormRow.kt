package com.dalvotix.editors.dataForm

import android.view.Gravity
import com.dalvotix.editors.layout.ILayoutElement
import com.dalvotix.editors.layout.LayoutContainer
import com.dalvotix.editors.layout.Row
import com.dalvotix.editors.model.Thickness

/**
 * A custom layout row used within the Data Form.
 * It features custom measuring logic (e.g. handling stars/weights differently within multi-row segments)
 * and layout logic to support proper alignment of multi-row editor items.
 *
 * @param id The unique identifier for this row.
 * @param children The list of child layout containers (editors).
 * @param calculator The calculator responsible for distributing widths among row elements.
 * @param itemSpacing Spacing between items.
 * @param orderIndex The order index of the row.
 * @param gravity The gravity setting (START | TOP by default).
 * @param padding The padding around the content.
 */
class DataFormRow(
    id: String,
    children: List<LayoutContainer>,
    private val calculator: DataFormRowWidthCalculator,
    itemSpacing: Int,
    orderIndex: Int = 1000,
    gravity: Int = Gravity.START or Gravity.TOP,
    padding: Thickness = Thickness()
) : Row(
    id,
    children.toMutableList(),
    orderIndex,
    gravity,
    padding,
) {

    init {
        this.itemSpacing = itemSpacing
    }

    /**
     * Gets or sets the minimum width of the row.
     * Calculates minimum width based on the calculator's requirements.
     */
    override var minWidth: Int = 0
        get() = calculator.calculateMinMainSize().coerceAtLeast(super.minWidth)
        set(value) {
            field = value
        }

    /**
     * Gets the measured height of the row: the maximum height of any visible child element
     * (0 if there are none) plus the vertical padding, but not less than the minimum height.
     */
    override val measuredHeight: Int
        get() {
            val size = children.filter { it.isVisible }.maxOfOrNull { it.measuredHeight } ?: 0
            return (size + padding.vertical).coerceAtLeast(minHeight)
        }

    /**
     * Gets the baseline of the row, which is the maximum baseline of any child element.
     *
     * Returns 0 if there are no children.
     */
    override val baseline: Int
        get() = children.maxOfOrNull { it.baseline } ?: 0

    /**
     * Measures the row and its children.
     * Implements special logic to handle distribution of width among multi-row items and standard items.
     * It breaks down the calculator's elements into segments ending at multi-row editor nodes.
     */
    override fun measure(width: Int, height: Int) {
        val availableHeight = height - padding.vertical

        // This is the padding and spacing of visible children plus one row gap between each pair
        // of visible children, as layout skips hidden ones. For example, 3 children with zero
        // padding and spacing and row spacing 8 give 16.
        val serviceWidth = getServiceWidth(children as ArrayList<LayoutContainer>)
        var slidingWidth = width - padding.horizontal - serviceWidth

        val entireRow = calculator.elements
        // A star multi-row editor also shares each row that holds its node: where its star share
        // there is narrower than the width its own row gave it, its editor column is measured
        // again to that share, so the items beside the node keep their room.
        entireRow.filterIsInstance<DataFormMultiRowEditorItemNode>().forEach { node ->
            val editor = node.root.editor
            if (!editor.widthSettings.isStar) return@forEach
            val row = entireRow.map { if (it === node) editor else it }
            row.filter { it.isVisible && !it.widthSettings.isStar }.forEach { it.measure(slidingWidth, availableHeight) }
            val shares = DataFormRowWidthCalculator(row)
            shares.setViewPort(slidingWidth - node.root.children.filter { it !== editor && it.isVisible }.sumOf { it.measuredWidth })
            shares.calculateWidth()
            val share = shares.getHeaderItemSize(row.indexOf(editor))
            if (share in 1 until editor.measuredWidth) editor.measure(share, availableHeight)
        }
        // Each segment ends at a multi-row node, so items before a node are sized to reach that
        // node's column.
        val segments = getSegments(entireRow)

        var startPoint = padding.start
        segments.forEach { segment ->
            val result = processSegment(segment, slidingWidth, availableHeight, startPoint)
            startPoint = result.newStartPoint
            slidingWidth -= result.slidingWidthDecrease
        }

        (children as ArrayList<LayoutContainer>)
            .filter { it.isVisible }
            .forEach { it.measure(it.measuredWidth, it.measuredHeight) }

        // Multi-row items take no part in baseline alignment because their height covers more than
        // one row.
        var maxBaseline = 0
        (children as ArrayList<LayoutContainer>).forEach { child ->
            val isMultiRowItem = child is DataFormMultiRowEditorItemRoot ||
                    child is DataFormMultiRowEditorItemNode
            if (!isMultiRowItem)
                maxBaseline = maxBaseline.coerceAtLeast(child.baseline)
        }

        // use indent to set elements' baselines aligned if they have different height.
        (children as ArrayList<LayoutContainer>).forEach { child ->
            val isMultiRowItem = child is DataFormMultiRowEditorItemRoot ||
                    child is DataFormMultiRowEditorItemNode
            if (!isMultiRowItem)
                // For example, baselines of 20 and 14 push the second child down by 6.
                child.topIndent = maxBaseline - child.baseline
        }

        // Each root's offset counts widths and spacing of the earlier visible children, as layout
        // skips hidden ones. Rows that hold its nodes read this offset in getSegments, so it must
        // be set before those rows are measured.
        var existedWidth = padding.start
        (children as ArrayList<LayoutContainer>).forEach { child ->
            if (child is DataFormMultiRowEditorItemRoot) {
                child.layoutOffset = existedWidth
            }
            if (child.isVisible) existedWidth += child.measuredWidth + this.itemSpacing
        }
    }

    private fun processSegment(segment: SegmentInfo, availableWidth: Int, availableHeight: Int, currentX: Int): SegmentProcessingResult {
        var localSlidingWidth = availableWidth

        val calc = DataFormRowWidthCalculator(segment.elements)
        for (item in calc.elements) {
            if (!item.isVisible) continue

            // Fixed-width items are measured first, and star items then share what is left.
            val isStar = item.widthSettings.isStar
            if (!isStar) {
                // Once the width runs out, the remaining items are not measured in this pass.
                if (localSlidingWidth <= 0) break
                item.measure(localSlidingWidth, availableHeight)
                localSlidingWidth -= item.measuredWidth
            }
        }

        val segmentSeparatorsWidth = getServiceWidth(segment.elements as ArrayList<LayoutContainer>)
        // A segment that ends at a node must fill exactly up to the node's column. For example,
        // endPoint 316, currentX 16 and separators 20 give a viewPort of 280. A trailing segment
        // keeps offset -1 and uses the remaining width.
        val viewPort = if (segment.offsetToMultiRow > 0) {
            segment.endPoint - currentX - segmentSeparatorsWidth
        } else {
            availableWidth
        }

        calc.setViewPort(viewPort)
        calc.calculateWidth()

        for (itemIndex in calc.elements.indices) {
            val item = calc.elements[itemIndex]
            if (!item.isVisible) continue
            val isStar = item.widthSettings.isStar
            if (!isStar) continue
            if (localSlidingWidth <= 0) break
            // The index lines up with calc.elements, so each star gets the size the calculator
            // assigned to it.
            val targetSize = calc.getHeaderItemSize(itemIndex)
            item.measure(targetSize, availableHeight)
            localSlidingWidth -= item.measuredWidth
        }

        val newStartPoint = segment.endPoint + itemSpacing
        // The second value is the width taken by the items measured in this segment.
        return SegmentProcessingResult(newStartPoint, availableWidth - localSlidingWidth)
    }

    data class SegmentProcessingResult(val newStartPoint: Int, val slidingWidthDecrease: Int)

    data class SegmentInfo (
        var elements: ArrayList<ILayoutElement> = ArrayList(),
        var offsetToMultiRow: Int = -1,
        var endPoint: Int = Int.MAX_VALUE
    )

    /**
     * An empty list gives -itemSpacing.
     */
    private fun getServiceWidth(layoutItems: ArrayList<LayoutContainer>): Int =
        layoutItems
            .filter { it.isVisible }
            .sumOf { it.padding.horizontal + it.itemSpacing } +
                (layoutItems.count { it.isVisible } - 1) * itemSpacing


    /**
     * Items after the last node form a final segment, and an empty row gives no segments.
     */
    private fun getSegments(entireRow: List<ILayoutElement>): ArrayList<SegmentInfo> {
        val result: ArrayList<SegmentInfo> = ArrayList()
        var currentSegment = SegmentInfo()
        entireRow.forEach { item ->
            currentSegment.elements.add(item)
            if (item is DataFormMultiRowEditorItemNode) {
                currentSegment.offsetToMultiRow = item.root.layoutOffset
                currentSegment.endPoint = item.root.layoutOffset + item.measuredWidth
                result.add(currentSegment)
                currentSegment = SegmentInfo()
            }
        }
        if (currentSegment.elements.size > 0) {
            result.add(currentSegment)
        }
        return result
    }

    /**
     * Positions the children within the row.
     * Handles RTL/LTR layout direction and positions elements according to their horizontal gravity and measured width.
     *
     * @param left Left position.
     * @param top Top position.
     * @param right Right position.
     * @param bottom Bottom position.
     */
    override fun layout(left: Int, top: Int, right: Int, bottom: Int) {
        positionX = left
        positionY = top
        layoutWidth = right - left
        layoutHeight = bottom - top

        var slidingStart = left + padding.start
        var slidingEnd = right - padding.end
        val contentTop = top + padding.top
        val contentBottom = bottom - padding.bottom

        // Once start meets end, the remaining children are skipped and their positions are left
        // unchanged.
        children.forEach { child ->
            if (slidingStart >= slidingEnd) return@forEach
            if (!child.isVisible) return@forEach

            // START and END are resolved for layoutDirection, so RTL works. RIGHT children are
            // packed from the end, and all other gravities from the start.
            val gravity = Gravity.getAbsoluteGravity(child.gravity, layoutDirection) and Gravity.HORIZONTAL_GRAVITY_MASK
            val actualLeft = when (gravity) {
                Gravity.RIGHT -> slidingEnd - child.measuredWidth
                else -> slidingStart
            }

            // Every child gets the full content height of the row, whatever its measured height.
            child.layout(
                actualLeft,
                contentTop,
                actualLeft + child.measuredWidth,
                contentBottom
            )
            when (gravity) {
                Gravity.RIGHT -> slidingEnd -= child.measuredWidth + this.itemSpacing
                else -> slidingStart += child.measuredWidth + this.itemSpacing
            }
        }
    }
}
