/*
 * A size in one of three modes, built by the companion factories below.
 */
package com.dalvotix.editors.dataForm.protocols

data class DXSize(var size: Float = 1f,
                  val minSize: Int = -1,
                  val maxSize: Int = -1,
                  val isStar: Boolean = false,
                  val isAuto: Boolean = false) {
    companion object {
        /**
         * Auto() and Star() keep size at its default of 1f, and min and max stay at -1.
         */
        fun Auto(): DXSize {
            return DXSize(isAuto = true)
        }

        fun Star(): DXSize {
            return DXSize(isStar = true)
        }

        fun Star(size: Float): DXSize {
            return DXSize(size = size, isStar = true)
        }

        /**
         * Fixed(40) gives size 40.0f with isStar and isAuto both false.
         */
        fun Fixed(size: Int): DXSize {
            return DXSize(size = size.toFloat())
        }
    }
}
