/*
 * Maps every index to cell 0, because the year page has a single header.
 */
package com.dalvotix.editors.pickers

object YearHeaderCellIndexFunction : (Int) -> Int {
    override fun invoke(index: Int): Int {
        return 0
    }
}
