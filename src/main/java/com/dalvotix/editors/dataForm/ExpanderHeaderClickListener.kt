package com.dalvotix.editors.dataForm

/**
 * Told by ExpanderHeaderHolder when the group header is clicked.
 */
internal interface ExpanderHeaderClickListener {
    fun onHeaderClicked()
}
