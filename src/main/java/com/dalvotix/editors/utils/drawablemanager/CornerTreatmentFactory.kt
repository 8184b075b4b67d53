/*
 * Maps a corner mode constant to a new corner treatment instance on each call. Cut and round modes
 * are supported, and any other value throws IllegalArgumentException.
 */
package com.dalvotix.editors.utils.drawablemanager

import com.dalvotix.editors.EditBase
import com.dalvotix.editors.model.drawables.CornerTreatment
import com.dalvotix.editors.model.drawables.CutCornerTreatment
import com.dalvotix.editors.model.drawables.RoundCornerTreatment

object CornerTreatmentFactory {
    @JvmStatic
    fun createCornerTreatment(mode: Int): CornerTreatment {
        return when (mode) {
            EditBase.CORNER_MODE_CUT -> CutCornerTreatment()
            EditBase.CORNER_MODE_ROUND -> RoundCornerTreatment()
            else -> throw IllegalArgumentException("The specified mode is not supported.")
        }
    }
}
