/*
 * Mutable validation result: an error flag, false by default, plus its message.
 */
package com.dalvotix.editors.dataForm.protocols

open class DataFormValidationError {
    var hasError: Boolean = false
    var errorText: String = ""
}
