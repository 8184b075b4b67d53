/*
 * Exercises Mask both through a focused TextEdit in a Robolectric activity and on its own. The
 * editor tests type one character at a time at the cursor. They then compare the shown formatted
 * text, the cursor position, the raw value in TextEdit.text and the values passed to
 * textChangedListener. The direct test checks an escaped literal, refused characters and the
 * NumberKeyListener a digit-only mask offers.
 */
package com.dalvotix.editors.model.mask

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.text.SpannableStringBuilder
import android.view.MotionEvent
import android.widget.ImageView
import com.dalvotix.editors.R
import com.dalvotix.editors.TextEdit
import android.text.method.NumberKeyListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MaskTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** A focused TextEdit with mask, as the activity's content. */
    private fun maskedEdit(mask: String) = TextEdit(activity).also {
        // Setting the mask fills the field with placeholders, which the first test reads before
        // anything is typed.
        it.mask = mask
        activity.setContentView(it)
        it.editText.requestFocus()
    }

    /** Typing at the cursor. */
    private fun TextEdit.type(text: String) = text.forEach { editText.text.insert(editText.selectionEnd, it.toString()) }

    @Test
    fun phoneMaskFormatsTypingRefusesLettersAndClosesGaps() {
        val edit = maskedEdit("(000) 000-0000")
        val changes = mutableListOf<String>()
        edit.textChangedListener = { changes += it.toString() }
        val editText = edit.editText
        assertEquals("(___) ___-____", editText.text.toString())
        edit.type("555a")
        assertEquals("(555) ___-____", editText.text.toString())
        // The listener gets raw values, one per accepted digit, and nothing for the refused
        // letter.
        assertEquals(listOf("5", "55", "555"), changes)
        edit.type("1234567")
        assertEquals("(555) 123-4567", editText.text.toString())
        assertEquals(14, editText.selectionEnd)
        assertEquals("5551234567", edit.text.toString())
        // Ten digits typed, ten changes reported.
        assertEquals(10, changes.size)

        // Deleting the 5 at index 2 shifts the later digits left to close the gap, so the last
        // slot becomes empty and the cursor stays after the last digit.
        editText.text.delete(2, 3)
        assertEquals("(551) 234-567_", editText.text.toString())
        assertEquals(13, editText.selectionEnd)
        // Backspace over the literal space deletes the digit before it.
        editText.text.delete(5, 6)
        assertEquals("(552) 345-67__", editText.text.toString())
        assertEquals("55234567", edit.text.toString())
        // Two deletions add two changes: 10 + 2 = 12.
        assertEquals(12, changes.size)
    }

    @Test
    fun aNewMaskTakesItsOwnKeysNotTheOldMasks() {
        val edit = maskedEdit("(000) 000-0000")
        // After a digit-only mask, the new mask's letter slots must still accept a and b.
        edit.mask = "LL-00"
        edit.type("ab12")
        assertEquals("ab-12", edit.editText.text.toString())
    }

    @Test
    fun clearingAMaskedEditorIsReported() {
        val edit = maskedEdit("(000) 000-0000")
        val changes = mutableListOf<String>()
        edit.textChangedListener = { changes += it.toString() }
        edit.type("7")
        // Runs pending main-looper work before the clear button is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        // The clear button is the one child ImageView whose drawable was made from
        // R.drawable.ic_clear; single fails if there is none or more than one.
        val clear = (0 until edit.childCount).map(edit::getChildAt).filterIsInstance<ImageView>()
            .single { it.drawable != null && shadowOf(it.drawable).createdFromResId == R.drawable.ic_clear }
        val time = SystemClock.uptimeMillis()
        val x = (clear.left + clear.right) / 2f
        val y = (clear.top + clear.bottom) / 2f
        // A down and an up at the button's centre make a tap through the editor's own touch
        // dispatch.
        edit.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        edit.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("", edit.text.toString())
        assertEquals(listOf("7", ""), changes)
    }

    @Test
    fun maskTextRulesAndKeyListener() {
        // The backslash makes the first 0 a literal. L takes b, the ! is refused, A takes c and
        // the last 0 takes 3.
        val mask = Mask("\\0L-A0")
        mask.insert(0, "b!c3")
        val text = SpannableStringBuilder()
        mask.populateWithFormattedValue(text)
        assertEquals("0b-c3", text.toString())
        assertEquals("bc3", mask.rawValue.toString())
        // This mask, which has letter slots, offers no key listener.
        assertNull(mask.keyListener)

        val digits = Mask("00:00")
        // NumberKeyListener.filter returns null to keep the typed text and an empty string to drop
        // it.
        val filter = { keys: Mask, typed: String -> (keys.keyListener as NumberKeyListener).filter(typed, 0, 1, SpannableStringBuilder(), 0, 0)?.toString() }
        assertNull(filter(digits, ":"))
        assertEquals("", filter(digits, "~"))
        // Extra symbols widen what the digit listener lets through.
        digits.addExtraAcceptedSymbolsForNumericListener(listOf('~'))
        assertNull(filter(digits, "~"))
    }
}
