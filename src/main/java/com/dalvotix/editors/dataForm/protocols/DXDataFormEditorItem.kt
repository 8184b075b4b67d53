/*
 * Bundles an editor view with its state flags, display-text provider, listener and current value.
 */
package com.dalvotix.editors.dataForm.protocols

import android.view.View

open class DXDataFormEditorItem @JvmOverloads constructor(
    open var view: View?,
    open var containerView: View? = view,
    open var isActive: Boolean = false,
    open var isReadOnly: Boolean = false,
    open var displayTextProvider: DXDataFormDisplayTextProvider? = null,
    var editorListener: DXDataFormEditorItemListener? = null,
    open var value: Any? = null
) {
    open fun configure(settings: Any?) { }
}
