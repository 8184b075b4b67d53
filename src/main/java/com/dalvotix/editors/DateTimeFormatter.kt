/*
 * Declares how an optional date, or its separate date and time fields, becomes displayable text.
 */
package com.dalvotix.editors

import java.util.Date

interface DateTimeFormatter {
    fun formatDate(value: Date?, year: Int, month: Int, dayOfMonth: Int, hour: Int, minute: Int, second: Int): CharSequence
    fun formatTime(value: Date?): CharSequence
}
