package com.dalvotix.editors.layout

import android.view.View
import com.dalvotix.editors.model.Thickness

/**
 * Interface that defines the behavior and properties of a layout container.
 *
 * Expands from [ILayoutElement] and adds functionality to manage child elements, padding,
 * spacing, minimum dimensions, and other layout-related properties that are specific to containers.
 * Classes implementing this interface are layout managers that are responsible for
 * arranging child elements either vertically or horizontally.
 */
interface ILayoutContainer: ILayoutElement
{
    /**
     * Padding that is used within layouted bounds, affects children positions and measured width/height.
     */
    var padding: Thickness

    /**
     * A list of child layout elements contained within this container.
     * These components are managed by the container layout logic and arranged
     * according to the specific orientation (e.g., [com.dalvotix.editors.layout.Column] or [com.dalvotix.editors.layout.Row]).
     */
    val children: List<ILayoutElement>

    /**
     * The spacing between adjacent child elements within the container.
     */
    var itemSpacing: Int

    /**
     * The minimum height of the container.
     */
    var minHeight: Int

    /**
     * represents the minimum width of the container
     */
    var minWidth: Int
    // Optional and may be null. Containers re-measure it after measuring their children, and
    // EditorBoxRow does so again once its padding is final.
    var backgroundView: View?
    var layoutDirection: Int
}
