/*
 * Generic immutable pairing of an element value with a container value.
 */
package com.dalvotix.editors.dataForm

data class ElementContainer<TElement, TContainer>(
    val element: TElement,
    val container: TContainer
)
