/*
 * Shows the raw text in the EditText while it has focus and the provider's formatted text
 * otherwise, with the provider holding the value. Focus changes and text sets call
 * updateEditorText, which rewrites the editor under a lock so the resulting onTextChanged is not
 * fed back into the provider. Typing outside the lock updates the provider directly.
 */
package com.dalvotix.editors.utils

import android.content.Context
import android.text.Editable
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import com.dalvotix.editors.DisplayTextProvider

internal class DisplayFormatTextStrategy(
        private val displayTextProvider: DisplayTextProvider,
        private val editor: EditText,
        override var textChangedCallback: ((CharSequence) -> Unit)? = null
) : TextStrategy {

    private val locker = Locker()
    private var isFocused: Boolean = false

    override val canBeCleared get() = text?.isNotEmpty() ?: false

    override var text: CharSequence?
        get() = displayTextProvider.text
        set(value) {
            displayTextProvider.setText(value)
            updateEditorText()
        }

    override val displayText get() = displayTextProvider.formattedText

    override fun onFocusChanged(hasFocus: Boolean) {
        isFocused = hasFocus
        updateEditorText()
    }

    override fun updateEditorText() {
        locker.lock()
        if (isFocused) {
            val currentText = displayTextProvider.text
            editor.setText(currentText)
            editor.setSelection(currentText.length)
            val imm = editor.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm!!.showSoftInput(editor, 0)
        } else {
            val currentValue = text
            // A null or empty value shows "" instead of the formatted text, so an empty field is
            // not filled with formatting.
            editor.setText(if (currentValue == null || currentValue.isEmpty()) "" else displayText)
        }
        locker.unlock()
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s == null) return
        if (!locker.isLocked) {
            displayTextProvider.setText(s.toString())
        }
    }

    override fun afterTextChanged(s: Editable?) {
        // While unfocused, the callback gets the provider's raw text rather than the editor's
        // formatted text. Focused edits go to the interface's default handling.
        if (!isFocused) {
            displayTextProvider.text?.let { textChangedCallback?.invoke(it) }
        } else {
            super.afterTextChanged(s)
        }
    }
}
