package com.dalvotix.editors.utils.popupmanagers

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.dalvotix.editors.EditBase
import com.dalvotix.editors.utils.drawablemanager.DropDownDrawableManagerFactory

/**
 * Shows content in a PopupWindow that drops down under the delegate's target view. Subclasses
 * build the content and react to updates; while the popup shows, the target's key events reach
 * onContentKeyDown and onContentKeyUp.
 */
abstract class PopupManager(val context: Context, private val popupDelegate: Delegate) {
    interface Delegate {
        fun getTarget(): View
        val isVisible: Boolean
        val hasFocus: Boolean
        fun onShowPopup(manager: PopupManager) {}
        fun onDismissPopup(manager: PopupManager) {}
    }

    val popup = PopupWindow(context)

    val isPopupShowing: Boolean get() = popup.isShowing

    /**
     * Border mode of the editor the popup belongs to; it picks the drop-down's background.
     */
    var borderMode: Int = EditBase.BORDER_MODE_FILLED
        set(value) {
            field = value
            popup.setBackgroundDrawable(DropDownDrawableManagerFactory.createManager(value).drawable)
        }

    private val keyListener = View.OnKeyListener { _, keyCode, event ->
        when (event.action) {
            KeyEvent.ACTION_DOWN -> onContentKeyDown(keyCode, event)
            KeyEvent.ACTION_UP -> onContentKeyUp(keyCode, event)
            else -> false
        }
    }

    init {
        borderMode = EditBase.BORDER_MODE_FILLED
        popup.isOutsideTouchable = true
        popup.setOnDismissListener { popupDelegate.onDismissPopup(this) }
    }

    protected open fun beforeShowPopup() {}

    protected open fun afterShowPopup() {}

    protected abstract fun buildContent()

    protected open fun onUpdatePopup() {}

    open fun performCompletion() {}

    open fun onContentKeyDown(keyCode: Int, event: KeyEvent): Boolean = false

    open fun onContentKeyUp(keyCode: Int, event: KeyEvent): Boolean = false

    /**
     * Shows the popup under the target, or updates its size and place when it already shows.
     */
    fun showPopup() {
        val target = popupDelegate.getTarget()
        if (isPopupShowing) {
            buildContent()
            popup.update(target, target.width, popup.height)
            return
        }
        beforeShowPopup()
        buildContent()
        popup.width = target.width
        target.setOnKeyListener(keyListener)
        popup.showAsDropDown(target)
        afterShowPopup()
        popupDelegate.onShowPopup(this)
    }

    fun dismissPopup() {
        if (isPopupShowing) popup.dismiss()
    }

    fun updatePopup() {
        onUpdatePopup()
    }

    protected fun setContentView(view: View) {
        if (popup.contentView !== view) popup.contentView = view
    }

    /**
     * Measures the content at the target's width and sizes the popup to it.
     */
    protected fun measureView(view: View) {
        val target = popupDelegate.getTarget()
        val width = target.width.coerceAtLeast(1)
        val maxHeight = (target.rootView?.height ?: 0).let { if (it > 0) it else Int.MAX_VALUE shr 2 }
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST))
        popup.width = width
        popup.height = if (view.measuredHeight > 0) view.measuredHeight else ViewGroup.LayoutParams.WRAP_CONTENT
    }
}
