package com.dalvotix.editors.pickers

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView

/**
 * Makes and keeps the views of the picker's cells. The picker calls update after each request,
 * so request may ignore the numbers; check tells whether a view can show the numbers given.
 */
interface IndexViewProvider {
    fun request(index: Int): View
    fun check(view: View, index: Int): Boolean
    fun update(view: View, index: Int)
    fun recycle(view: View)
}

/** The month page's header; month is zero-based. */
interface MonthHeaderViewProvider {
    fun request(year: Int, month: Int): View
    fun check(view: View, year: Int, month: Int): Boolean
    fun update(view: View, year: Int, month: Int)
    fun recycle(view: View)
}

/**
 * The days of the month page; slot 0 to 41 counts the six rows of seven, the first column being
 * the first day of the week of the default locale.
 */
interface DayOfMonthViewProvider {
    fun request(year: Int, month: Int, slot: Int): View
    fun check(view: View, year: Int, month: Int, slot: Int): Boolean
    fun update(view: View, year: Int, month: Int, slot: Int)
    fun recycle(view: View)
}

/**
 * The picker's default provider: centred TextViews, shown by bind from the numbers the provider
 * gets (missing ones 0); recycled views are kept in a small pool.
 */
internal class TextViewProvider(
    private val context: Context,
    private val bind: (TextView, Int, Int, Int) -> Unit
) : IndexViewProvider, MonthHeaderViewProvider, DayOfMonthViewProvider {
    private val pool = ArrayList<TextView>()

    override fun request(index: Int): View = request(index, 0, 0)
    override fun request(year: Int, month: Int): View = request(year, month, 0)
    override fun request(year: Int, month: Int, slot: Int): View =
        pool.removeLastOrNull() ?: TextView(context).apply { gravity = Gravity.CENTER }

    override fun check(view: View, index: Int) = check(view, index, 0, 0)
    override fun check(view: View, year: Int, month: Int) = check(view, year, month, 0)
    override fun check(view: View, year: Int, month: Int, slot: Int) = view.tag == listOf(year, month, slot)

    override fun update(view: View, index: Int) = update(view, index, 0, 0)
    override fun update(view: View, year: Int, month: Int) = update(view, year, month, 0)
    override fun update(view: View, year: Int, month: Int, slot: Int) {
        view.tag = listOf(year, month, slot)
        bind(view as TextView, year, month, slot)
    }

    override fun recycle(view: View) {
        if (pool.size < 49)
            pool.add(view as TextView)
    }
}
