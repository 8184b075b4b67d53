package com.dalvotix.editors.model.mask

import android.app.Activity
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.method.NumberKeyListener
import android.widget.EditText
import com.dalvotix.editors.utils.MaskManager
import com.dalvotix.editors.utils.MaskedTextStrategy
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
        val editText = EditText(activity)
        activity.setContentView(editText)
        val changes = mutableListOf<String>()
        // An editor's wiring: the strategy over the manager, fed by the EditText's watcher.
        val manager = MaskManager(Mask("(000) 000-0000"))
        val strategy = MaskedTextStrategy(manager) { changes += it.toString() }
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = strategy.beforeTextChanged(s, start, count, after)
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = strategy.onTextChanged(s, start, before, count)
            override fun afterTextChanged(s: Editable) = strategy.afterTextChanged(s)
        })
        manager.setupTo(editText)
        editText.requestFocus()
        strategy.onFocusChanged(true)
        assertEquals("(___) ___-____", editText.text.toString())
        fun type(text: String) = text.forEach { editText.text.insert(editText.selectionEnd, it.toString()) }

        type("555a")
        assertEquals("(555) ___-____", editText.text.toString())
        assertEquals(listOf("5", "55", "555"), changes)
        type("1234567")
        assertEquals("(555) 123-4567", editText.text.toString())
        assertEquals(14, editText.selectionEnd)
        assertEquals("5551234567", strategy.text.toString())
        assertEquals(10, changes.size)

        editText.text.delete(2, 3)
        assertEquals("(551) 234-567_", editText.text.toString())
        assertEquals(13, editText.selectionEnd)
        // Backspace over the literal space deletes the digit before it.
        editText.text.delete(5, 6)
        assertEquals("(552) 345-67__", strategy.displayText.toString())
        assertEquals("55234567", strategy.text.toString())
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
        digits.addExtraAcceptedSymbolsForNumericListener(listOf(':'))
        assertNull((digits.keyListener as NumberKeyListener).filter(":", 0, 1, SpannableStringBuilder(), 0, 0))
        assertEquals("", (Mask("00:00").keyListener as NumberKeyListener).filter(":", 0, 1, SpannableStringBuilder(), 0, 0).toString())
    }
}
