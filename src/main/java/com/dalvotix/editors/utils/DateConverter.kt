/*
 * Turns either a time in milliseconds or separate date and time fields into a DateContainer, using
 * one Calendar built for the given locale. Both getDateContainer overloads first set that shared
 * Calendar and then read its fields back in fillContainer, so calls on one instance must not
 * overlap.
 */
package com.dalvotix.editors.utils

import java.util.Calendar
import java.util.Locale

class DateConverter(locale: Locale) {
    private val calendar: Calendar = Calendar.getInstance(locale)
    fun getDateContainer(timeInMillis: Long): DateContainer {
        calendar.timeInMillis = timeInMillis
        return fillContainer()
    }

    fun getDateContainer(
            year: Int, month: Int, dayOfMonth: Int,
            hour: Int, minute: Int, second: Int): DateContainer {
        // The month is zero-based as in Calendar; the milliseconds are cleared, since set keeps
        // them from the previous time.
        calendar.set(year, month, dayOfMonth, hour, minute, second)
        calendar.set(Calendar.MILLISECOND, 0)
        return fillContainer()
    }

    /**
     * The month stays zero-based and the hour comes from HOUR_OF_DAY, so it runs from 0 to 23.
     */
    private fun fillContainer(): DateContainer {
        val c = DateContainer()
        c.timeInMillis = calendar.timeInMillis

        c.year = calendar.get(Calendar.YEAR)
        c.month = calendar.get(Calendar.MONTH)
        c.dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)

        c.hour = calendar.get(Calendar.HOUR_OF_DAY)
        c.minute = calendar.get(Calendar.MINUTE)
        c.second = calendar.get(Calendar.SECOND)
        return c
    }

    /**
     * For example, (5, 3) gives 1, (3, 3) gives 0 and (3, 5) gives -1.
     */
    fun compareTo(main: Long, compared: Long): Int {
        return if (main > compared) 1 else if (main == compared) 0 else -1
    }

}
