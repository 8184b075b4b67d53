package com.dalvotix.editors.utils.drawablemanager

import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import com.dalvotix.editors.model.drawables.MaterialRectDrawable

/**
 * The drop-down of an outlined editor: a white fill inside a grey border.
 */
class OutlinedDropDownDrawableManager : DropDownDrawableManager {
    override val drawable: Drawable = MaterialRectDrawable().apply {
        paintStyle = Paint.Style.FILL_AND_STROKE
        fillColor = Color.WHITE
        strokeColor = Color.GRAY
        strokeWidth = 2f
        // The content sits inside the border.
        setPadding(2, 2, 2, 2)
    }
}
