/*
 * Declares what a data form asks of its data source: groups, editor descriptions, current values,
 * display text, validation results and picker items, each addressed by a group id plus an editor
 * id. postValue is the only method that sends a value back.
 */
package com.dalvotix.editors.dataForm.protocols

abstract class DXDataFormDataProvider {
    abstract fun getGroup(groupId: Int): ExpanderInfo
    abstract fun getGroups(): List<ExpanderInfo>
    abstract fun getEditor(groupId: Int, editorId: Int): DataFormEditorInfo
    abstract fun getEditors(groupId: Int): List<DataFormEditorInfo>?
    abstract fun getEditorValue(groupId: Int, editorId: Int): Any
    abstract fun getEditorDisplayFormat(groupId: Int, editorId: Int): String?
    abstract fun getEditorDisplayText(groupId: Int, editorId: Int): String
    abstract fun getEditorDisplayText(groupId: Int, editorId: Int, value: Any?): String
    /**
     * validateValue takes the value before the ids, unlike the other methods, so callers must keep
     * this argument order.
     */
    abstract fun validateValue(value: Any?, groupId: Int, editorId: Int): DataFormValidationError
    abstract fun postValue(value: Any?, groupId: Int, editorId: Int)
    abstract fun getErrorForEditor(groupId: Int, editorId: Int): DataFormValidationError
    abstract fun getPickerDataSource(groupId: Int, editorId: Int): List<Any>

    abstract fun isLastElementInLine(groupId: Int, editorId: Int): Boolean
    abstract fun isSourceUpdated(groupId: Int, editorId: Int): Boolean

}
