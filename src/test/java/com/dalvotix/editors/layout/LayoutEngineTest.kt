/*
 * Checks the layout engine with Robolectric views: a Column holding a Row and one more element is
 * measured and laid out, and the measured sizes and view positions are compared with sums worked
 * out by hand. A second test drives DataFormRowWidthCalculator directly with one fixed and two
 * star widths. A third checks that a Row whose only child is hidden reports zero height.
 */
package com.dalvotix.editors.layout

import android.view.Gravity
import android.view.View
import com.dalvotix.editors.dataForm.DataFormRowWidthCalculator
import com.dalvotix.editors.dataForm.protocols.DXSize
import com.dalvotix.editors.model.Thickness
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LayoutEngineTest {
    /**
     * Builds an element around a fresh View with fixed width and height settings; gravity defaults
     * to START, so the element is placed from its row's left edge.
     */
    private fun element(id: String, width: Int, height: Int, gravity: Int = Gravity.START) =
        LayoutElement(id, View(RuntimeEnvironment.getApplication()), gravity,
            widthSettings = DXSize.Fixed(width), heightSettings = DXSize.Fixed(height))

    @Test
    fun rowPlacesChildrenFromBothEdgesAndColumnStacksThem() {
        val a = element("a", 40, 20)
        val b = element("b", 60, 30, Gravity.END)
        val row = Row("row", mutableListOf(a, b), padding = Thickness(8, 0))
        row.itemSpacing = 4
        val c = element("c", 50, 10)
        val column = Column("column", mutableListOf(row, c))
        column.measure(300, 200)
        column.layout(0, 0, 300, 200)

        assertEquals(8 + 40 + 4 + 60 + 8, row.measuredWidth)
        // The column is as tall as the row's tallest child (30) plus c (10); the row's vertical
        // padding is 0, so it adds nothing.
        assertEquals(30 + 10, column.measuredHeight)
        assertEquals(8, a.view.left)
        // b has END gravity, so it sits against the right padding of the 300 px wide row: 300 - 8
        // - 60 = 232.
        assertEquals(300 - 8 - 60, b.view.left)
        // c starts right under the 30 px row, so no spacing is added between the column's children
        // here.
        assertEquals(30, c.view.top)
    }

    @Test
    fun rowCalculatorGivesFixedWidthsFirstAndSharesTheRestByStarsWithinTheirMax() {
        val calculator = DataFormRowWidthCalculator(listOf(
            LayoutElementStub(widthSettings = DXSize.Fixed(50)),
            LayoutElementStub(widthSettings = DXSize.Star(1f)),
            LayoutElementStub(widthSettings = DXSize(2f, maxSize = 100, isStar = true))))
        calculator.spacing = 10
        calculator.setViewPort(300)
        calculator.calculateWidth()
        // Worked: 300 minus the fixed 50 and two gaps of 10 leaves 230. The 2-star item would take
        // the larger share but is capped at 100, so the 1-star item gets the remaining 130.
        assertEquals(listOf(50, 130, 100), (0..2).map { calculator.getHeaderItemSize(it) })
    }

    @Test
    fun rowWithoutVisibleChildrenMeasuresZero() {
        val hidden = element("h", 40, 20).apply { isVisible = false }
        // measuredHeight is read straight after construction, with no measure call.
        assertEquals(0, Row("row", mutableListOf(hidden)).measuredHeight)
    }
}
