/*
 * Records an editor item root with its row position, span and last row.
 */
package com.dalvotix.editors.dataForm

data class MultiRowContainer(var positionInRow: Int, var rowSpan: Int,
                             var lastRowIndex: Int, val item: DataFormMultiRowEditorItemRoot)
