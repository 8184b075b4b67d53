package com.dalvotix.editors.model.mask

import android.text.Editable

/**
 * First version: signatures only. Completed by the masked input issue.
 */
class Mask(val maskText: String = "") {
    var placeholderChar: Char = '_'
    val rawValue: CharSequence get() = raw
    private val raw = StringBuilder()
    val length: Int get() = raw.length
    val nextPosition: Int get() = raw.length

    fun isEmpty() = raw.isEmpty()

    fun insert(position: Int, text: CharSequence) { raw.insert(position.coerceIn(0, raw.length), text) }

    fun replace(start: Int, count: Int, text: CharSequence) {
        remove(start, count)
        insert(start, text)
    }

    fun remove(start: Int, count: Int) {
        val s = start.coerceIn(0, raw.length)
        raw.delete(s, (s + count).coerceAtMost(raw.length))
    }

    fun populateWithFormattedValue(editable: Editable) {
        editable.replace(0, editable.length, raw)
    }

    fun addExtraAcceptedSymbolsForNumericListener(acceptedChars: List<Char>) {}
}
