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

    init {
        orientation = VERTICAL
    }

    /**
     * Builds the form anew: a group for each of dataProvider's groups, its editors created by
     * factory. A group's groupInset is its margin in the form.
     */
    fun setup(dataProvider: DXDataFormDataProvider, factory: DataFormEditorFactory) {
        removeAllViews()
        for ((index, group) in dataProvider.getGroups().withIndex()) {
            val expander = ExpanderView(context, group, GroupContent(context, factory, dataProvider, index, group))
            expander.listener = expanderListener
            val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            params.setMargins(group.groupInset.start, group.groupInset.top, group.groupInset.end, group.groupInset.bottom)
            addView(expander, params)
        }
    }
}
