package com.dalvotix.editors.dataForm

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.dalvotix.editors.dataForm.protocols.DXDataFormDataProvider
import com.dalvotix.editors.dataForm.protocols.DataFormEditorFactory

/**
 * First version: completed by the data form issue.
 */
class DataFormView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    fun setup(dataProvider: DXDataFormDataProvider, factory: DataFormEditorFactory) {
        removeAllViews()
        for ((index, group) in dataProvider.getGroups().withIndex()) {
            addView(ExpanderView(context, group, GroupContent(context, factory, dataProvider, index, group)))
        }
    }
}
