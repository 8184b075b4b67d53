/*
 * Adapts an EditText to TextStrategy and refreshes the PopupManager popup after each edit. The
 * exception is when the popup was showing before the edit and has closed since. While the Locker
 * is locked, both hooks skip this.
 */
package com.dalvotix.editors.utils

import android.text.Editable
import android.widget.EditText

import com.dalvotix.editors.utils.popupmanagers.PopupManager

class PopupTextStrategy(
        private val editor: EditText,
        private val popupManager: PopupManager,
        private val locker: Locker,
        override var textChangedCallback: ((CharSequence) -> Unit)?): TextStrategy {
    override var text: CharSequence?
        get() = editor.text
        set(value) { editor.setText(value) }
    override val displayText: CharSequence?
        get() = editor.text
    override val canBeCleared: Boolean
        get() = text != null && text?.isEmpty() == false
    /**
     * Set only in beforeTextChanged and read in afterTextChanged. While locked, it keeps its
     * previous value.
     */
    var wasPopupOpened = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        super.beforeTextChanged(s, start, count, after)
        if (!locker.isLocked) {
            wasPopupOpened = popupManager.isPopupShowing
        }
    }

    override fun afterTextChanged(s: Editable?) {
        super.afterTextChanged(s)
        if (!locker.isLocked) {
            // Don't refresh a popup that was open before the edit and has been closed since
            if (!wasPopupOpened || popupManager.isPopupShowing) {
                popupManager.updatePopup()
            }
        }
    }
}
