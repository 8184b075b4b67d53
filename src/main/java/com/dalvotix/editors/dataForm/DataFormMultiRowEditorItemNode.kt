package com.dalvotix.editors.dataForm

import com.dalvotix.editors.dataForm.protocols.DXSize

/**
 * Represents a node linking an editor item to a [DataFormMultiRowEditorItemRoot].
 * The node registers itself in the root's nodes and reports the root's measured size.
 */
class DataFormMultiRowEditorItemNode(val root: DataFormMultiRowEditorItemRoot) : DataFormEditorItem(root) {
    /**
     * Indicates whether a break separator is used for this item.
     */
    var breakSeparator: Boolean = false

    /**
     * Each node adds itself to the root's list when it is constructed, in construction order. The
     * root sums the heights of these nodes in its own layout, so every node built for a root adds
     * one row share to the root's height.
     */
    init {
        root.nodes.add(this)
    }

    /**
     * Returns width settings based on the root's measured width; assigned values are ignored.
     */
    override var widthSettings: DXSize
        get() = DXSize(root.measuredWidth.toFloat())
        set(_) {}

    /**
     * Both sizes come from the root, so a node takes up the root's per-row height and full width
     * in its own row.
     */
    override val measuredHeight: Int
        get() = root.measuredHeight

    override val measuredWidth: Int
        get() = root.measuredWidth

    /**
     * No-op to prevent separate measuring of the node.
     */
    override fun measure(width: Int, height: Int) {
        // Do nothing - dummy item
    }

    /**
     * No-op to prevent separate layout of the node.
     */
    override fun layout(left: Int, top: Int, right: Int, bottom: Int) {
        // Do nothing - dummy item
    }
}
