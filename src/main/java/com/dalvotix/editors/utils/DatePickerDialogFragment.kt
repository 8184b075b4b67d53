/*
 * Shows a platform DatePickerDialog whose theme, date-set listener, setup and dismiss handling all
 * come from a DatePickerDelegate. create stores the delegate on a new fragment. onCreateDialog
 * builds the dialog at today's date and then hands it to configure, and onDismiss passes the event
 * to the delegate after the base class has run.
 */
package com.dalvotix.editors.utils

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.DatePicker
import java.util.Calendar

import androidx.fragment.app.DialogFragment

class DatePickerDialogFragment : DialogFragment() {
    companion object {
        fun create(delegate: DatePickerDelegate): DatePickerDialogFragment {
            val fragment = DatePickerDialogFragment()
            fragment.delegate = delegate
            return fragment
        }
    }

    /**
     * Defaults to DefaultDatePickerDelegate, so a fragment built without create shows a picker
     * whose callbacks do nothing.
     */
    var delegate = DatePickerDelegate.default;

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog starts at today's date and configure sets what it shows; context!! throws
        // if the fragment is not attached.
        val today = Calendar.getInstance()
        val picker = DatePickerDialog(context!!, delegate.themeResId, delegate.listener,
            today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH))
        delegate.configure(picker)
        return picker
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        delegate.onDismiss()
    }

    interface DatePickerDelegate {
        val themeResId: Int
        val listener: DatePickerDialog.OnDateSetListener
        fun configure(dialog: DatePickerDialog)
        fun onDismiss()
        companion object {
            // Gives back the single shared DefaultDatePickerDelegate object.
            val `default`: DatePickerDelegate
                get() = DefaultDatePickerDelegate
        }
    }

    /**
     * A theme id of 0 makes DatePickerDialog take the default dialog theme from its context, and
     * the listener is this object itself.
     */
    object DefaultDatePickerDelegate : DatePickerDelegate, DatePickerDialog.OnDateSetListener {
        override val themeResId: Int
            get() = 0

        override val listener: DatePickerDialog.OnDateSetListener
            get() = this

        override fun configure(dialog: DatePickerDialog) {

        }

        override fun onDismiss() {

        }

        override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {

        }
    }
}
