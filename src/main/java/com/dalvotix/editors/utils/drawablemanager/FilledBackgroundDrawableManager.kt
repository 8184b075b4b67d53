package com.dalvotix.editors.utils.drawablemanager

import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.Gravity
import com.dalvotix.editors.model.BorderRounds
import com.dalvotix.editors.model.drawables.MaterialRectDrawable
import com.dalvotix.editors.style.TextEditStyle

/**
 * A filled box: the fill with shaped top corners, and an underline in the border colour.
 */
class FilledBackgroundDrawableManager(private val style: TextEditStyle) : BackgroundDrawableManager {
    private val box = MaterialRectDrawable().apply {
        paintStyle = Paint.Style.FILL
        fillColors = style.boxBackgroundColors
    }
    private val underline = MaterialRectDrawable().apply {
        paintStyle = Paint.Style.FILL
        fillColors = style.borderColors
    }

    override val drawable: Drawable = LayerDrawable(arrayOf(box, underline)).apply {
        setLayerGravity(1, Gravity.BOTTOM or Gravity.FILL_HORIZONTAL)
        setLayerHeight(1, style.borderThickness.toInt().coerceAtLeast(1))
    }

    init {
        updateCornerTreatment()
        updateCornerSize()
    }

    override fun updateCornerTreatment() {
        box.cornerTreatment = CornerTreatmentFactory.createCornerTreatment(style.cornerMode)
    }

    override fun updateCornerSize() {
        box.cornerSize = BorderRounds(style.borderRounds.topStart, style.borderRounds.topEnd, 0f, 0f)
    }

    /**
     * The label sits inside a filled box, so nothing is cut out.
     */
    override fun applyLabelCutOut(left: Float, top: Float, right: Float, bottom: Float) {}
}
