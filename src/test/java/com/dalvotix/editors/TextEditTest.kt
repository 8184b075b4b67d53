/*
 * Robolectric tests of TextEdit with native graphics: typing, listeners and the clear icon, help
 * and error text, a display format, and filled or outlined boxes drawn to a bitmap. show puts the
 * editor in a white FrameLayout on the first call, then measures and lays it out at 400 px on
 * every call, so sizes can be read and the editor drawn without idling the looper.
 */
package com.dalvotix.editors

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.SystemClock
import android.text.Editable
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TextEditTest {
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun <T : EditBase> show(editor: T): T {
        if (editor.parent == null) activity.setContentView(FrameLayout(activity).apply {
            setBackgroundColor(Color.WHITE)
            addView(editor, FrameLayout.LayoutParams(400, FrameLayout.LayoutParams.WRAP_CONTENT))
        })
        // The unbounded height lets the editor take what its content needs, and the reserved-line
        // test compares those heights.
        editor.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        editor.layout(0, 0, 400, editor.measuredHeight)
        return editor
    }

    private fun EditBase.children() = (0 until childCount).map { getChildAt(it) }
    /**
     * Matches visible TextView children other than the EditText, such as the label, that show
     * exactly this text.
     */
    private fun EditBase.shownText(text: String) = children().any { it is TextView && it !is android.widget.EditText && it.visibility == View.VISIBLE && it.text.toString() == text }
    /**
     * single() fails unless exactly one ImageView's drawable was created from resId.
     */
    private fun EditBase.icon(resId: Int) = children().filterIsInstance<ImageView>().single { it.drawable != null && shadowOf(it.drawable).createdFromResId == resId }

    @Test
    fun typedTextMovesTheLabelReachesTheCallersHooksAndIsClearedByTheIcon() {
        val edit = show(TextEdit(activity).apply { labelText = "Name" })
        val changes = ArrayList<String>()
        val calls = ArrayList<String>()
        // The listener gets the whole text, so its last entry is "Ann". The watcher logs every
        // callback, and "selection 3" is the caret after three characters.
        edit.textChangedListener = { changes.add(it.toString()) }
        edit.addTextChangedWatcher(object : DXEditTextChangedWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { calls.add("before") }
            override fun doOnTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { calls.add("on") }
            override fun afterTextChanged(s: Editable?) { calls.add("after") }
            override fun onSelectionChanged(selStart: Int, selEnd: Int) { calls.add("selection $selStart") }
        })
        var taps = 0
        edit.gestureListener = object : EditorGestureListener {
            override fun onSingleTapUp(): Boolean { taps++; return false }
            override fun onDoubleTap() = false
            override fun onLongPress() = false
        }
        assertTrue(edit.shownText("Name"))
        assertFalse(edit.isLabelMoved)
        val clear = edit.icon(R.drawable.ic_clear)
        assertEquals(View.GONE, clear.visibility)

        val time = SystemClock.uptimeMillis()
        // A DOWN and an UP 50 ms apart at (20, 20) make one single tap for the gesture listener.
        edit.editText.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 20f, 20f, 0))
        edit.editText.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 20f, 20f, 0))
        assertEquals(1, taps)
        edit.editText.requestFocus()
        // Appending to the focused box moves the label and shows the clear icon; clicking the icon
        // empties the text and hides the icon again.
        edit.editText.text.append("Ann")

        assertTrue(edit.isLabelMoved)
        assertEquals("Ann", edit.text.toString())
        assertEquals("Ann", changes.last())
        assertTrue(calls.containsAll(listOf("before", "on", "after", "selection 3")))
        assertEquals(View.VISIBLE, clear.visibility)
        clear.performClick()
        assertEquals("", edit.text.toString())
        assertEquals(View.GONE, clear.visibility)
    }

    @Test
    fun helpTextGivesWayToTheErrorAndAReservedLineKeepsItsHeight() {
        val edit = show(TextEdit(activity).apply { helpText = "Your full name" })
        assertTrue(edit.shownText("Your full name"))
        // While hasError is true, the error replaces the help text, the drawable state gets
        // state_has_error and the error icon shows.
        edit.hasError = true
        edit.errorText = "Required"
        assertTrue(edit.shownText("Required"))
        assertFalse(edit.shownText("Your full name"))
        assertTrue(edit.drawableState.contains(R.attr.state_has_error))
        assertEquals(View.VISIBLE, edit.icon(R.drawable.ic_error).visibility)

        edit.hasError = false
        edit.helpText = ""
        // A fresh TextEdit is the baseline; reserveBottomTextLine must make this editor taller
        // than it even with no help or error text.
        val bare = show(TextEdit(activity)).measuredHeight
        edit.reserveBottomTextLine = true
        assertTrue(show(edit).measuredHeight > bare)
    }

    @Test
    fun displayFormatShowsFormattedTextUntilFocused() {
        // "%s kg" formats only the unfocused box: "12" shows as "12 kg" until the box takes focus,
        // while text stays "12".
        val edit = show(TextEdit(activity).apply { displayFormat = "%s kg" })
        edit.text = "12"
        assertEquals("12 kg", edit.editText.text.toString())
        edit.editText.requestFocus()
        assertEquals("12", edit.editText.text.toString())
        assertEquals("12", edit.text.toString())
    }

    @Test
    fun boxesAreDrawnFilledOrOutlinedWithRoundOrCutCorners() {
        // Draws a labelled TextEdit with corner size 20 in the given border and corner mode onto a
        // white bitmap the size of the editor.
        fun render(border: Int, corner: Int): Bitmap {
            val edit = show(TextEdit(activity).apply {
                labelText = "Name"
                style.borderRounds = com.dalvotix.editors.model.BorderRounds(20f)
                style.borderMode = border
                style.cornerMode = corner
                applyStyle()
            })
            return Bitmap.createBitmap(400, edit.measuredHeight, Bitmap.Config.ARGB_8888).also {
                it.eraseColor(Color.WHITE)
                edit.draw(Canvas(it))
            }
        }
        val filledRound = render(EditBase.BORDER_MODE_FILLED, EditBase.CORNER_MODE_ROUND)
        val filledCut = render(EditBase.BORDER_MODE_FILLED, EditBase.CORNER_MODE_CUT)
        // Inside the box the fill shows; on the corner's diagonal a round corner covers 8 px in, a cut one does not.
        assertNotEquals(Color.WHITE, filledRound.getPixel(200, 20))
        // If the box starts at the bitmap's corner, (8, 8) is about 17 from a round corner's
        // centre at (20, 20), so it lies inside the arc. But x + y = 16 < 20, so it lies in the
        // triangle that a cut of 20 removes.
        assertNotEquals(Color.WHITE, filledRound.getPixel(8, 8))
        assertEquals(Color.WHITE, filledCut.getPixel(8, 8))
        // An outlined box is not filled: its centre column is white at half height, yet some pixel
        // above that point in the same column belongs to the border.
        val outlined = render(EditBase.BORDER_MODE_OUTLINED, EditBase.CORNER_MODE_ROUND)
        val top = outlined.height / 2
        assertEquals(Color.WHITE, outlined.getPixel(200, top))
        assertNotEquals(Color.WHITE, (0 until top).map { outlined.getPixel(200, it) }.firstOrNull { it != Color.WHITE } ?: Color.WHITE)
    }
}
