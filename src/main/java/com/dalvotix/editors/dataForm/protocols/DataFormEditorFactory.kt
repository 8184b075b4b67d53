/*
 * Abstract source of editor items, one per requested EditorType and context.
 */
package com.dalvotix.editors.dataForm.protocols

import android.content.Context

abstract class DataFormEditorFactory {
    abstract fun create(context: Context, kind: EditorType): DXDataFormEditorItem
}
