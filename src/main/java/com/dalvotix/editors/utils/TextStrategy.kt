package com.dalvotix.editors.utils

import android.text.Editable

/**
 * How an editor keeps its text: what it holds, what it shows and how edits reach the caller.
 */
interface TextStrategy {
    var textChangedCallback: ((CharSequence) -> Unit)?
    var text: CharSequence?
    val displayText: CharSequence?
    val canBeCleared: Boolean

    fun updateEditorText() {}

    fun onFocusChanged(hasFocus: Boolean) {}

    fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    fun afterTextChanged(s: Editable?) {
        s?.let { textChangedCallback?.invoke(it) }
    }
}
