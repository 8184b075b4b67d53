/*
 * Pairs data form editor info with its group ID and editor index.
 */
package com.dalvotix.editors.dataForm

import com.dalvotix.editors.dataForm.protocols.DataFormEditorInfo

data class EditorPositionInfo(
    val info: DataFormEditorInfo,
    val groupId: Int,
    val editorIndex: Int
)
