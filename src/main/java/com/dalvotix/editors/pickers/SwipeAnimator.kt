/*
 * Runs a picker swipe as a ValueAnimator. startTo ends any animation still running, records the
 * span from the picker's current offset to the target together with a completion callback, and
 * then starts.
 */
package com.dalvotix.editors.pickers

import android.animation.ValueAnimator

class SwipeAnimator(private val picker: DateEditPicker) : ValueAnimator() {
    var startOffset: Int = 0
    var endOffset: Int = 0
    var endAnimationAction: () -> Unit = { }

    fun startTo(offset: Int, endAnimationAction: () -> Unit) {
        if (isRunning)
            // ValueAnimator.end() jumps to the final value and runs end listeners, so the old
            // swipe finishes before its fields are overwritten.
            end()

        startOffset = picker.currentOffset
        endOffset = offset
        this.endAnimationAction = endAnimationAction
        start()
    }

}
