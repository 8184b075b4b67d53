package com.dalvotix.editors.model.mask

import android.text.Editable
import android.text.TextUtils
import android.text.method.KeyListener
import com.dalvotix.editors.utils.ExtendedDialerKeyListener
import kotlin.math.min

/**
 * An input mask. In the mask text 0 stands for a digit, L for a letter and A for a letter or
 * digit; a backslash makes the next character literal, and any other character is a literal.
 *
 * The formatted text has one character per mask character: the literals, the typed characters
 * in their places and placeholderChar in the places still empty. Positions given to insert,
 * replace and remove are positions in that text; the typed characters fill the places in order,
 * without gaps.
 */
class Mask(val maskText: String = "") {
    var placeholderChar = '_'

    /** The formatted text's characters: a literal, or null for a place. */
    private val elements = ArrayList<Char?>()
    /** What each place takes ('0', 'L' or 'A'), in order. */
    private val places = ArrayList<Char>()
    /** Where each place is in the formatted text. */
    private val placePositions = ArrayList<Int>()
    private val raw = StringBuilder()
    private val extraSymbols = LinkedHashSet<Char>()

    init {
        var index = 0
        while (index < maskText.length) {
            val c = maskText[index]
            if (c == '\\' && index + 1 < maskText.length) {
                index++
                elements.add(maskText[index])
            } else if (c == '0' || c == 'L' || c == 'A') {
                placePositions.add(elements.size)
                places.add(c)
                elements.add(null)
            } else {
                elements.add(c)
            }
            index++
        }
    }

    /** The typed characters only. */
    val rawValue: CharSequence get() = raw.toString()

    /** The length of the formatted text. */
    val length: Int get() = elements.size

    /** The place the next typed character goes to, or the end when all places are filled. */
    val nextPosition: Int get() = if (raw.length < places.size) placePositions[raw.length] else length

    /**
     * A dialer key listener taking the extra symbols for a mask of digits only; null otherwise.
     * An EditText filters its own edits through it too, so it also takes the mask's literals and
     * placeholder, which the formatted text holds.
     */
    val keyListener: KeyListener?
        get() = if (places.isNotEmpty() && places.all { it == '0' }) {
            ExtendedDialerKeyListener.getInstance((extraSymbols + elements.filterNotNull() + placeholderChar).toCharArray())
        } else {
            null
        }

    fun isEmpty() = raw.isEmpty()

    fun insert(position: Int, text: CharSequence) {
        replace(position, 0, text)
    }

    /**
     * Replaces the typed characters between start and start + count with the characters of text
     * that the places take; the ones after follow on.
     */
    fun replace(start: Int, count: Int, text: CharSequence) {
        edit(placeIndexAt(start), placeIndexAt(start + count), text)
    }

    /**
     * Removes the typed characters between start and start + count; the ones after move back.
     * A range of literals only removes the typed character before it, so backspace over a
     * literal deletes something.
     */
    fun remove(start: Int, count: Int) {
        val from = placeIndexAt(start)
        val to = placeIndexAt(start + count)
        if (from == to && count > 0 && from > 0) {
            edit(from - 1, from, "")
        } else {
            edit(from, to, "")
        }
    }

    fun populateWithFormattedValue(editable: Editable) {
        val formatted = StringBuilder(length)
        var place = 0
        for (element in elements) {
            if (element != null) {
                formatted.append(element)
            } else {
                formatted.append(if (place < raw.length) raw[place] else placeholderChar)
                place++
            }
        }
        if (!TextUtils.equals(editable, formatted)) {
            editable.replace(0, editable.length, formatted)
        }
    }

    /**
     * Records characters the key listener of a digits-only mask takes besides the dialer's.
     */
    fun addExtraAcceptedSymbolsForNumericListener(acceptedChars: List<Char>) {
        extraSymbols.addAll(acceptedChars)
    }

    override fun equals(other: Any?): Boolean {
        return other is Mask && other.maskText == maskText && other.placeholderChar == placeholderChar &&
            other.extraSymbols == extraSymbols
    }

    override fun hashCode(): Int = maskText.hashCode() * 31 + placeholderChar.hashCode()

    /** The number of places before the position in the formatted text. */
    private fun placeIndexAt(position: Int): Int = placePositions.count { it < position }

    /**
     * Puts text in place of the typed characters of places from until to; the characters after
     * follow it. Each character goes to the next place if that place takes it, and is dropped
     * otherwise.
     */
    private fun edit(from: Int, to: Int, text: CharSequence) {
        val tail = raw.substring(min(to, raw.length))
        raw.setLength(min(from, raw.length))
        append(text)
        append(tail)
    }

    private fun append(text: CharSequence) {
        for (c in text) {
            if (raw.length < places.size && accepts(places[raw.length], c)) {
                raw.append(c)
            }
        }
    }

    private fun accepts(place: Char, c: Char) = when (place) {
        '0' -> c.isDigit()
        'L' -> c.isLetter()
        else -> c.isLetterOrDigit()
    }
}
