/*
 * Where an editor's label sits around its editor; DataFormEditorInfo defaults to LEFT.
 */
package com.dalvotix.editors.dataForm.protocols

enum class EditorLabelPosition {
    LEFT,
    TOP,
    RIGHT
}
