/*
 * Receives a view's value and focus changes; subclasses must implement both callbacks.
 */
package com.dalvotix.editors.dataForm.protocols

import android.view.View

abstract class DXDataFormEditorItemListener {
    abstract fun onValueChanged(view: View, value: Any?)
    abstract fun onFocusChanged(view: View, isFocused: Boolean)
}
