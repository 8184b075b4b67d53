/*
 * Horizontal alignment of an editor or label; editors default to FILL, labels to START.
 */
package com.dalvotix.editors.dataForm.protocols

enum class LayoutAlignment {
    START,
    CENTER,
    END,
    FILL
}
