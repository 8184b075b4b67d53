/*
 * Declares abstract queries for display text, with or without a value, and a nullable format.
 */
package com.dalvotix.editors.dataForm.protocols

abstract class DXDataFormDisplayTextProvider {
    abstract fun getEditorDisplayTextFor(value: Any?): String
    abstract fun getEditorDisplayText(): String
    abstract fun getActualDisplayFormat(): String?
}
