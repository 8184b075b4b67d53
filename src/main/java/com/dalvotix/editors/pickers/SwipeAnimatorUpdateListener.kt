/*
 * On each animation frame, moves the picker's views to an offset between the swipe's start and end
 * offsets.
 */
package com.dalvotix.editors.pickers

import android.animation.ValueAnimator

internal class SwipeAnimatorUpdateListener(private val swipeAnimator: SwipeAnimator, private val picker: DateEditPicker) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val fraction = swipeAnimator.animatedValue as Float
        // This is linear interpolation, truncated to Int: start 0, end -300 and fraction 0.5 give
        // an offset of -150.
        picker.offsetViews(((swipeAnimator.endOffset - swipeAnimator.startOffset) * fraction + swipeAnimator.startOffset).toInt())
    }
}
