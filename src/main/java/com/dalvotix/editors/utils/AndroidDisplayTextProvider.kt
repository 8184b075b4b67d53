/*
 * Applies displayFormat to text, and returns the text unchanged when either one is empty.
 */
package com.dalvotix.editors.utils

import com.dalvotix.editors.DisplayTextProvider

class AndroidDisplayTextProvider : DisplayTextProvider() {
    override fun getFormattedText(): String = if (displayFormat.isEmpty() || text.isEmpty()) {
        text
    } else {
        displayFormat.format(text)
    }
}
