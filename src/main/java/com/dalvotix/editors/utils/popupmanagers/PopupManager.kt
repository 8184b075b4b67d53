package com.dalvotix.editors.utils.popupmanagers

import android.content.Context
import android.graphics.Rect
import android.view.KeyEvent
import android.view.View
import android.widget.PopupWindow
import com.dalvotix.editors.EditBase
import com.dalvotix.editors.utils.drawablemanager.DropDownDrawableManagerFactory

/**
 * Shows content in a PopupWindow that drops down under the delegate's target view. Subclasses
 * build the content and react to updates; while the popup shows, the target's key events reach
 * onContentKeyDown and onContentKeyUp.
 */
abstract class PopupManager(protected val context: Context, private val popupDelegate: Delegate) {
    interface Delegate {
        /**
         * The view the popup drops down under. It must be attached to a window when the popup shows.
         */
        fun getTarget(): View
        val isVisible: Boolean
        val hasFocus: Boolean
        fun onShowPopup(manager: PopupManager) {}
        fun onDismissPopup(manager: PopupManager) {}
    }

    val popup = PopupWindow(context)

    val isPopupShowing: Boolean get() = popup.isShowing

    /**
     * Border mode of the editor the popup belongs to (EditBase.BORDER_MODE_*); it picks the
     * drop-down's background.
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
        // The popup never takes focus, so typing stays in the target; it may cover the keyboard.
        popup.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        popup.isOutsideTouchable = true
        popup.setOnDismissListener { popupDelegate.onDismissPopup(this) }
    }

    protected open fun beforeShowPopup() {}

    protected open fun afterShowPopup() {}

    /**
     * Builds (or rebuilds) the content: calls setContentView and measureView.
     */
    protected abstract fun buildContent()

    /**
     * Called by updatePopup, when the target's text has changed.
     */
    protected open fun onUpdatePopup() {}

    open fun performCompletion() {}

    open fun onContentKeyDown(keyCode: Int, event: KeyEvent): Boolean = false

    open fun onContentKeyUp(keyCode: Int, event: KeyEvent): Boolean = false

    /**
     * Shows the popup under the target, or rebuilds its content and updates its size and place
     * when it already shows.
     */
    fun showPopup() {
        val target = popupDelegate.getTarget()
        if (isPopupShowing) {
            buildContent()
            popup.update(target, popup.width, popup.height)
            return
        }
        beforeShowPopup()
        buildContent()
        // The target's key events reach the content while the popup shows; this takes the
        // target's OnKeyListener.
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

    /**
     * Sets the popup's content; a PopupWindow keeps its content while it shows.
     */
    protected fun setContentView(view: View) {
        if (popup.contentView !== view) popup.contentView = view
    }

    /**
     * Measures the content at the target's width, at most as high as the room under (or above)
     * the target, and sizes the popup to it with its background's padding.
     */
    protected fun measureView(view: View) {
        val target = popupDelegate.getTarget()
        val padding = Rect()
        popup.background?.getPadding(padding)
        val width = target.width.coerceAtLeast(1)
        val maxHeight = popup.getMaxAvailableHeight(target) - padding.top - padding.bottom
        view.measure(View.MeasureSpec.makeMeasureSpec((width - padding.left - padding.right).coerceAtLeast(0), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(maxHeight.coerceAtLeast(0), View.MeasureSpec.AT_MOST))
        popup.width = width
        popup.height = view.measuredHeight + padding.top + padding.bottom
    }
}
