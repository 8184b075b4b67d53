package com.dalvotix.editors

import android.content.Context
import android.util.AttributeSet
import com.dalvotix.editors.layout.factories.ILayoutElementsFactory
import com.dalvotix.editors.layout.factories.PickerEditLayoutElementsFactory
import java.util.Date

/**
 * First version: the public surface only; completed by the date and time editor issue.
 */
class TimeEdit @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : EditBase(context, attrs, defStyleAttr) {
    var time: Date? = null
    var dateTimeFormatter: DateTimeFormatter? = null
    var timeChangedListener: ((Date?) -> Unit)? = null

    override fun createLayoutElementsFactory(): ILayoutElementsFactory = PickerEditLayoutElementsFactory(
        editText, labelView, startImage, endImage, clearImage, primaryActionImage, errorImage, errorView,
        helperView, suffixView, prefixView)
}
