package com.dalvotix.editors.layout

import com.dalvotix.editors.model.Thickness

/**
 * Interface that defines the properties and behaviors of a layout view.
 *
 * Expands from [ILayoutElement] and adds specific functionality related to
 * defining and managing margins for a layout view.
 */
interface ILayoutView: ILayoutElement
{
    /**
     * Margin created around layout view.
     */
    var margins: Thickness
}
