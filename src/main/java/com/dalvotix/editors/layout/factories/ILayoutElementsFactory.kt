/*
 * Describes what an editor layout needs: its elements grouped by where they are placed, and a way
 * to restyle them.
 */
package com.dalvotix.editors.layout.factories

import com.dalvotix.editors.layout.EditorContentElement
import com.dalvotix.editors.layout.ILayoutElement
import com.dalvotix.editors.layout.ILayoutView
import com.dalvotix.editors.style.TextEditStyle

interface ILayoutElementsFactory {

    val contentElement: EditorContentElement
    val outlinedLabel: ILayoutView
    val filledLabel: ILayoutElement
    val content: List<ILayoutElement>
    val startImages: List<ILayoutElement>
    val endImages: List<ILayoutElement>
    val bottomElements: List<ILayoutElement>

    /**
     * In the base implementation, this also chooses which label variant is visible.
     */
    fun applyStyle(style: TextEditStyle)
}
