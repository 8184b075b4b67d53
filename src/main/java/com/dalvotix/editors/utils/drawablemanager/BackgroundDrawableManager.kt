/*
 * Owns a background drawable and lets callers refresh its corners or cut out a label area.
 */
package com.dalvotix.editors.utils.drawablemanager

import android.graphics.drawable.Drawable

interface BackgroundDrawableManager {
    val drawable: Drawable
    fun updateCornerTreatment()
    fun updateCornerSize()
    fun applyLabelCutOut(left: Float, top: Float, right: Float, bottom: Float)
}
