package com.dalvotix.editors.dataForm.protocols

/**
 * The items a picker editor offers, and whether they changed since they were last read.
 */
interface IDXDataFormPickerDataProvider {
    fun getPickerDataSource(): List<Any>
    fun sourceUpdated(): Boolean
}
