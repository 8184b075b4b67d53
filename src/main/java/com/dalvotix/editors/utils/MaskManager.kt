/*
 * Keeps a Mask in sync with an EditText held by weak reference. User edits reported through
 * onTextChanged are applied to the mask, and afterTextChanged rewrites the Editable with the
 * formatted value and moves the cursor. The isSelfEdit flag marks writes made by this class so
 * that the watcher calls they trigger are ignored. The locker mutes those handlers while the
 * constructor installs the first mask. The text change callback fires only when the raw value
 * differs from its value before the edit.
 */
package com.dalvotix.editors.utils

import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.widget.EditText

import com.dalvotix.editors.model.mask.Mask

internal class MaskManager(mask: Mask) {

    private var oldValue: CharSequence? = null

    private val locker = Locker()
    private val formattedValue = SpannableStringBuilder()
    var editText: EditText? by weak()

    var isSelfEdit = false

    var mask = Mask()
        set(value) {
            if (value == field) return

            // Get old mask value and switch it to the new placeholder
            var maskValue = field.rawValue.toString()
            // The old raw value is carried into the new mask, with the old placeholder characters
            // swapped for the new one.
            maskValue = maskValue.replace(field.placeholderChar, value.placeholderChar)

            // Set up new mask
            field = value
            field.insert(0, maskValue)

            updateEditText()
        }

    var text: CharSequence?
        get() = mask.rawValue
        set(value) {
            if (TextUtils.equals(mask.rawValue, value)) return
            val previous = mask.rawValue

            if (value != null) {
                mask.replace(0, mask.length, value)
            } else {
                mask.remove(0, mask.length)
            }
            updateEditText()

            // Reported when the mask took a change of the value it held before this set.
            if (!TextUtils.equals(previous, mask.rawValue)) {
                textChangedCallback?.invoke(mask.rawValue)
            }
        }

    var textChangedCallback: ((CharSequence) -> Unit)? = null

    init {
        locker.lock()
        this.mask = mask
        locker.unlock()
    }

    val displayText: CharSequence
        get() = if (!isEmpty()) {
            // The same builder is returned each time and is refilled on later reads.
            mask.populateWithFormattedValue(formattedValue)
            formattedValue
        } else {
            ""
        }

    fun isEmpty() = mask.isEmpty()

    fun setupTo(editText: EditText) { this.editText = editText }

    fun unsettle() { editText = null }

    fun addExtraAcceptedSymbolsForNumericListener(acceptedChars: List<Char>) {
        mask.addExtraAcceptedSymbolsForNumericListener(acceptedChars)
    }

    fun updateEditText() {
        editText?.let {
            isSelfEdit = true

            mask.populateWithFormattedValue(it.text)
            if (!mask.isEmpty()) {
                it.setSelection(mask.nextPosition)
            }
            isSelfEdit = false
        }
    }

    fun onFocusChanged(hasFocus: Boolean) {
        val editText = editText ?: return

        isSelfEdit = true
        // Reset visual mask when editText is empty
        val text = editText.text
        // Only an empty field is repopulated, so the visual mask is reset without touching typed
        // text.
        if (text.isEmpty()) {
            mask.populateWithFormattedValue(text)
        }
        isSelfEdit = false
    }

    fun afterTextChanged(s: Editable?) {
        if (!locker.isLocked && s != null && !isSelfEdit) {
            isSelfEdit = true

            mask.populateWithFormattedValue(s)
            isSelfEdit = false
            editText?.setSelection(mask.nextPosition)

            if (!TextUtils.equals(oldValue, mask.rawValue)) {
                textChangedCallback?.invoke(mask.rawValue)
            }
        }
    }

    fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (!locker.isLocked && s != null && !isSelfEdit) {
            // Snapshot of the raw value before the edit, which afterTextChanged compares against
            // to decide whether to report a change.
            oldValue = if (mask.rawValue.isNotEmpty()) mask.rawValue.subSequence(0, mask.rawValue.length) else ""
            // A count of zero means characters were only removed. Otherwise the range
            // start..start+before takes the inserted text, e.g. typing "5" at position 3 gives
            // replace(3, 0, "5").
            if (count == 0) {
                // Deletion in editText
                mask.remove(start, before)
            } else {
                // Insertion in editText
                val inserted = s.subSequence(start, start + count)
                mask.replace(start, before, inserted)
            }
        }
    }
}
