package com.dalvotix.editors.dataForm

import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import com.dalvotix.editors.DateEdit
import com.dalvotix.editors.EditBase
import com.dalvotix.editors.TimeEdit
import com.dalvotix.editors.dataForm.protocols.DXDataFormEditorItem
import com.dalvotix.editors.dataForm.protocols.DXSize
import com.dalvotix.editors.dataForm.protocols.DataFormEditorInfo
import com.dalvotix.editors.dataForm.protocols.DataFormValidationError
import com.dalvotix.editors.layout.LayoutContainer
import com.dalvotix.editors.layout.LayoutElement
import java.util.Date

/**
 * Binds one data form editor to its data source: shows the provider's value, and hands each value
 * the user enters to validate and, when valid, to postValue. An EditBase shows its own help and
 * error text (DXErrorSupport); any other editor shows them in helperView and errorView.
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
    // The error shown: the last one validate or postValidate gave.
    private var error = DataFormValidationError()

    init {
        applySettings()
        bind()
    }

    /**
     * A new view is bound to the data source; the view already bound is left as it is.
     */
    fun setEditorView(view: View) {
        if (view === editorView)
            return
        editorView = view
        applySettings()
        bind()
    }

    fun setLabelView(view: View) { labelView = view }

    fun setHelperView(view: TextView?) { helperView = view }

    fun setErrorView(view: TextView?) { errorView = view }

    /**
     * Reads the editor's settings from the provider again and applies them.
     */
    fun invalidateSettings() {
        info = dataSource.getEditorInfo()
        applySettings()
    }

    /**
     * The EditBase that is the editor view or the first child of it, as GroupContent finds it.
     */
    private val editBase: EditBase?
        get() {
            val view = editorView
            return if (view is ViewGroup && view.getChildAt(0) is EditBase) view.getChildAt(0) as EditBase else view as? EditBase
        }

    private fun applySettings() {
        labelView.visibility = if (info.isLabelVisible) View.VISIBLE else View.GONE
        (labelView as? TextView)?.text = info.labelText
        (labelView as? ImageView)?.setImageDrawable(info.labelIcon)
        itemLayout.padding = info.padding
        // A star height has no meaning within a row, so it sizes like auto. A fixed height is also
        // the height of an EditBase's box, or the minimum height of other editors, which size
        // themselves.
        val height = info.editorHeight
        val isFixedHeight = !height.isStar && !height.isAuto
        element.heightSettings = if (isFixedHeight) height else DXSize.Auto()
        editorItem.isReadOnly = info.isReadOnly

        val edit = editBase
        if (isFixedHeight && edit == null)
            editorView.minimumHeight = height.size.toInt()
        if (edit != null) {
            edit.style.boxHeight = if (isFixedHeight) height.size.toInt() else 0
            edit.applyStyle()
            edit.endIcon = info.endIcon
            edit.maxLength = info.maxLength
            edit.isReadOnly = info.isReadOnly
        } else {
            editorItem.view?.isEnabled = !info.isReadOnly
        }
        showBottomText()
    }

    /**
     * Shows the provider's value and error, then listens to the editor. Listeners are set after
     * the value, so showing it posts nothing back.
     */
    private fun bind() {
        val value = dataSource.getEditorValue()
        editorItem.displayTextProvider = dataSource
        editorItem.value = value
        val edit = editBase
        when {
            edit is DateEdit -> {
                edit.date = value as? Date
                edit.dateChangedListener = { onValueChanged(it) }
            }
            edit is TimeEdit -> {
                edit.time = value as? Date
                edit.timeChangedListener = { onValueChanged(it) }
            }
            edit != null -> {
                edit.displayFormat = dataSource.getActualDisplayFormat()
                edit.text = value as? CharSequence ?: dataSource.getEditorDisplayText()
                edit.textChangedListener = { onValueChanged(it.toString()) }
            }
            else -> when (val view = editorItem.view) {
                is CompoundButton -> {
                    view.isChecked = value as? Boolean ?: false
                    view.setOnCheckedChangeListener { _, isChecked -> onValueChanged(isChecked) }
                }
                is TextView -> view.text = dataSource.getEditorDisplayText()
            }
        }
        showError(dataSource.postValidate())
    }

    /**
     * A value the user entered: an invalid one shows validate's error and is not posted; a valid
     * one is posted, and then the provider's error for the editor is shown.
     */
    private fun onValueChanged(value: Any?) {
        val error = dataSource.validate(value)
        if (error.hasError) {
            showError(error)
            return
        }
        dataSource.postValue(value)
        editorItem.value = value
        showError(dataSource.postValidate())
    }

    private fun showError(error: DataFormValidationError) {
        this.error = error
        showBottomText()
    }

    /**
     * Help and error text. Without an EditBase, an error takes the place of the help text, which
     * shares its row (the first of the two would take the row's whole width).
     */
    private fun showBottomText() {
        val edit = editBase
        if (edit != null) {
            edit.helpText = info.helpText
            edit.hasError = error.hasError
            edit.errorText = error.errorText
        } else {
            helperView?.text = info.helpText
            helperView?.visibility = if (!error.hasError && info.helpText.isNotEmpty()) View.VISIBLE else View.GONE
            errorView?.text = error.errorText
            errorView?.visibility = if (error.hasError) View.VISIBLE else View.GONE
        }
    }
}
