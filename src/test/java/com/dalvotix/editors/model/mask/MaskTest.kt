package com.dalvotix.editors.model.mask

import android.app.Activity
import android.text.SpannableStringBuilder
import com.dalvotix.editors.TextEdit
import android.text.method.NumberKeyListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MaskTest {
    @Test
    fun phoneMaskFormatsTypingRefusesLettersAndClosesGaps() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val edit = TextEdit(activity).apply { mask = "(000) 000-0000" }
        activity.setContentView(edit)
        val changes = mutableListOf<String>()
        edit.textChangedListener = { changes += it.toString() }
        val editText = edit.editText
        editText.requestFocus()
        assertEquals("(___) ___-____", editText.text.toString())
        fun type(text: String) = text.forEach { editText.text.insert(editText.selectionEnd, it.toString()) }

        type("555a")
        assertEquals("(555) ___-____", editText.text.toString())
        assertEquals(listOf("5", "55", "555"), changes)
        type("1234567")
        assertEquals("(555) 123-4567", editText.text.toString())
        assertEquals(14, editText.selectionEnd)
        assertEquals("5551234567", edit.text.toString())
        assertEquals(10, changes.size)

        editText.text.delete(2, 3)
        assertEquals("(551) 234-567_", editText.text.toString())
        assertEquals(13, editText.selectionEnd)
        // Backspace over the literal space deletes the digit before it.
        editText.text.delete(5, 6)
        assertEquals("(552) 345-67__", editText.text.toString())
        assertEquals("55234567", edit.text.toString())
        assertEquals(12, changes.size)
    }

    @Test
    fun maskTextRulesAndKeyListener() {
        val mask = Mask("\\0L-A0")
        mask.insert(0, "b!c3")
        val text = SpannableStringBuilder()
        mask.populateWithFormattedValue(text)
        assertEquals("0b-c3", text.toString())
        assertEquals("bc3", mask.rawValue.toString())
        assertNull(mask.keyListener)

        val digits = Mask("00:00")
        val filter = { keys: Mask, typed: String -> (keys.keyListener as NumberKeyListener).filter(typed, 0, 1, SpannableStringBuilder(), 0, 0)?.toString() }
        assertNull(filter(digits, ":"))
        assertEquals("", filter(digits, "~"))
        digits.addExtraAcceptedSymbolsForNumericListener(listOf('~'))
        assertNull(filter(digits, "~"))
    }
}
