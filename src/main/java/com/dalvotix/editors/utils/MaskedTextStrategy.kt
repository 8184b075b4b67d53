/*
 * Adapts a MaskManager to TextStrategy by forwarding each property and editor event to it, so the
 * manager holds the callback, the mask state and the self-edit guard.
 */
package com.dalvotix.editors.utils

import android.text.Editable

internal class MaskedTextStrategy(
        private val manager: MaskManager,
        textChangedCallback: ((CharSequence) -> Unit)? = null) : TextStrategy {

    init {
        // Stored in the manager, which is what invokes it.
        manager.textChangedCallback = textChangedCallback
    }

    /**
     * Follows the mask's emptiness, not the length of any displayed text.
     */
    override val canBeCleared get() = !manager.isEmpty()

    override var textChangedCallback: ((CharSequence) -> Unit)?
        get() = manager.textChangedCallback
        set(value) { manager.textChangedCallback = value }

    /**
     * Reads and writes the mask's raw value; a set reformats the attached editor and reports the
     * change only if the raw value actually changed.
     */
    override var text: CharSequence?
        get() = manager.text
        set(value) { manager.text = value }

    override val displayText: CharSequence?
        get() = manager.displayText

    override fun updateEditorText() {
        manager.updateEditText()
    }

    override fun onFocusChanged(hasFocus: Boolean) {
        manager.onFocusChanged(hasFocus)
    }

    override fun afterTextChanged(s: Editable?) {
        manager.afterTextChanged(s)
    }

    /**
     * Must run before afterTextChanged for each edit, since it snapshots the raw value that
     * afterTextChanged compares against.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        manager.onTextChanged(s, start, before, count)
    }
}
