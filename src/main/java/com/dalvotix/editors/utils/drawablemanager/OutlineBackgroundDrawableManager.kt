package com.dalvotix.editors.utils.drawablemanager

import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import com.dalvotix.editors.model.drawables.MaterialRectDrawable
import com.dalvotix.editors.style.TextEditStyle

/**
 * An outlined box: the border in the border colour, with a gap where the label crosses it.
 */
class OutlineBackgroundDrawableManager(private val style: TextEditStyle) : BackgroundDrawableManager {
    private val box = MaterialRectDrawable().apply {
        paintStyle = Paint.Style.STROKE
        fillColor = Color.TRANSPARENT
        strokeColors = style.borderColors
        strokeWidth = style.borderThickness
    }

    override val drawable: Drawable = box

    init {
        updateCornerTreatment()
        updateCornerSize()
    }

    override fun updateCornerTreatment() {
        box.cornerTreatment = CornerTreatmentFactory.createCornerTreatment(style.cornerMode)
    }

    override fun updateCornerSize() {
        box.cornerSize = style.borderRounds.copy()
    }

    /**
     * Coordinates are the drawable's own, as its bounds are.
     */
    override fun applyLabelCutOut(left: Float, top: Float, right: Float, bottom: Float) {
        box.setCutOut(left, top, right, bottom)
    }
}
