/*
 * Adapts a plain EditText to the TextStrategy interface, reading and writing its text directly
 * with no formatting.
 */
package com.dalvotix.editors.utils

import android.text.TextUtils
import android.widget.EditText

internal class DefaultTextStrategy(
        private val editText: EditText,
        override var textChangedCallback: ((CharSequence) -> Unit)? = null) : TextStrategy {

    override val canBeCleared get() = text?.isNotEmpty() ?: false

    override var text: CharSequence?
        get() = editText.text
        set(value) {
            // Equal text is skipped so no redundant setText fires the EditText's text watchers
            // again.
            if (TextUtils.equals(editText.text, value)) return
            editText.setText(value)
        }

    override val displayText: CharSequence?
        get() = editText.text

}
