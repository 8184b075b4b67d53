package com.dalvotix.editors.dataForm

/**
 * Represents a root element for a multi-row editor item.
 * Manages the layout and measurements of its children nodes.
 *
 * @param source The source [DataFormEditorItem] that this multi-row root represents.
 * @param rowSpan row span the root occupies
 */
class DataFormMultiRowEditorItemRoot(
    source: DataFormEditorItem,
    private val rowSpan: Int = 1
) :
    DataFormEditorItem(source) {
    /**
     * The horizontal offset used for positioning the layout element.
     */
    var layoutOffset: Int = 0

    /**
     * The list of child nodes for this multi-row root.
     */
    val nodes: ArrayList<DataFormMultiRowEditorItemNode> = ArrayList()

    /**
     * Integer division gives one row's share of the full height. For example, 150 with rowSpan 2
     * gives 75, and 151 also gives 75. A rowSpan of 0 throws ArithmeticException.
     */
    override val measuredHeight: Int
        get() = super.measuredHeight / rowSpan

    override fun layout(left: Int, top: Int, right: Int, bottom: Int) {
        // The bottom passed in is replaced by the root's own row share plus the node heights. Each
        // node reports measuredHeight, so one node gives 75 + 75 = 150.
        val nodesHeight = measuredHeight + nodes.sumOf { it.measuredHeight }
        val newBottom = top + nodesHeight
        super.layout(left, top, right, newBottom)
    }
}
