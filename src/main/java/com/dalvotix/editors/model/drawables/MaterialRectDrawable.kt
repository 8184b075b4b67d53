/*
 * Draws a box background. draw insets the bounds for the shadow and half the stroke. buildPath
 * then traces the four corners clockwise through cornerTreatment, with each size clamped to the
 * box. The path is painted as fill, stroke or both. Most setters invalidate the drawable at once.
 * Setting a colour list runs onStateChange, which copies that list's colour for the current state
 * into fillColor or strokeColor.
 */
package com.dalvotix.editors.model.drawables

import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import com.dalvotix.editors.model.BorderRounds
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * A rectangle with a fill and a stroke, each corner shaped by the corner treatment with its size
 * from cornerSize. Colour lists, when set, pick the fill and stroke colours from the drawable's
 * state. A cut-out rectangle leaves a gap in the stroke (an outlined box's label).
 */
class MaterialRectDrawable : Drawable() {
    var fillColor: Int = Color.TRANSPARENT
        set(value) { field = value; invalidateSelf() }
    var strokeColor: Int = Color.TRANSPARENT
        set(value) { field = value; invalidateSelf() }
    /**
     * The list is applied for the current state at once, and fillColor is its fallback for any
     * state the list has no entry for.
     */
    var fillColors: ColorStateList? = null
        set(value) { field = value; onStateChange(state) }
    var strokeColors: ColorStateList? = null
        set(value) { field = value; onStateChange(state) }
    var strokeWidth: Float = 0f
        set(value) { field = value; invalidateSelf() }
    /**
     * FILL paints only the fill and STROKE only the stroke; any other style paints both, with the
     * stroke over the fill.
     */
    var paintStyle: Paint.Style = Paint.Style.FILL_AND_STROKE
        set(value) { field = value; invalidateSelf() }
    var cornerTreatment: CornerTreatment = RoundCornerTreatment()
        set(value) { field = value; invalidateSelf() }
    var cornerSize: BorderRounds = BorderRounds(0f)
        set(value) { field = value; invalidateSelf() }
    var hasShadow = false
        set(value) { field = value; invalidateSelf() }
    var shadowCompatRadius = 0
        set(value) { field = value; invalidateSelf() }
    var shadowCompatOffset = 0
        set(value) { field = value; invalidateSelf() }
    /**
     * Direction of the shadow's offset in degrees; 0 puts the shadow straight below.
     */
    var shadowCompatRotation = 0
        set(value) { field = value; invalidateSelf() }
    var shadowColor: Int = 0x44000000

    private val padding = Rect()
    /**
     * Stays empty until setCutOut is called, so by default the whole stroke is drawn.
     */
    private val cutOut = RectF()
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val path = Path()
    private val rect = RectF()

    fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        padding.set(left, top, right, bottom)
        invalidateSelf()
    }

    override fun getPadding(padding: Rect): Boolean {
        padding.set(this.padding)
        // Returns true only when at least one side of the padding is non-zero.
        return this.padding.left != 0 || this.padding.top != 0 || this.padding.right != 0 || this.padding.bottom != 0
    }

    /**
     * Leaves the stroke out inside this rectangle; an empty one draws the whole stroke.
     */
    fun setCutOut(left: Float, top: Float, right: Float, bottom: Float) {
        cutOut.set(left, top, right, bottom)
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        val shadowInset = if (hasShadow) (shadowCompatRadius + shadowCompatOffset).toFloat() else 0f
        // Half the stroke lies outside the path, so the path is inset by that half to keep the
        // stroke within bounds. For example, bounds of 100×40 with a 2 px stroke and no shadow
        // give a 98×38 box.
        val strokeInset = if (paintStyle == Paint.Style.FILL) 0f else strokeWidth / 2
        rect.set(bounds)
        rect.inset(shadowInset + strokeInset, shadowInset + strokeInset)
        if (rect.width() <= 0 || rect.height() <= 0) return
        buildPath(rect)

        fillPaint.color = fillColor
        strokePaint.color = strokeColor
        strokePaint.strokeWidth = strokeWidth
        if (hasShadow && shadowCompatRadius > 0) {
            // At rotation 0 the offset is (0, offset), straight down; at 90 it is (offset, 0), to
            // the right.
            val angle = Math.toRadians(shadowCompatRotation.toDouble())
            fillPaint.setShadowLayer(shadowCompatRadius.toFloat(),
                (shadowCompatOffset * sin(angle)).toFloat(), (shadowCompatOffset * cos(angle)).toFloat(), shadowColor)
        } else {
            fillPaint.clearShadowLayer()
        }
        if (paintStyle != Paint.Style.STROKE) canvas.drawPath(path, fillPaint)
        if (paintStyle != Paint.Style.FILL && strokeWidth > 0) {
            val saved = canvas.save()
            // The canvas state is saved and restored so the cut-out clips only the stroke and not
            // any later drawing.
            if (!cutOut.isEmpty) canvas.clipOutRect(cutOut)
            canvas.drawPath(path, strokePaint)
            canvas.restoreToCount(saved)
        }
    }

    private fun buildPath(r: RectF) {
        // Each corner size is clamped to half the shorter side so that neighbouring corners never
        // overlap. In a 98×38 box a 25 px corner becomes 19, and a negative one becomes 0.
        val limit = min(r.width(), r.height()) / 2
        val topStart = cornerSize.topStart.coerceIn(0f, limit)
        val topEnd = cornerSize.topEnd.coerceIn(0f, limit)
        val bottomEnd = cornerSize.bottomEnd.coerceIn(0f, limit)
        val bottomStart = cornerSize.bottomStart.coerceIn(0f, limit)
        path.reset()
        // The path starts where the top-start corner meets the top edge and runs clockwise. The
        // last corner ends back at this point, just before close.
        path.moveTo(r.left + topStart, r.top)
        cornerTreatment.addCorner(path, r.right, r.top, -1f, 0f, 0f, 1f, topEnd)
        cornerTreatment.addCorner(path, r.right, r.bottom, 0f, -1f, -1f, 0f, bottomEnd)
        cornerTreatment.addCorner(path, r.left, r.bottom, 1f, 0f, 0f, -1f, bottomStart)
        cornerTreatment.addCorner(path, r.left, r.top, 0f, 1f, 1f, 0f, topStart)
        path.close()
    }

    override fun isStateful() = fillColors?.isStateful == true || strokeColors?.isStateful == true

    override fun onStateChange(state: IntArray): Boolean {
        var changed = false
        // The list's colour for the state is set through the setter, which invalidates the
        // drawable; the return value tells the framework whether anything changed.
        fillColors?.getColorForState(state, fillColor)?.let { if (it != fillColor) { fillColor = it; changed = true } }
        strokeColors?.getColorForState(state, strokeColor)?.let { if (it != strokeColor) { strokeColor = it; changed = true } }
        return changed
    }

    override fun setAlpha(alpha: Int) {
        fillPaint.alpha = alpha
        strokePaint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        fillPaint.colorFilter = colorFilter
        strokePaint.colorFilter = colorFilter
        invalidateSelf()
    }

    /**
     * Always reported as translucent, since rounded or cut corners leave parts of the bounds
     * unpainted.
     */
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
