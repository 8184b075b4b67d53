package com.dalvotix.editors.pickers

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.dalvotix.editors.convertToDp
import com.dalvotix.editors.model.Thickness
import com.dalvotix.editors.utils.DateContainer
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar

/**
 * A calendar: the month page (days under the days of the week), the year page (months) and the
 * decade page (years). The header of a page opens the next larger one, a cell the page it names;
 * the buttons page within minDate and maxDate, and a day click selects that date.
 */
class DateEditPicker @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {
    /** The shown page as year * 12 + month (month zero-based), kept within minDate and maxDate. */
    var yearMonth = GregorianCalendar().let { it.get(Calendar.YEAR) * 12 + it.get(Calendar.MONTH) }
        set(value) {
            field = value.coerceAtMost(maxDate.year * 12 + maxDate.month).coerceAtLeast(minDate.year * 12 + minDate.month)
            refresh()
        }
    val year get() = yearMonth / 12
    val month get() = yearMonth % 12
    val decade get() = year / 10

    /** The first month that can be shown; only year and month are read. */
    var minDate = DateContainer()
        set(value) {
            field = value
            yearMonth = yearMonth
        }

    /** The last month that can be shown; only year and month are read. */
    var maxDate = DateContainer().apply { year = 9999; month = 11 }
        set(value) {
            field = value
            yearMonth = yearMonth
        }

    /** The date shown highlighted; a day click sets it. */
    var selectedDate: DateContainer? = null
        set(value) {
            field = value
            refresh()
        }

    /** Called with the day clicked (month zero-based). */
    var onDateSelectedListener: ((year: Int, month: Int, dayOfMonth: Int) -> Unit)? = null

    var horizontalCellsSpacing = 0
        set(value) {
            field = value
            requestLayout()
        }
    var verticalCellsSpacing = 0
        set(value) {
            field = value
            requestLayout()
        }
    var viewPadding = Thickness()
        set(value) {
            field = value
            requestLayout()
        }

    val toPreviousPageButton: View = pageButton("<")
    val toNextPageButton: View = pageButton(">")

    /** The pages' horizontal shift during a swipe. */
    internal var currentOffset = 0
        private set

    /**
     * Providers set here replace the default ones, which make TextViews. The indexes: the column
     * (0 to 6) of a day-of-week caption, the month (0 to 11), the cell of the decade page (0 to 11,
     * year decade * 10 + cell - 1), the year, and the decade (year / 10).
     */
    var dayOfWeekViewProvider: IndexViewProvider? = null
    var dayOfMonthViewProvider: DayOfMonthViewProvider? = null
    var monthHeaderViewProvider: MonthHeaderViewProvider? = null
    var monthViewProvider: IndexViewProvider? = null
    var yearViewProvider: IndexViewProvider? = null
    var yearHeaderViewProvider: IndexViewProvider? = null
    var decadeHeaderViewProvider: IndexViewProvider? = null

    private val calendar = GregorianCalendar()
    private val firstDayOfWeek = calendar.firstDayOfWeek
    private val weekdays = DateFormatSymbols.getInstance().shortWeekdays
    private val monthHeaderFormat = SimpleDateFormat("LLLL yyyy")
    private val monthFormat = SimpleDateFormat("LLL")

    private val defaultDayOfWeekViewProvider = TextViewProvider(context) { view, column, _, _ ->
        view.show(weekdays[(firstDayOfWeek - 1 + column) % 7 + 1], CAPTION_COLOR)
    }
    private val defaultDayOfMonthViewProvider = TextViewProvider(context) { view, year, month, slot ->
        val day = dayOfMonth(year, month, slot)
        view.show(if (day > 0) "$day" else "", TEXT_COLOR, isSelected(year, month, day))
    }
    private val defaultMonthHeaderViewProvider = TextViewProvider(context) { view, year, month, _ ->
        view.show(format(monthHeaderFormat, year, month), TEXT_COLOR, header = true)
    }
    private val defaultMonthViewProvider = TextViewProvider(context) { view, month, _, _ ->
        view.show(format(monthFormat, year, month), if (isSelected(year, month)) SELECTED_COLOR else TEXT_COLOR)
    }
    /** Cell 0 and 11 of the decade page show the years just before and after the decade. */
    private val defaultYearViewProvider = TextViewProvider(context) { view, cell, _, _ ->
        val year = decade * 10 + cell - 1
        view.show("$year", if (isSelected(year)) SELECTED_COLOR else if (year / 10 == decade) TEXT_COLOR else CAPTION_COLOR)
    }
    private val defaultYearHeaderViewProvider = TextViewProvider(context) { view, year, _, _ ->
        view.show("$year", TEXT_COLOR, header = true)
    }
    private val defaultDecadeHeaderViewProvider = TextViewProvider(context) { view, decade, _, _ ->
        view.show("${decade * 10} – ${decade * 10 + 9}", TEXT_COLOR, header = true)
    }

    internal val actualDayOfWeekViewProvider: IndexViewProvider get() = dayOfWeekViewProvider ?: defaultDayOfWeekViewProvider
    internal val actualDayOfMonthViewProvider: DayOfMonthViewProvider get() = dayOfMonthViewProvider ?: defaultDayOfMonthViewProvider
    internal val actualMonthHeaderViewProvider: MonthHeaderViewProvider get() = monthHeaderViewProvider ?: defaultMonthHeaderViewProvider
    internal val actualMonthViewProvider: IndexViewProvider get() = monthViewProvider ?: defaultMonthViewProvider
    internal val actualYearViewProvider: IndexViewProvider get() = yearViewProvider ?: defaultYearViewProvider
    internal val actualYearHeaderViewProvider: IndexViewProvider get() = yearHeaderViewProvider ?: defaultYearHeaderViewProvider
    internal val actualDecadeHeaderViewProvider: IndexViewProvider get() = decadeHeaderViewProvider ?: defaultDecadeHeaderViewProvider

    private val monthViewsManager = MonthViewsManager(this, toPreviousPageButton, toNextPageButton)
    private val yearViewsManager = YearViewsManager(this, toPreviousPageButton, toNextPageButton)
    private val decadeViewsManager = DecadeViewsManager(this, toPreviousPageButton, toNextPageButton)
    private var viewsManager: ViewsManager = monthViewsManager

    private val swipeAnimator = SwipeAnimator(this).apply {
        setFloatValues(0f, 1f)
        duration = 250
        addUpdateListener(SwipeAnimatorUpdateListener(this, this@DateEditPicker))
        addListener(SwipeAnimatorEndListener(this, this@DateEditPicker))
    }

    init {
        addView(toPreviousPageButton)
        addView(toNextPageButton)
        toPreviousPageButton.setOnClickListener { switchPage(false) }
        toNextPageButton.setOnClickListener { switchPage(true) }
        refresh()
    }

    internal fun addOrAttachView(view: View) {
        if (view.parent == null) addView(view)
    }

    /** Shifts the cells; the header row stays. */
    internal fun offsetViews(offset: Int) {
        currentOffset = offset
        val fixed = listOf(toPreviousPageButton, toNextPageButton, viewsManager.headerViewsUpdater.viewAt(0))
        for (i in 0 until childCount)
            getChildAt(i).takeIf { it !in fixed }?.translationX = offset.toFloat()
    }

    internal fun onDayOfMonthClick(year: Int, month: Int, slot: Int) {
        val day = dayOfMonth(year, month, slot)
        if (day == 0)
            return
        selectedDate = DateContainer().also { it.year = year; it.month = month; it.dayOfMonth = day }
        onDateSelectedListener?.invoke(year, month, day)
    }

    internal fun onMonthHeaderClick() = showPage(yearViewsManager, yearMonth)
    internal fun onYearHeaderClick() = showPage(decadeViewsManager, yearMonth)
    internal fun onMonthClick(month: Int) = showMonthPage(year * 12 + month)
    internal fun showMonthPage(yearMonth: Int) = showPage(monthViewsManager, yearMonth)
    internal fun onYearClick(index: Int) = showPage(yearViewsManager, (decade * 10 + index - 1) * 12 + month)

    /** 7 columns of 40dp cells, with a header row as tall, unless the parent sets the size. */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val cell = DEFAULT_CELL_SIZE.convertToDp(context).toInt()
        setMeasuredDimension(
            resolveSize(viewPadding.horizontal + 7 * cell + 6 * horizontalCellsSpacing, widthMeasureSpec),
            resolveSize(viewPadding.vertical + 8 * cell + 7 * verticalCellsSpacing, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        viewsManager.layoutViews()
    }

    private fun refresh() {
        viewsManager.updateViews()
        requestLayout()
        invalidate()
    }

    private fun showPage(manager: ViewsManager, yearMonth: Int) {
        if (swipeAnimator.isRunning)
            swipeAnimator.end()
        viewsManager.clearViews()
        viewsManager = manager
        this.yearMonth = yearMonth
    }

    /** Slides the page out and turns it at the end of the swipe. */
    private fun switchPage(next: Boolean) {
        val manager = viewsManager
        val canSwitch = { if (next) manager.canSwitchToNextPage() else manager.canSwitchToPreviousPage() }
        if (canSwitch())
            swipeAnimator.startTo(if (next) -width else width) {
                // A swipe ended early by the next one may have reached the bound already
                if (canSwitch()) {
                    if (next) manager.onSwitchToNextPage() else manager.onSwitchToPreviousPage()
                }
            }
    }

    /** The day in a slot of the month page, or 0 for a slot outside the month. */
    private fun dayOfMonth(year: Int, month: Int, slot: Int): Int {
        calendar.clear()
        calendar.set(year, month, 1)
        val day = slot + 1 - Math.floorMod(calendar.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek, 7)
        return if (day in 1..calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) day else 0
    }

    private fun isSelected(year: Int, month: Int = -1, day: Int = -1) = selectedDate?.let {
        it.year == year && (month < 0 || it.month == month) && (day < 0 || it.dayOfMonth == day)
    } ?: false

    private fun format(format: SimpleDateFormat, year: Int, month: Int): String {
        calendar.clear()
        calendar.set(year, month, 1)
        return format.format(calendar.time)
    }

    private fun pageButton(text: String) = Button(context).apply {
        this.text = text
        minWidth = 0
        minimumWidth = 0
        setPadding(0, 0, 0, 0)
    }

    /** A selected day is white on a filled background, a selected month or year in SELECTED_COLOR. */
    private fun TextView.show(text: String, color: Int, selected: Boolean = false, header: Boolean = false) {
        this.text = text
        setTextSize(TypedValue.COMPLEX_UNIT_SP, if (header) 16f else 14f)
        typeface = if (header || color == SELECTED_COLOR) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        setTextColor(if (selected) Color.WHITE else color)
        background = if (selected) GradientDrawable().apply {
            cornerRadius = 20.convertToDp(context)
            setColor(SELECTED_COLOR)
        } else null
    }

    private companion object {
        const val DEFAULT_CELL_SIZE = 40
        const val TEXT_COLOR = 0xDE000000.toInt()
        const val CAPTION_COLOR = 0x8A000000.toInt()
        const val SELECTED_COLOR = 0xFF1E63C4.toInt()
    }
}
