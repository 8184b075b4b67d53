package com.dalvotix.editors.utils

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable

import androidx.appcompat.widget.AppCompatImageButton

@Suppress("unused")
class CheckableImageButton @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageButton(context, attrs, defStyleAttr), Checkable {
    companion object {
        private val CHECKED_STATE_SET = intArrayOf(android.R.attr.state_checked)
    }

    private var mChecked: Boolean = false
    var toggleOnClick: Boolean = true
    var onCheckedChangeListener: OnCheckedChangeListener? = null
    private var locker = Locker()

    init {
        // A button takes taps; defStyleAttr 0 leaves out the button style that would say so.
        isClickable = true
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Asks for one extra slot so state_checked can be merged into the array without
        // overflowing it.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (isChecked) {
            AppCompatImageButton.mergeDrawableStates(drawableState, CHECKED_STATE_SET)
        }
        return drawableState
    }

    override fun toggle() {
        // Goes through setChecked so the listener fires and the drawable state refreshes.
        isChecked = !mChecked
    }

    override fun isChecked(): Boolean {
        return mChecked
    }

    override fun performClick(): Boolean {
        // Toggles before super.performClick so click listeners already see the new checked state.
        if (toggleOnClick) toggle()
        return super.performClick()
    }


    override fun setChecked(checked: Boolean) {
        // An unchanged value returns early, so the listener does not fire and the drawable is not
        // refreshed.
        if (mChecked == checked) {
            return
        }
        mChecked = checked

        // Notify the listener only if not already inside a notification
        if (!locker.isLocked) {
            locker.lock()
            onCheckedChangeListener?.onCheckedChanged(this, mChecked)
            locker.unlock()
        }

        refreshDrawableState()
    }

    interface OnCheckedChangeListener {
        /**
         * Called when the checked state of a Checkable has changed.
         *
         * @param checkable The Checkable whose state has changed.
         * @param isChecked  The new checked state of checkable.
         */
        fun onCheckedChanged(checkable: Checkable, isChecked: Boolean)
    }

}
