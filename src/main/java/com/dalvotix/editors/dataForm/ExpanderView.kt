/*
 * ExpanderView stacks a header above a content view and toggles the content's visibility when the
 * header is clicked. The header is either the custom view from groupInfo or a generated row
 * holding an icon and a TextView. Both header and content are placed in a Column that
 * BaseLayoutManager measures and lays out; the header always sits at index 0 and the content at
 * index 1. ExpanderHeaderHolder receives this view as its click listener and styles the header.
 * After groupInfo is changed, applySettings must be called so the views and the header structure
 * catch up with it.
 */
package com.dalvotix.editors.dataForm

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dalvotix.editors.ExpanderListener
import com.dalvotix.editors.dataForm.protocols.DXSize
import com.dalvotix.editors.dataForm.protocols.ExpanderInfo
import com.dalvotix.editors.layout.Column
import com.dalvotix.editors.layout.EditorContentElement
import com.dalvotix.editors.layout.ILayoutElement
import com.dalvotix.editors.layout.LayoutElement
import com.dalvotix.editors.layout.Row
import com.dalvotix.editors.utils.CheckableImageButton

@SuppressLint("ViewConstructor")
internal class ExpanderView @JvmOverloads constructor(
        context: Context, groupInfo: ExpanderInfo, val content: View, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr), ExpanderHeaderClickListener {
    private var headerHolder: ExpanderHeaderHolder? = null
    var listener: ExpanderListener? = null
    private var layoutManager: BaseLayoutManager? = null
    private var headerText: TextView? = null
    private var headerIcon: CheckableImageButton? = null
    private var customView: View? = null
    private var isCollapsed = false
    private var contentLayout: LayoutElement? = null
    private val elementsColumn = Column("group_content", mutableListOf())

    /**
     * Content gets the same params, so its width mode follows the expander's.
     */
    override fun setLayoutParams(params: LayoutParams?) {
        content.layoutParams = params
        super.setLayoutParams(params)
    }

    var groupInfo: ExpanderInfo = groupInfo

    init {
        content.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        content.visibility = if (isCollapsed) GONE else VISIBLE
        addView(content)
        contentLayout = LayoutElement("", content)
        isCollapsed = groupInfo.isCollapsed
        elementsColumn.children.add(recreateHeaderElements())
        elementsColumn.children.add(contentLayout!!)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutManager = BaseLayoutManager(elementsColumn)
        applySettings()
    }

    /**
     * Each call adds new child views and replaces headerHolder, so callers must remove the old
     * header views first, as applySettings does. The default branch builds a new icon and TextView
     * every time.
     */
    private fun recreateHeaderElements(): ILayoutElement {
        val headerElement: ILayoutElement
        val groupTextElement: EditorContentElement?
        if (groupInfo.customHeader != null) {
            customView = groupInfo.customHeader
            addView(groupInfo.customHeader!!)
            headerElement = LayoutElement("", groupInfo.customHeader!!)
            groupTextElement = null
        } else {
            customView = null
            headerIcon = createDropDownImage()
            headerText = createHeaderTextView()
            addView(headerText)
            addView(headerIcon)
            groupTextElement = EditorContentElement("", headerText!!, size = DXSize(isStar = true))
            val groupIconElement = LayoutElement("GroupIcon", headerIcon!!, Gravity.START or Gravity.CENTER)
            val groupRow = Row("GroupRow", mutableListOf<ILayoutElement>(groupIconElement, groupTextElement), padding = groupInfo.headerPadding)
            groupRow.itemSpacing = 10
            // The text element is told its parent row, which Row is not given through its
            // constructor.
            groupTextElement.parent = groupRow
            headerElement = groupRow
        }
        headerHolder = ExpanderHeaderHolder(groupInfo.customHeader, headerText, headerIcon, groupTextElement, this)
        return headerElement
    }

    fun applySettings() {
        // The listener is notified only when the stored state differs from groupInfo, so repeated
        // calls do not report a change again.
        if (isCollapsed != groupInfo.isCollapsed) {
            isCollapsed = groupInfo.isCollapsed
            listener?.isExpanderCollapsed(this, isCollapsed)
        }
        var recreateHeaderLayout = false
        // The header is rebuilt when switching from custom to default, from default to custom, or
        // to a different custom view. When both are null, the existing icon and text are kept.
        if (customView != null && groupInfo.customHeader == null) {
            removeView(customView)
            recreateHeaderLayout = true
        } else if (customView == null && groupInfo.customHeader != null) {
            removeView(headerIcon)
            removeView(headerText)
            recreateHeaderLayout = true
        } else if (customView != groupInfo.customHeader) {
            removeView(customView)
            recreateHeaderLayout = true
        }

        if (recreateHeaderLayout) {
            // Slot 0 of the column is always the header, so it is replaced in place.
            elementsColumn.children[0] = recreateHeaderElements()
        }

        visibility = if (groupInfo.isVisible) View.VISIBLE else View.GONE
        content.visibility = if (isCollapsed) GONE else VISIBLE
        contentLayout?.margins = groupInfo.contentPadding

        headerHolder!!.applySettings(groupInfo)
    }

    private fun createHeaderTextView(): TextView {
        return TextView(context)
    }

    private fun createDropDownImage(): CheckableImageButton {
        val image = CheckableImageButton(context)
        image.setImageDrawable(ExpanderHeaderHolder.getDefaultExpandCollapseIcon(context))
        image.setBackgroundColor(Color.TRANSPARENT)
        image.isClickable = false
        // Skips any state-change animation of the drawable when the icon is first shown.
        image.jumpDrawablesToCurrentState()
        image.setPadding(0, 0, 0, 0)
        return image
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (layoutManager == null) {
            return
        }

        // BaseLayoutManager computes the size from the column's elements, the layout params and
        // the minimum dimensions.
        layoutManager!!.measure(widthMeasureSpec, heightMeasureSpec, layoutParams, minimumWidth, minimumHeight)
        setMeasuredDimension(layoutManager!!.width, layoutManager!!.height)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (layoutManager == null) {
            return
        }

        // For MATCH_PARENT the parent's right edge is used; otherwise the measured width is. For
        // example, with left 0, right 500 and measuredWidth 300, the right edge is 500 under
        // MATCH_PARENT and 300 otherwise.
        val layoutRight = if (layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT) right else left + measuredWidth
        layoutManager!!.layout(left, top, layoutRight, top + measuredHeight)
    }

    /**
     * The toggle does not write back to groupInfo, so a later applySettings whose
     * groupInfo.isCollapsed differs restores that value and notifies the listener again.
     */
    override fun onHeaderClicked() {
        if (!groupInfo.isCollapsable)
            return

        isCollapsed = !isCollapsed
        content.visibility = if (isCollapsed) GONE else VISIBLE
        listener?.isExpanderCollapsed(this, isCollapsed)
    }
}
