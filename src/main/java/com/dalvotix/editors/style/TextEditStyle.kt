package com.dalvotix.editors.style

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import com.dalvotix.editors.Constants
import com.dalvotix.editors.EditBase
import com.dalvotix.editors.convertToDp
import com.dalvotix.editors.model.BorderRounds
import com.dalvotix.editors.model.Thickness

/**
 * Sizes (in pixels, from dp defaults) and colours of a text editor. Colour lists follow the state
 * sets in Constants: error and disabled come before focused, and default is last.
 */
class TextEditStyle(context: Context) {
    private val density = 1f.convertToDp(context)
    private fun dp(value: Int) = (value * density).toInt()

    var borderMode = EditBase.BORDER_MODE_FILLED
    var cornerMode = EditBase.CORNER_MODE_ROUND
    var borderRounds = BorderRounds(dp(4).toFloat())
    var borderThickness = dp(1).toFloat()
    var focusedBorderThickness = dp(2).toFloat()

    var padding = Thickness()
    var boxPadding = Thickness(dp(12), dp(8))
    var idealBoxHeight = dp(56)
    var minBoxHeight = dp(40)
    var minBoxWidth = dp(80)
    /** A positive value fixes the box height. */
    var boxHeight = 0
    var minVerticalBoxPadding = dp(4)
    var minEditorWidth = dp(40)
    var affixIndent = dp(4)
    var iconSpacing = dp(8)
    var iconIndent = dp(12)
    var bottomTextTopIndent = dp(4)
    var characterCounterStartIndent = dp(16)
    var labelTextBorderIndent = dp(4)

    var textSize = 16f
    var labelTextSize = 16f
    var movedLabelTextSize = 12f
    var bottomTextSize = 12f

    var textColor = Color.rgb(33, 33, 33)
    var accentColor = Color.rgb(98, 0, 238)
    var errorColor = Color.rgb(176, 0, 32)
    var disabledColor = Color.rgb(158, 158, 158)
    var hintColor = Color.rgb(117, 117, 117)

    var boxBackgroundColors = colors(Color.rgb(245, 232, 234), Color.rgb(232, 232, 232), Color.rgb(224, 220, 240), Color.rgb(238, 238, 238))
    var borderColors = colors(errorColor, disabledColor, accentColor, hintColor)
    /** A label shows the error only once moved above the text; in the text's place it is a hint. */
    var labelColors = ColorStateList(
        arrayOf(Constants.DISABLED_LABEL_MOVED_STATE, Constants.DISABLED_STATE, Constants.ERROR_LABEL_MOVED_STATE,
            Constants.ERROR_FOCUSED_STATE, Constants.FOCUSED_STATE, Constants.DEFAULT_STATE),
        intArrayOf(disabledColor, disabledColor, errorColor, errorColor, accentColor, hintColor))
    var helpTextColors = colors(errorColor, disabledColor, hintColor, hintColor)
    var iconColors = colors(errorColor, disabledColor, hintColor, hintColor)

    private fun colors(error: Int, disabled: Int, focused: Int, default: Int) = ColorStateList(
        arrayOf(Constants.DISABLED_STATE, Constants.ERROR_STATE, Constants.FOCUSED_STATE, Constants.DEFAULT_STATE),
        intArrayOf(disabled, error, focused, default))
}
