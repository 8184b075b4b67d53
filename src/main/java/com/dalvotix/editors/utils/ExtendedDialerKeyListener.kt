/*
 * Builds a dialer key listener that accepts the standard dialer characters plus extra symbols
 * passed in.
 */
package com.dalvotix.editors.utils

import android.text.method.DialerKeyListener

internal class ExtendedDialerKeyListener : DialerKeyListener {
    private val acceptedChars: CharArray

    private constructor(acceptedChars: CharArray) {
        this.acceptedChars = acceptedChars
    }

    override fun getAcceptedChars(): CharArray = acceptedChars

    companion object {
        fun getInstance(extraSymbols: CharArray): ExtendedDialerKeyListener {
            // Extra symbols are appended after DialerKeyListener.CHARACTERS, and duplicates stay
            // in the array.
            return ExtendedDialerKeyListener(DialerKeyListener.CHARACTERS + extraSymbols)
        }
    }
}
