package com.dalvotix.editors.dataForm

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dalvotix.editors.R
import com.dalvotix.editors.dataForm.protocols.ExpanderInfo
import com.dalvotix.editors.layout.EditorContentElement
import com.dalvotix.editors.utils.CheckableImageButton

/**
 * The header of a data form group: either the group's custom header, or its title with an
 * expand/collapse icon. A click on the header goes to listener; the icon is checked while the group
 * is expanded.
 */
internal class ExpanderHeaderHolder(
    private val customHeader: View?,
    private val headerText: TextView?,
    private val headerIcon: CheckableImageButton?,
    private val groupTextElement: EditorContentElement?,
    private val listener: ExpanderHeaderClickListener
) {
    companion object {
        /**
         * A state drawable: one picture while checked (expanded), another while not (collapsed).
         */
        fun getDefaultExpandCollapseIcon(context: Context): Drawable =
            ContextCompat.getDrawable(context, R.drawable.ic_expander)
    }

    private var groupInfo: ExpanderInfo? = null
    // Follows the group the way ExpanderView does: taken from groupInfo by applySettings and
    // toggled by a click on a collapsable group.
    private var isCollapsed = false

    init {
        // The title view spans the whole header row (the icon is drawn over it and is not
        // clickable), so it takes the header's clicks.
        (customHeader ?: headerText)?.setOnClickListener { onHeaderClicked() }
        // The title keeps to one line, so the header's height is that of one text line.
        headerText?.isSingleLine = true
        groupTextElement?.singleLineMode = true
    }

    fun applySettings(groupInfo: ExpanderInfo) {
        this.groupInfo = groupInfo
        isCollapsed = groupInfo.isCollapsed
        headerText?.text = groupInfo.title
        headerText?.setBackgroundColor(groupInfo.backgroundColor)
        updateState()
    }

    private fun onHeaderClicked() {
        if (groupInfo?.isCollapsable == true) {
            isCollapsed = !isCollapsed
            updateState()
        }
        listener.onHeaderClicked()
    }

    private fun updateState() {
        val info = groupInfo ?: return
        headerIcon?.isChecked = !isCollapsed
        headerText?.setTextColor(if (isCollapsed) info.minimizedForegroundColor else info.foregroundColor)
    }
}
