/*
 * A layout manager whose layout can be marked as dirty through markDirty.
 */
package com.dalvotix.editors.layout

interface ILayoutManager {
    fun markDirty()
}
