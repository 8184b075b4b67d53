package com.dalvotix.editors.dataForm.protocols

import android.graphics.Color
import android.graphics.drawable.Drawable
import com.dalvotix.editors.model.Thickness

/**
 * One editor of a data form: what it edits, how it is labelled and where it sits. Editors that
 * share a rowIndex stand in one row; rowSpan rows are taken by a multi-row editor.
 */
class DataFormEditorInfo(
    val editorId: String,
    val key: String,
    groupIndex: Int = -1,
    var isRequired: Boolean = false,
    var maxLength: Int = 0,
    var padding: Thickness = Thickness(),
    var isReadOnly: Boolean = false
) {
    val uniqueId get() = editorId
    val fieldName get() = key

    var rowIndex = groupIndex
    var rowItemIndex = 0
    var rowSpan = 1
    var cols by this::rowSpan

    var type = EditorType.Text
    var editorType by this::type
    var typeSpecificEditorSettings: Any? = null
    var editorWidth = DXSize.Star()
    var editorHeight = DXSize.Auto()
    var editorHorizontalAlignment = LayoutAlignment.FILL
    var backgroundColor = Color.TRANSPARENT

    var labelText = ""
    var label by this::labelText
    var labelIcon: Drawable? = null
    var labelFontColor = Color.BLACK
    var labelPosition = EditorLabelPosition.LEFT
    var labelWidth = DXSize.Auto()
    var labelHorizontalAlignment = LayoutAlignment.START
    var labelIndent = 0
    var isLabelVisible = true

    var helpText = ""
    var endIcon: Drawable? = null
}
