package com.dalvotix.editors

import android.app.Activity
import android.app.TimePickerDialog
import android.content.Context
import android.content.ContextWrapper
import android.text.format.DateFormat
import android.util.AttributeSet
import android.widget.TimePicker
import com.dalvotix.editors.layout.factories.ILayoutElementsFactory
import com.dalvotix.editors.layout.factories.PickerEditLayoutElementsFactory
import com.dalvotix.editors.utils.TimePickerDialogFragment
import java.util.Calendar
import java.util.Date

/**
 * An editor holding a time. The box shows it, formatted by dateTimeFormatter or else as the
 * locale's short time; the text is not typed: a tap on it or on the clock icon opens a
 * TimePickerDialogFragment at the time (else the current one), and the time set there becomes the
 * editor's.
 */
class TimeEdit @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : EditBase(context, attrs, defStyleAttr) {
    /** Setting it shows it; only a time the user sets reaches timeChangedListener. */
    var time: Date? = null
        set(value) {
            field = value
            showTime()
        }
    var dateTimeFormatter: DateTimeFormatter? = null
        set(value) {
            field = value
            showTime()
        }
    /** Called with the time the user set (null when cleared). */
    var timeChangedListener: ((Date?) -> Unit)? = null

    private val pickerDelegate = object : TimePickerDialogFragment.TimePickerDelegate, TimePickerDialog.OnTimeSetListener {
        override val themeResId = 0
        override val is24HourView get() = DateFormat.is24HourFormat(context)
        override val listener get() = this

        override fun configure(dialog: TimePickerDialog) {
            val calendar = calendar()
            dialog.updateTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE))
        }

        override fun onDismiss() {}

        /** The time keeps its day (a first one takes today) and drops its seconds. */
        override fun onTimeSet(view: TimePicker, hourOfDay: Int, minute: Int) {
            val calendar = calendar()
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
            calendar.set(Calendar.MINUTE, minute)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            pick(calendar.time)
        }
    }

    init {
        setUpPicker(R.drawable.ic_clock, ::showPicker) { pick(null) }
    }

    override fun createLayoutElementsFactory(): ILayoutElementsFactory = PickerEditLayoutElementsFactory(
        editText, labelView, startImage, endImage, clearImage, primaryActionImage, errorImage, errorView,
        helperView, suffixView, prefixView)

    /** Opens the time dialog in the Activity this editor's context belongs to. */
    private fun showPicker() {
        var context = context
        while (context !is Activity) context = (context as? ContextWrapper)?.baseContext ?: return
        TimePickerDialogFragment.create(pickerDelegate).show(context.fragmentManager, "TimeEdit")
    }

    private fun calendar(): Calendar = Calendar.getInstance().also { calendar -> time?.let { calendar.time = it } }

    private fun pick(value: Date?) {
        time = value
        timeChangedListener?.invoke(value)
    }

    private fun showTime() {
        val value = time
        text = if (value == null) "" else dateTimeFormatter?.formatTime(value) ?: DateFormat.getTimeFormat(context).format(value)
    }
}
