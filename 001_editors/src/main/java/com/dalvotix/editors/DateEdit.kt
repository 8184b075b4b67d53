package com.dalvotix.editors

import android.content.Context
import android.util.AttributeSet
import com.dalvotix.editors.layout.factories.ILayoutElementsFactory
import com.dalvotix.editors.layout.factories.PickerEditLayoutElementsFactory
import java.util.Date

/**
 * First version: the public surface only; completed by the date and time editor issue.
 */
class DateEdit @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : EditBase(context, attrs, defStyleAttr) {
    var date: Date? = null
    var minDate: Date? = null
    var maxDate: Date? = null
    var dateTimeFormatter: DateTimeFormatter? = null
    var dateChangedListener: ((Date?) -> Unit)? = null

    override fun createLayoutElementsFactory(): ILayoutElementsFactory = PickerEditLayoutElementsFactory(
        editText, labelView, startImage, endImage, clearImage, primaryActionImage, errorImage, errorView,
        helperView, suffixView, prefixView)
}
