package com.dalvotix.editors.dataForm.protocols

import android.graphics.Color
import android.view.View
import com.dalvotix.editors.model.Thickness

/**
 * One group of a data form: its header, whether it is collapsed, and how its rows are spaced and
 * separated.
 */
class ExpanderInfo(
    var name: String,
    var foregroundColor: Int,
    var groupId: Int,
    var isCollapsed: Boolean,
    var isCollapsable: Boolean = true,
    var isVisible: Boolean = true,
    var title: String = name,
    var backgroundColor: Int = Color.TRANSPARENT,
    var minimizedForegroundColor: Int = foregroundColor,
    var customHeader: View? = null,
    var headerPadding: Thickness = Thickness(16, 8),
    var contentPadding: Thickness = Thickness(),
    var contentBackgroundColor: Int = Color.TRANSPARENT,
    var editorSpacing: Int = 0,
    var separatorThickness: Int = 1,
    var separatorColor: Int = Color.LTGRAY,
    var separatorPadding: Thickness = Thickness(),
    var isLastRowSeparatorVisible: Boolean = false,
    var groupInset: Thickness = Thickness()
)
