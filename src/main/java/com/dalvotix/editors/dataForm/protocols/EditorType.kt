/*
 * Editor kinds; Keep stops code shrinkers from removing or renaming them.
 */
package com.dalvotix.editors.dataForm.protocols

import androidx.annotation.Keep

@Keep
enum class EditorType {
    Text,
    MultilineText,
    /**
     * Numeric and the other kinds without their own factory branch get a TextEdit.
     */
    Numeric,
    Percent,
    Currency,
    Mask,
    DateTime,
    Date,
    Time,
    Segment,
    Switch,
    Checkbox,
    Picker,
    Password,
    Custom
}
