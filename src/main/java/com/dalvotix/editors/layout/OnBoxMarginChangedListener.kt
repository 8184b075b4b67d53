package com.dalvotix.editors.layout

import android.graphics.Rect

/**
 * Receives the distances from the view's edges to the editor box.
 */
interface OnBoxMarginChangedListener {
    fun onChange(margin: Rect)
}
