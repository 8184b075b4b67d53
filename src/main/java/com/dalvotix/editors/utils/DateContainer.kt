package com.dalvotix.editors.utils

/**
 * A moment split into its calendar fields; month is zero-based as in Calendar.
 */
class DateContainer {
    var timeInMillis: Long = 0
    var year = 0
    var month = 0
    var dayOfMonth = 0
    var hour = 0
    var minute = 0
    var second = 0
}
