/*
 * Robolectric tests of the date and time editors. A tap on the editor's text box opens the
 * calendar popup (DateEdit) or the time dialog (TimeEdit), and each test checks the value the
 * listener gets and the text the box shows, also under a custom DateTimeFormatter. Two shorter
 * tests cover DatePickerDialogFragment's delegate and DateConverter. Each step that queues
 * main-looper work is followed by idle(), so the popup or dialog has appeared or closed before the
 * asserts run.
 */
package com.dalvotix.editors

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dalvotix.editors.pickers.DateEditPicker
import com.dalvotix.editors.utils.DateConverter
import com.dalvotix.editors.utils.DatePickerDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class DateTimeEditTest {
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Puts the editor alone, 400 px wide, in the activity's content and idles so it is laid out;
     * the popup's width is later compared with the editor's width.
     */
    private fun <T : EditBase> show(editor: T): T {
        activity.setContentView(LinearLayout(activity).apply { addView(editor, 400, LinearLayout.LayoutParams.WRAP_CONTENT) })
        idle()
        return editor
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * A DOWN and then an UP 50 ms later at (20, 20) inside the text box form one tap; idling lets
     * the popup or dialog it opens show.
     */
    private fun tap(editor: EditBase) {
        val time = SystemClock.uptimeMillis()
        editor.editText.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 20f, 20f, 0))
        editor.editText.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 20f, 20f, 0))
        idle()
    }

    /** The box's text; newer locale data puts a narrow space before AM and PM. */
    private val EditBase.shown get() = editText.text.toString().replace('\u202F', ' ')

    /**
     * clear() zeroes seconds and milliseconds, so dates built from equal fields are equal; months
     * are zero-based, so date(2024, 1, 10) is 10 February and shows as "2/10/24".
     */
    private fun date(year: Int, month: Int, day: Int, hour: Int = 0, minute: Int = 0): Date =
        Calendar.getInstance().apply { clear(); set(year, month, day, hour, minute) }.time

    /**
     * single() fails when no plain TextView shows the text, or when more than one does, so a bare
     * call also asserts that the cell is there.
     */
    private fun DateEditPicker.cell(text: String) = (0 until childCount).map(::getChildAt)
        .single { it is TextView && it !is Button && it.text == text }

    @Test
    fun tapDropsTheCalendarWithinBoundsUnderTheBoxAndAPickedDayIsShown() {
        val edit = show(DateEdit(activity).apply { labelText = "Birthday"; isReadOnly = false })
        val picked = ArrayList<Date?>()
        edit.date = date(2024, 1, 10, 9, 30)
        edit.dateChangedListener = { picked.add(it) }
        assertEquals("2/10/24", edit.shown)
        // Both bounds lie in February 2024, so both page buttons end up disabled.
        edit.minDate = date(2024, 1, 1)
        edit.maxDate = date(2024, 1, 29)

        tap(edit)
        // isAboveAnchor being false means the popup dropped below the box.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(popup.isShowing)
        assertFalse(popup.isAboveAnchor)
        assertEquals(edit.width, popup.width)
        val picker = popup.contentView as DateEditPicker
        picker.cell("February 2024")
        assertFalse(picker.toPreviousPageButton.isEnabled || picker.toNextPageButton.isEnabled)

        // Picking day 15 closes the popup and reports one date, which keeps the old 9:30 time.
        picker.cell("15").performClick()
        idle()
        assertFalse(popup.isShowing)
        assertEquals(listOf<Date?>(date(2024, 1, 15, 9, 30)), picked)
        assertEquals("2/15/24", edit.shown)

        // Setting a formatter reformats the box at once from the day, the zero-based month plus
        // one, the year, the hour and the minute, giving 15.2.2024 9:30.
        edit.dateTimeFormatter = object : DateTimeFormatter {
            override fun formatDate(value: Date?, year: Int, month: Int, dayOfMonth: Int, hour: Int, minute: Int, second: Int) =
                "$dayOfMonth.${month + 1}.$year $hour:$minute"
            override fun formatTime(value: Date?) = ""
        }
        assertEquals("15.2.2024 9:30", edit.shown)

        (0 until edit.childCount).map(edit::getChildAt).filterIsInstance<ImageView>()
            .single { it.drawable != null && shadowOf(it.drawable).createdFromResId == R.drawable.ic_clear }.performClick()
        // Clicking the ic_clear icon sets the date to null, reports null and empties the box.
        assertEquals(null, edit.date)
        assertEquals(null, picked.last())
        assertEquals("", edit.shown)
    }

    @Test
    fun calendarReopensOnTheMonthOfTheDate() {
        // Clicking the month header brings up a cell reading "2024". After an outside touch hides
        // the popup, the next tap must show the same picker on the date's month again.
        val edit = show(DateEdit(activity).apply { date = date(2024, 1, 10) })
        tap(edit)
        val picker = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as DateEditPicker
        picker.cell("February 2024").performClick()
        picker.cell("2024")
        val time = SystemClock.uptimeMillis()
        // ACTION_OUTSIDE reaches the popup's root view, and the PopupWindow, which PopupManager
        // makes outside-touchable, dismisses on it.
        picker.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_OUTSIDE, -10f, -10f, 0))
        idle()
        assertFalse(picker.isShown)
        tap(edit)
        assertTrue(picker.isShown)
        picker.cell("February 2024")
    }

    @Test
    fun tapOpensTheTimeDialogAtTheTimeAndTheSetTimeIsShown() {
        val edit = show(TimeEdit(activity).apply { labelText = "Start" })
        val set = ArrayList<Date?>()
        // Only the time part is edited. 9:05 shows as "9:05 AM", and after 14:30 is set the
        // listener gets 10 February at 14:30 and the box shows "2:30 PM".
        edit.time = date(2024, 1, 10, 9, 5)
        edit.timeChangedListener = { set.add(it) }
        assertEquals("9:05 AM", edit.shown)

        tap(edit)
        val dialog = ShadowDialog.getLatestDialog() as TimePickerDialog
        assertTrue(dialog.isShowing)
        // The dialog's saved state holds the preset hour and minute under "hour" and "minute".
        assertEquals(9, dialog.onSaveInstanceState().getInt("hour"))
        assertEquals(5, dialog.onSaveInstanceState().getInt("minute"))
        dialog.updateTime(14, 30)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(listOf<Date?>(date(2024, 1, 10, 14, 30)), set)
        assertEquals("2:30 PM", edit.shown)

        // A TimeEdit shows formatTime's result for the whole Date, here its epoch milliseconds.
        edit.dateTimeFormatter = object : DateTimeFormatter {
            override fun formatDate(value: Date?, year: Int, month: Int, dayOfMonth: Int, hour: Int, minute: Int, second: Int) = ""
            override fun formatTime(value: Date?) = "at ${value?.time}"
        }
        assertEquals("at ${date(2024, 1, 10, 14, 30).time}", edit.shown)
    }

    @Test
    fun datePickerDialogFragmentHandsThePickedDateToTheDelegatesListener() {
        val calls = ArrayList<String>()
        // configure presets 29 February 2000, a leap day; pressing OK must call the listener with
        // those fields and then onDismiss, in that order.
        DatePickerDialogFragment.create(object : DatePickerDialogFragment.DatePickerDelegate {
            override val themeResId = 0
            override val listener = DatePickerDialog.OnDateSetListener { _, year, month, day -> calls.add("set $year $month $day") }
            override fun configure(dialog: DatePickerDialog) = dialog.updateDate(2000, 1, 29)
            override fun onDismiss() { calls.add("dismiss") }
        }).show(activity.fragmentManager, null)
        idle()
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        assertEquals(listOf(2000, 1, 29), dialog.datePicker.run { listOf(year, month, dayOfMonth) })
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(listOf("set 2000 1 29", "dismiss"), calls)
    }

    @Test
    fun dateConverterBuildsTheSameTimeFromTheSameFields() {
        // Feeding in a raw time of 1_000_123 ms first checks that nothing from it, such as its 123
        // ms, carries over into the time built from fields.
        val converter = DateConverter(Locale.US)
        converter.getDateContainer(1_000_123L)
        assertEquals(date(2024, 1, 10, 9, 30).time, converter.getDateContainer(2024, 1, 10, 9, 30, 0).timeInMillis)
    }
}
