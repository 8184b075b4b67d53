/*
 * When auto padding is on, the row measures once with the content in single-line mode, then again
 * with the content multiline and auto padding turned off, and afterwards turns auto padding back
 * on.
 */
package com.dalvotix.editors.layout

class MultilineEditorBoxRow(
    id: String,
    children: List<ILayoutElement>,
    idealHeight: Int,
    minVerticalPadding: Int,
    private val contentElement: EditorContentElement
) :
    EditorBoxRow(id, children, idealHeight, minVerticalPadding) {

    override fun measure(width: Int, height: Int) {

        if (!isAutoPadding) {
            super.measure(width, height)
        } else {
            contentElement.singleLineMode = true
            super.measure(width, height)
            contentElement.singleLineMode = false
            isAutoPadding = false
            super.measure(width, height)
            isAutoPadding = true
        }
    }
}
