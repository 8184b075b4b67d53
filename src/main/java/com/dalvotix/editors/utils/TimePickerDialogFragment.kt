/*
 * Shows a TimePickerDialog inside a DialogFragment, taking its theme, 24-hour mode, time listener,
 * extra setup and dismissal hook from a TimePickerDelegate. create attaches the delegate,
 * onCreateDialog builds the dialog from it, and onDismiss forwards dismissal to it.
 */
package com.dalvotix.editors.utils

import android.app.Dialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.TimePicker

import androidx.fragment.app.DialogFragment

class TimePickerDialogFragment: DialogFragment() {
    companion object {
        fun create(delegate: TimePickerDelegate): TimePickerDialogFragment {
            return TimePickerDialogFragment().also {
                it.delegate = delegate
            }
        }
    }

    interface TimePickerDelegate {
        companion object {
            val default: TimePickerDelegate
                get() = DefaultTimePickerDelegate
        }

        val themeResId: Int
        val is24HourView: Boolean
        val listener: TimePickerDialog.OnTimeSetListener
        fun configure(dialog: TimePickerDialog)
        fun onDismiss()
    }

    /**
     * No-op delegate used when none is supplied: theme 0, 24-hour view, and it acts as its own
     * listener.
     */
    object DefaultTimePickerDelegate: TimePickerDelegate, TimePickerDialog.OnTimeSetListener {
        override val themeResId: Int = 0
        override val is24HourView: Boolean = true
        override val listener: TimePickerDialog.OnTimeSetListener
            get() = this
        override fun configure(dialog: TimePickerDialog) {}
        override fun onTimeSet(view: TimePicker, hourOfDay: Int, minute: Int) {}
        override fun onDismiss() {}
    }

    /**
     * Replaced by create. Otherwise it stays the no-op default.
     */
    var delegate: TimePickerDelegate = TimePickerDelegate.default

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = context!!
        // configure runs after the dialog is built and before it is returned, so a delegate can
        // adjust it first.
        val dialog = TimePickerDialog(
                context,
                delegate.themeResId,
                delegate.listener,
                -1,
                -1,
                delegate.is24HourView)
        delegate.configure(dialog)
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        delegate.onDismiss()
    }
}
