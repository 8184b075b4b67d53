/*
 * Binds one editor of a data provider, addressed by the groupId and editorId pair, to the
 * display-text and picker interfaces. Every method forwards straight to the provider with that
 * pair, so value, format, errors and picker choices all come from the provider.
 */
package com.dalvotix.editors.dataForm

import com.dalvotix.editors.dataForm.protocols.DXDataFormDataProvider
import com.dalvotix.editors.dataForm.protocols.DXDataFormDisplayTextProvider
import com.dalvotix.editors.dataForm.protocols.DataFormEditorInfo
import com.dalvotix.editors.dataForm.protocols.DataFormValidationError
import com.dalvotix.editors.dataForm.protocols.IDXDataFormPickerDataProvider

/**
 * groupId and editorId are mutable, so reassigning them points every later call at another editor
 * of the same provider.
 */
class DataFormEditorViewProviderImpl(private val dataProvider: DXDataFormDataProvider,
                                     private val fieldName: String,
                                     var groupId: Int,
                                     var editorId: Int) : DXDataFormDisplayTextProvider(), IDXDataFormPickerDataProvider {
    fun getEditorInfo(): DataFormEditorInfo {
        return dataProvider.getEditor(groupId, editorId)
    }

    fun getEditorValue(): Any {
        return dataProvider.getEditorValue(groupId, editorId)
    }

    override fun getActualDisplayFormat(): String? {
        return dataProvider.getEditorDisplayFormat(groupId, editorId)
    }

    override fun getEditorDisplayText(): String {
        return dataProvider.getEditorDisplayText(groupId, editorId)
    }

    override fun getEditorDisplayTextFor(value: Any?): String {
        return dataProvider.getEditorDisplayText(groupId, editorId, value)
    }

    /**
     * validate sends a candidate value to validateValue and returns its error, whereas
     * postValidate reads the error the provider already holds for this editor.
     */
    fun validate(value: Any?): DataFormValidationError = dataProvider.validateValue(value, groupId = groupId, editorId = editorId)

    fun postValue(value: Any?) = dataProvider.postValue(value, groupId = groupId, editorId = editorId)

    fun postValidate(): DataFormValidationError = dataProvider.getErrorForEditor(groupId = groupId, editorId = editorId)

    override fun sourceUpdated(): Boolean = dataProvider.isSourceUpdated(groupId = groupId, editorId = editorId)

    override fun getPickerDataSource(): List<Any> = dataProvider.getPickerDataSource(groupId = groupId, editorId = editorId)
}
