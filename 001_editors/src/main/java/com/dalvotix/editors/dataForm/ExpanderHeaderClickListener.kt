package com.dalvotix.editors.dataForm

interface ExpanderHeaderClickListener {
    fun onHeaderClicked()
}
