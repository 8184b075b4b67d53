package com.dalvotix.editors.pickers

import android.view.View

/**
 * First version: completed by the calendar issue.
 */
interface DayOfWeekViewProvider {
    fun request(dayOfWeek: Int): View
    fun check(view: View, dayOfWeek: Int): Boolean
    fun update(view: View, dayOfWeek: Int)
    fun recycle(view: View)
}

interface DayOfMonthViewProvider {
    fun request(year: Int, month: Int, slot: Int): View
    fun check(view: View, year: Int, month: Int, slot: Int): Boolean
    fun update(view: View, year: Int, month: Int, slot: Int)
    fun recycle(view: View)
}

interface MonthHeaderViewProvider {
    fun request(year: Int, month: Int): View
    fun check(view: View, year: Int, month: Int): Boolean
    fun update(view: View, year: Int, month: Int)
    fun recycle(view: View)
}

interface IndexViewProvider {
    fun request(index: Int): View
    fun check(view: View, index: Int): Boolean
    fun update(view: View, index: Int)
    fun recycle(view: View)
}
