/*
 * Builds state-aware button backgrounds from a SimpleButtonStyle. The object picks one delegate by
 * API level. On Lollipop and above, it wraps a state list in a RippleDrawable. Below that, it
 * returns the state list alone and draws the pressed color and the shadows itself. Both delegates
 * share createDrawable from the base class, which sets up one MaterialRectDrawable per state with
 * the same corner treatment and rounds.
 */
package com.dalvotix.editors.utils.drawablemanager

import android.annotation.TargetApi
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build

import com.dalvotix.editors.Constants
import com.dalvotix.editors.model.BorderRounds
import com.dalvotix.editors.model.Thickness
import com.dalvotix.editors.model.drawables.CornerTreatment
import com.dalvotix.editors.model.drawables.MaterialRectDrawable
import com.dalvotix.editors.style.SimpleButtonStyle

object ButtonBackgroundFactory {
    /**
     * Chosen once, when the object is initialized, so every create call on this device goes
     * through the same delegate.
     */
    private val delegate: ButtonBackgroundFactoryDelegate = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        Api21ButtonBackgroundFactoryDelegate()
    } else {
        DefaultButtonBackgroundFactoryDelegate()
    }

    /**
     * Each call builds new drawables, so the result can be given to one view without sharing state
     * with other views.
     */
    fun create(style: SimpleButtonStyle): Drawable {
        return delegate.create(style)
    }

    private interface ButtonBackgroundFactoryDelegate {
        fun create(style: SimpleButtonStyle): Drawable
    }

    private abstract class ButtonBackgroundFactoryDelegateBase : ButtonBackgroundFactoryDelegate {
        /**
         * Defaults leave fill and stroke transparent, stroke width zero and shadow off, so callers
         * name only what a state changes.
         */
        protected fun createDrawable(fill: Int = Color.TRANSPARENT, stroke: Int = Color.TRANSPARENT, strokeWidth: Float = 0f,
                                     cornerTreatment: CornerTreatment? = null, borderRounds: BorderRounds? = null,
                                     padding: Thickness? = null, paintStyle: Paint.Style = Paint.Style.FILL_AND_STROKE,
                                     hasShadow: Boolean = false, shadowRadius: Int = 0,
                                     shadowOffset: Int = 0, shadowRotation: Int = 0): Drawable {
            val rectDrawable = MaterialRectDrawable()
            rectDrawable.fillColor = fill
            rectDrawable.strokeColor = stroke
            rectDrawable.strokeWidth = strokeWidth
            rectDrawable.paintStyle = paintStyle
            // A null corner treatment or null rounds leaves the drawable's own defaults in place
            // rather than overwriting them.
            if (cornerTreatment != null) {
                rectDrawable.cornerTreatment = cornerTreatment
            }
            if (borderRounds != null) {
                rectDrawable.cornerSize = borderRounds
            }
            if (padding != null) {
                rectDrawable.setPadding(padding.start, padding.top, padding.end, padding.bottom)
            }
            // Shadow values are always assigned, so with the defaults a drawable gets no shadow
            // and zero radius, offset and rotation.
            rectDrawable.hasShadow = hasShadow
            rectDrawable.shadowCompatRadius = shadowRadius
            rectDrawable.shadowCompatOffset = shadowOffset
            rectDrawable.shadowCompatRotation = shadowRotation
            return rectDrawable
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private class Api21ButtonBackgroundFactoryDelegate : ButtonBackgroundFactoryDelegateBase() {
        override fun create(style: SimpleButtonStyle): Drawable {
            // One treatment instance is shared by the mask and all four state drawables.
            val treatment: CornerTreatment = CornerTreatmentFactory.createCornerTreatment(style.cornerMode)
            // The mask is a white shape, FILL only, with the same corners, so the ripple is
            // clipped to the button outline instead of spreading over its whole bounds.
            val mask: Drawable = createDrawable(Color.WHITE, cornerTreatment = treatment, borderRounds = style.borderRounds, paintStyle = Paint.Style.FILL)
            val content: StateListDrawable = StateListDrawable()
            val disabledDrawable: Drawable = createDrawable(style.disabledBackgroundColor, style.disabledBorderColor, style.borderThickness,
                    cornerTreatment = treatment, borderRounds = style.borderRounds)
            val focusedDrawable: Drawable = createDrawable(style.backgroundColor, style.borderColor, style.borderThickness,
                    cornerTreatment = treatment, borderRounds = style.borderRounds)
            // The pressed state keeps the normal background and only changes the border, because
            // the pressed fill comes from the ripple color. No shadow values are passed in this
            // delegate.
            val pressedDrawable: Drawable = createDrawable(style.backgroundColor, style.pressedBorderColor, style.borderThickness,
                    cornerTreatment = treatment, borderRounds = style.borderRounds)
            val defaultDrawable: Drawable = createDrawable(style.backgroundColor, style.borderColor, style.borderThickness,
                    cornerTreatment = treatment, borderRounds = style.borderRounds)
            // StateListDrawable uses the first added entry whose states match, so disabled
            // overrides pressed and pressed overrides focused. The default entry must come last as
            // the fallback.
            content.addState(Constants.DISABLED_STATE, disabledDrawable)
            content.addState(Constants.PRESSED_STATE, pressedDrawable)
            content.addState(Constants.FOCUSED_STATE, focusedDrawable)
            content.addState(Constants.DEFAULT_STATE, defaultDrawable)
            // actualPressedBackgroundColor becomes a single-color ripple drawn over the state
            // list.
            return RippleDrawable(ColorStateList.valueOf(style.actualPressedBackgroundColor), content, mask)
        }
    }

    private class DefaultButtonBackgroundFactoryDelegate : ButtonBackgroundFactoryDelegateBase() {
        override fun create(style: SimpleButtonStyle): Drawable {
            val treatment: CornerTreatment = CornerTreatmentFactory.createCornerTreatment(style.cornerMode)
            val content: StateListDrawable = StateListDrawable()
            // Every state carries the style's shadow settings. Only the radius varies: disabled
            // and pressed use their own radii.
            val disabledDrawable: Drawable = createDrawable(style.disabledBackgroundColor, style.disabledBorderColor, style.borderThickness,
                    cornerTreatment = treatment, borderRounds = style.borderRounds,
                    hasShadow = style.hasShadow, shadowRadius = style.disabledShadowRadius,
                    shadowOffset = style.shadowOffset, shadowRotation = style.shadowRotation)
            // Unlike the ripple delegate, focus here changes the fill to focusedBackgroundColor.
            val focusedDrawable: Drawable = createDrawable(style.focusedBackgroundColor, style.borderColor, style.borderThickness,
                    cornerTreatment = treatment, borderRounds = style.borderRounds,
                    hasShadow = style.hasShadow, shadowRadius = style.shadowRadius,
                    shadowOffset = style.shadowOffset, shadowRotation = style.shadowRotation)
            // With no ripple, the pressed look is its own drawable. Its fill is
            // actualPressedBackgroundColor, and its shadow uses pressedShadowRadius.
            val pressedDrawable: Drawable = createDrawable(style.actualPressedBackgroundColor, style.pressedBorderColor, style.borderThickness,
                    cornerTreatment = treatment, borderRounds = style.borderRounds,
                    hasShadow = style.hasShadow, shadowRadius = style.pressedShadowRadius,
                    shadowOffset = style.shadowOffset, shadowRotation = style.shadowRotation)
            val defaultDrawable: Drawable = createDrawable(style.backgroundColor, style.borderColor, style.borderThickness,
                    cornerTreatment = treatment, borderRounds = style.borderRounds,
                    hasShadow = style.hasShadow, shadowRadius = style.shadowRadius,
                    shadowOffset = style.shadowOffset, shadowRotation = style.shadowRotation)
            // Same first-match order as the ripple delegate, and the state list is returned
            // directly.
            content.addState(Constants.DISABLED_STATE, disabledDrawable)
            content.addState(Constants.PRESSED_STATE, pressedDrawable)
            content.addState(Constants.FOCUSED_STATE, focusedDrawable)
            content.addState(Constants.DEFAULT_STATE, defaultDrawable)
            return content
        }
    }
}
