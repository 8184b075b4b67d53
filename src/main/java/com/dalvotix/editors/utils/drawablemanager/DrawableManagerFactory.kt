/*
 * Picks the background drawable manager for a text edit style by its border mode, filled or
 * outlined, and hands the style to it. Any other mode throws IllegalArgumentException.
 */
package com.dalvotix.editors.utils.drawablemanager

import com.dalvotix.editors.EditBase
import com.dalvotix.editors.style.TextEditStyle

object DrawableManagerFactory {
    @JvmStatic
    fun createDrawableManager(style: TextEditStyle): BackgroundDrawableManager {
        return when (style.borderMode) {
            EditBase.BORDER_MODE_FILLED -> FilledBackgroundDrawableManager(style)
            EditBase.BORDER_MODE_OUTLINED -> OutlineBackgroundDrawableManager(style)
            else -> throw IllegalArgumentException("The specified mode is not supported.")
        }
    }
}
