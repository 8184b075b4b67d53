package com.dalvotix.editors.dataForm

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.dalvotix.editors.ExpanderListener
import com.dalvotix.editors.dataForm.protocols.DXDataFormDataProvider
import com.dalvotix.editors.dataForm.protocols.DataFormEditorFactory

/**
 * A data form: one expandable group under another, each holding the editors its provider gives.
 * Call setup with the provider and the factory that creates the editors.
 */
class DataFormView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Told when the user collapses or expands a group.
     */
    var expanderListener: ExpanderListener? = null
        set(value) {
            field = value
            for (i in 0 until childCount)
                (getChildAt(i) as? ExpanderView)?.listener = value
        }

    private var dataProvider: DXDataFormDataProvider? = null

    init {
        orientation = VERTICAL
    }

    /**
     * Builds the form anew: a group for each of dataProvider's groups, its editors created by
     * factory. A group's groupInset is its margin in the form.
     */
    fun setup(dataProvider: DXDataFormDataProvider, factory: DataFormEditorFactory) {
        removeAllViews()
        this.dataProvider = dataProvider
        for ((index, group) in dataProvider.getGroups().withIndex()) {
            val expander = ExpanderView(context, group, GroupContent(context, factory, dataProvider, index, group))
            expander.listener = expanderListener
            val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            params.setMargins(group.groupInset.start, group.groupInset.top, group.groupInset.end, group.groupInset.bottom)
            addView(expander, params)
        }
    }

    /**
     * Reads one editor's settings from the provider again and applies them.
     */
    fun invalidateEditor(groupId: Int, editorId: Int) {
        ((getChildAt(groupId) as? ExpanderView)?.content as? GroupContent)?.invalidateEditor(editorId)
    }

    /**
     * Reads a group from the provider again: its settings are applied, a collapse it asks for
     * included, and its editors are created anew, reusing their views.
     */
    fun invalidateGroup(groupId: Int) {
        val expander = getChildAt(groupId) as? ExpanderView ?: return
        val info = dataProvider?.getGroup(groupId) ?: return
        expander.groupInfo = info
        expander.applySettings()
        (expander.content as GroupContent).run {
            applySettings(info)
            recreate()
        }
    }
}
