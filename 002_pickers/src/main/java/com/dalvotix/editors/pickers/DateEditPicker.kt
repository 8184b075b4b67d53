package com.dalvotix.editors.pickers

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.dalvotix.editors.model.Thickness
import com.dalvotix.editors.utils.DateContainer

/**
 * First version: completed by the calendar issue.
 */
class DateEditPicker @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {
    var yearMonth = 0
    val year get() = yearMonth / 12
    val month get() = yearMonth % 12
    val decade get() = year / 10
    var minDate = DateContainer()
    var maxDate = DateContainer().apply { year = 9999; month = 11 }
    var horizontalCellsSpacing = 0
    var verticalCellsSpacing = 0
    var viewPadding = Thickness()
    val toPreviousPageButton: View = Button(context)
    val toNextPageButton: View = Button(context)
    var currentOffset = 0
        private set

    lateinit var actualDayOfWeekViewProvider: DayOfWeekViewProvider
    lateinit var actualDayOfMonthViewProvider: DayOfMonthViewProvider
    lateinit var actualMonthHeaderViewProvider: MonthHeaderViewProvider
    lateinit var actualMonthViewProvider: IndexViewProvider
    lateinit var actualYearViewProvider: IndexViewProvider
    lateinit var actualYearHeaderViewProvider: IndexViewProvider
    lateinit var actualDecadeHeaderViewProvider: IndexViewProvider

    fun addOrAttachView(view: View) {
        if (view.parent == null) addView(view)
    }

    fun offsetViews(offset: Int) {
        currentOffset = offset
    }

    fun onDayOfMonthClick(year: Int, month: Int, slot: Int) {}
    fun onMonthHeaderClick() {}
    fun onYearHeaderClick() {}
    fun onMonthClick(month: Int) {}
    fun onYearClick(index: Int) {}

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {}
}
