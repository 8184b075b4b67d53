package com.dalvotix.editors.utils.drawablemanager

import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import com.dalvotix.editors.model.drawables.MaterialRectDrawable

/**
 * The drop-down of a filled editor: a plain light fill.
 */
class FilledDropDownDrawableManager : DropDownDrawableManager {
    override val drawable: Drawable = MaterialRectDrawable().apply {
        paintStyle = Paint.Style.FILL
        fillColor = Color.rgb(250, 250, 250)
    }
}
