package com.dalvotix.editors

import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.View
import com.dalvotix.editors.layout.factories.ILayoutElementsFactory
import com.dalvotix.editors.layout.factories.PickerEditLayoutElementsFactory
import com.dalvotix.editors.pickers.DateEditPicker
import com.dalvotix.editors.utils.DateConverter
import com.dalvotix.editors.utils.popupmanagers.PopupManager
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * An editor holding a date. The box shows it, formatted by dateTimeFormatter or else as the
 * locale's short date; the text is not typed: a tap on it or on the calendar icon drops a
 * DateEditPicker down under the editor, bounded by minDate and maxDate, and a day picked there
 * becomes the date.
 */
class DateEdit @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : EditBase(context, attrs, defStyleAttr) {
    private val converter = DateConverter(Locale.getDefault())
    private val picker = DateEditPicker(context)
    /** The picker's own bounds, for no minDate or maxDate. */
    private val noMinDate = picker.minDate
    private val noMaxDate = picker.maxDate
    private val popupManager = object : PopupManager(context, object : PopupManager.Delegate {
        override fun getTarget(): View = this@DateEdit
        override val isVisible get() = isShown
        override val hasFocus get() = hasFocus()
    }) {
        override fun buildContent() {
            measureView(picker)
            setContentView(picker)
        }
    }

    /** Setting it shows it; only a date the user picks reaches dateChangedListener. */
    var date: Date? = null
        set(value) {
            field = value
            showDate()
        }
    var minDate: Date? = null
        set(value) {
            field = value
            picker.minDate = value?.let { converter.getDateContainer(it.time) } ?: noMinDate
        }
    var maxDate: Date? = null
        set(value) {
            field = value
            picker.maxDate = value?.let { converter.getDateContainer(it.time) } ?: noMaxDate
        }
    var dateTimeFormatter: DateTimeFormatter? = null
        set(value) {
            field = value
            showDate()
        }
    /** Called with the date the user picked (null when cleared). */
    var dateChangedListener: ((Date?) -> Unit)? = null

    init {
        setUpPicker(R.drawable.ic_calendar, ::showPicker) { pick(null) }
        picker.onDateSelectedListener = { year, month, dayOfMonth ->
            // The date keeps its time of day; a first one is at midnight.
            val calendar = Calendar.getInstance()
            date?.let { calendar.time = it } ?: calendar.clear()
            calendar.set(year, month, dayOfMonth)
            popupManager.dismissPopup()
            pick(calendar.time)
        }
    }

    override fun createLayoutElementsFactory(): ILayoutElementsFactory = PickerEditLayoutElementsFactory(
        editText, labelView, startImage, endImage, clearImage, primaryActionImage, errorImage, errorView,
        helperView, suffixView, prefixView)

    override fun onDetachedFromWindow() {
        popupManager.dismissPopup()
        super.onDetachedFromWindow()
    }

    /** Drops the calendar down at the date's month (else the current one), with the date selected. */
    private fun showPicker() {
        val shown = converter.getDateContainer(date?.time ?: System.currentTimeMillis())
        picker.selectedDate = date?.let { shown }
        picker.showMonthPage(shown.year * 12 + shown.month)
        popupManager.borderMode = borderMode
        popupManager.showPopup()
    }

    private fun pick(value: Date?) {
        date = value
        dateChangedListener?.invoke(value)
    }

    private fun showDate() {
        val value = date
        val formatter = dateTimeFormatter
        text = when {
            value == null -> ""
            formatter == null -> DateFormat.getDateFormat(context).format(value)
            else -> converter.getDateContainer(value.time).let {
                formatter.formatDate(value, it.year, it.month, it.dayOfMonth, it.hour, it.minute, it.second)
            }
        }
    }
}
