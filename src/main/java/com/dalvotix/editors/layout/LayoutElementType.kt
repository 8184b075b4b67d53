/*
 * The kinds of element in an editor's layout: the editor itself, its labels, images and bottom
 * texts.
 */
package com.dalvotix.editors.layout

enum class LayoutElementType {
    EDITOR,
    PREFIX,
    SUFFIX,
    LABEL_FILLED,
    LABEL_OUTLINE,
    START_IMAGE,
    CLEAR_IMAGE,
    PRIMARY_ACTION_IMAGE,
    END_IMAGE,
    ERROR_IMAGE,
    ERROR_TEXT,
    HELPER_TEXT,
    COUNTER
}
