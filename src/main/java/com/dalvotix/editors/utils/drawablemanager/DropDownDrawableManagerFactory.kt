/*
 * Returns a new drop-down drawable manager for a filled or outlined box mode. The managers take no
 * arguments, and any other mode throws IllegalArgumentException.
 */
package com.dalvotix.editors.utils.drawablemanager

import com.dalvotix.editors.EditBase

object DropDownDrawableManagerFactory {
    fun createManager(boxMode: Int): DropDownDrawableManager {
        return when (boxMode) {
            EditBase.BORDER_MODE_FILLED -> FilledDropDownDrawableManager()
            EditBase.BORDER_MODE_OUTLINED -> OutlinedDropDownDrawableManager()
            else -> throw IllegalArgumentException("Cannot create a manager for the specified box mode.")
        }
    }
}
