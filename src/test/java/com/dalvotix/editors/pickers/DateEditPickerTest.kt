/*
 * Checks DateEditPicker's month, year and decade pages inside a Robolectric activity. show sets
 * the bounds and the shown month, attaches the picker and lets its layout run. Cells are then
 * found by their text among the picker's direct children, and each click is followed by a second
 * of looper time. The tests compare cell positions, button enabled states, the child count and the
 * date passed to onDateSelectedListener.
 */
package com.dalvotix.editors.pickers

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.dalvotix.editors.utils.DateContainer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DateEditPickerTest {
    private val picker = DateEditPicker(Robolectric.buildActivity(Activity::class.java).setup().get())

    private fun show(minYear: Int, minMonth: Int) {
        picker.minDate = DateContainer().apply { year = minYear; month = minMonth }
        picker.maxDate = DateContainer().apply { year = 2024; month = 2 }
        // yearMonth counts months as year * 12 + month, with months from 0, so this shows February
        // 2024; maxDate's month 2 is March.
        picker.yearMonth = 2024 * 12 + 1
        (picker.context as Activity).setContentView(picker)
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * Buttons are left out because they are TextViews too; single fails if no cell, or more than
     * one, shows the text.
     */
    private fun cell(text: String): View = (0 until picker.childCount).map(picker::getChildAt)
        .single { it is TextView && it !is Button && it.text == text }

    private fun click(view: View) {
        view.performClick()
        idle()
    }

    @Test
    fun monthPagePlacesDaysUnderWeekdaysPagesWithinBoundsAndReportsTheDayClicked() {
        show(2024, 0)
        // 1 and 29 February 2024 are Thursdays, 4 February a Sunday (en-US weeks start on Sunday)
        assertEquals(cell("Thu").left, cell("1").left)
        assertEquals(cell("Thu").left, cell("29").left)
        assertEquals(cell("Sun").left, cell("4").left)
        assertEquals(cell("1").top, cell("3").top)

        // March is maxDate's month, so the next button turns off there and a further click stays
        // on March.
        click(picker.toNextPageButton)
        cell("March 2024")
        assertFalse(picker.toNextPageButton.isEnabled)
        click(picker.toNextPageButton)
        cell("March 2024")
        // Header, 49 cells and the two buttons: the February cells went back to the providers
        assertEquals(52, picker.childCount)
        // Three steps back from March: February, then January, then a click on the disabled button
        // that leaves January in place.
        repeat(3) { click(picker.toPreviousPageButton) }
        cell("January 2024")
        assertFalse(picker.toPreviousPageButton.isEnabled)

        var picked: List<Int>? = null
        picker.onDateSelectedListener = { year, month, day -> picked = listOf(year, month, day) }
        click(cell("15"))
        assertEquals(listOf(2024, 0, 15), picked)
    }

    @Test
    fun headersLeadToYearAndDecadePagesAndCellsBackWithinBounds() {
        show(2021, 4)
        // The month header leads to the year's months, and the year header to the decade's years.
        click(cell("February 2024"))
        click(cell("2024"))
        cell("2020 – 2029")
        click(cell("2022"))
        click(cell("Mar"))
        click(cell("March 2022"))
        assertEquals(15, picker.childCount)
        click(cell("2022"))
        // 2019 and January 2021 lie before minDate (May 2021)
        click(cell("2019"))
        click(cell("Jan"))
        cell("May 2021")
    }
}
