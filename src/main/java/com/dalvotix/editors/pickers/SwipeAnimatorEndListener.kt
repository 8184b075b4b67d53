/*
 * Cleans up a swipe when its animation stops, whether it ends or is cancelled: it runs the
 * animator's end action and then returns the picker's views to offset 0.
 */
package com.dalvotix.editors.pickers

import android.animation.Animator

class SwipeAnimatorEndListener(private val swipeAnimator: SwipeAnimator, private val picker: DateEditPicker) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) { }

    override fun onAnimationEnd(animation: Animator) {
        swipeAnimator.endAnimationAction()
        picker.offsetViews(0)
    }

    override fun onAnimationCancel(animation: Animator) {
        // A cancel gets the same cleanup, so the views are never left shifted.
        swipeAnimator.endAnimationAction()
        picker.offsetViews(0)
    }

    override fun onAnimationRepeat(animation: Animator) { }
}
