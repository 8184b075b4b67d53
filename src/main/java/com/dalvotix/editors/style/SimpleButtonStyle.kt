package com.dalvotix.editors.style

import android.graphics.Color
import androidx.annotation.ColorInt
import com.dalvotix.editors.Constants
import com.dalvotix.editors.EditBase
import com.dalvotix.editors.model.BorderRounds

/**
 * Colours, border, corners and shadow of a button's background (ButtonBackgroundFactory).
 */
class SimpleButtonStyle {
    @ColorInt var backgroundColor: Int = Color.rgb(144, 202, 249)
    @ColorInt var focusedBackgroundColor: Int = Color.rgb(100, 181, 246)
    @ColorInt var disabledBackgroundColor: Int = Color.rgb(224, 224, 224)
    /**
     * Pressed fill; when unset, the background colour darkened by HIGHLIGHT_RATIO.
     */
    @ColorInt var pressedBackgroundColor: Int? = null
    @ColorInt var borderColor: Int = Color.rgb(21, 101, 192)
    @ColorInt var pressedBorderColor: Int = Color.rgb(13, 71, 161)
    @ColorInt var disabledBorderColor: Int = Color.rgb(189, 189, 189)
    var borderThickness: Float = 2f
    var cornerMode: Int = EditBase.CORNER_MODE_ROUND
    var borderRounds: BorderRounds = BorderRounds(8f)
    var hasShadow: Boolean = false
    var shadowRadius: Int = 4
    var pressedShadowRadius: Int = 8
    var disabledShadowRadius: Int = 0
    var shadowOffset: Int = 2
    var shadowRotation: Int = 0

    val actualPressedBackgroundColor: Int
        @ColorInt get() = pressedBackgroundColor ?: darken(backgroundColor)

    private fun darken(@ColorInt color: Int): Int {
        val ratio = 1 - Constants.HIGHLIGHT_RATIO
        return Color.argb(Color.alpha(color), (Color.red(color) * ratio).toInt(),
            (Color.green(color) * ratio).toInt(), (Color.blue(color) * ratio).toInt())
    }
}
