package com.dalvotix.editors

import android.view.View

/**
 * Told when a data form group is collapsed or expanded.
 */
interface ExpanderListener {
    fun isExpanderCollapsed(view: View, isCollapsed: Boolean)
}
