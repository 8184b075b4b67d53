package com.dalvotix.editors.utils.drawablemanager

import android.graphics.drawable.Drawable

/**
 * The background of a drop-down shown under an editor, matching the editor's border mode.
 */
interface DropDownDrawableManager {
    val drawable: Drawable
}
