package com.dalvotix.editors.dataForm

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import com.dalvotix.editors.dataForm.protocols.ExpanderInfo
import com.dalvotix.editors.layout.EditorContentElement
import com.dalvotix.editors.utils.CheckableImageButton

/**
 * First version: completed by the data form issue.
 */
internal class ExpanderHeaderHolder(
    private val customHeader: View?,
    private val headerText: TextView?,
    private val headerIcon: CheckableImageButton?,
    private val groupTextElement: EditorContentElement?,
    private val listener: ExpanderHeaderClickListener
) {
    companion object {
        fun getDefaultExpandCollapseIcon(context: Context): Drawable = ColorDrawable(Color.GRAY)
    }

    fun applySettings(groupInfo: ExpanderInfo) {
        headerText?.text = groupInfo.title
    }
}
