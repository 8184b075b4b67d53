package com.dalvotix.editors.dataForm

import android.view.View
import android.widget.TextView
import com.dalvotix.editors.dataForm.protocols.DXDataFormEditorItem
import com.dalvotix.editors.dataForm.protocols.DataFormEditorInfo
import com.dalvotix.editors.layout.LayoutContainer
import com.dalvotix.editors.layout.LayoutElement

/**
 * First version: completed by the data form issue.
 */
class DataFormEditorViewModel(
    private val element: LayoutElement,
    private var editorView: View,
    private var labelView: View,
    private var helperView: TextView?,
    private var errorView: TextView?,
    val dataSource: DataFormEditorViewProviderImpl,
    private val editorItem: DXDataFormEditorItem,
    private val itemLayout: LayoutContainer,
    private var info: DataFormEditorInfo
) {
    fun setEditorView(view: View) { editorView = view }

    fun setLabelView(view: View) { labelView = view }

    fun setHelperView(view: TextView?) { helperView = view }

    fun setErrorView(view: TextView?) { errorView = view }

    fun invalidateSettings() {
        info = dataSource.getEditorInfo()
    }
}
