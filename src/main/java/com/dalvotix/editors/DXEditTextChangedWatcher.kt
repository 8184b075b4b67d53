/*
 * Declares callbacks for text edits and selection moves; the first three follow
 * `android.text.TextWatcher`'s parameter lists.
 */
package com.dalvotix.editors

import android.text.Editable

interface DXEditTextChangedWatcher {
    fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int)
    fun doOnTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
    fun afterTextChanged(s: Editable?)
    fun onSelectionChanged(selStart: Int, selEnd: Int)
}
