/*
 * Callbacks for single-tap, double-tap and long-press gestures, each answering with a Boolean.
 */
package com.dalvotix.editors

interface EditorGestureListener {
    fun onSingleTapUp(): Boolean
    fun onDoubleTap(): Boolean
    fun onLongPress(): Boolean
}
