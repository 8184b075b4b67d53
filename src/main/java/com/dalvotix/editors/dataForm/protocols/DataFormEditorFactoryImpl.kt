/*
 * Maps each EditorType to a new editor item that wraps a newly built view.
 */
package com.dalvotix.editors.dataForm.protocols

import android.content.Context
import android.widget.Switch
import com.dalvotix.editors.DateEdit
import com.dalvotix.editors.MultilineEdit
import com.dalvotix.editors.PasswordEdit
import com.dalvotix.editors.TextEdit
import com.dalvotix.editors.TimeEdit

/**
 * create builds its views from its own context argument, not from this stored property.
 */
class DataFormEditorFactoryImpl(val context: Context) : DataFormEditorFactory() {
    override fun create(context: Context, kind: EditorType): DXDataFormEditorItem {
        return when(kind) {
            // Custom yields an item with no view, so its containerView is null too.
            EditorType.Custom -> DXDataFormEditorItem(view = null)
            EditorType.Time -> DXDataFormEditorItem(view = TimeEdit(context))
            EditorType.Date -> DXDataFormEditorItem(view = DateEdit(context))
            EditorType.Password -> DXDataFormEditorItem(view = PasswordEdit(context))
            EditorType.MultilineText -> DXDataFormEditorItem(view = MultilineEdit(context))
            // Picker reuses the plain text editor view.
            EditorType.Picker -> DXDataFormEditorItem(view = TextEdit(context))
            // Switch uses the platform Switch widget rather than one of this package's editors.
            EditorType.Switch -> DXDataFormEditorItem(view = Switch(context))
            else -> DXDataFormEditorItem(view = TextEdit(context))
        }
    }
}
