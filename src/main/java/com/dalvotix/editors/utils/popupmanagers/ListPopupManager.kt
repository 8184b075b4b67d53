/*
 * Shows a popup whose content is a ListView bound to a filterable adapter, and sends the adapter's
 * enabled items to the input method as completions. A data set observer listens to the current
 * adapter, so data changes rebuild the completions and reshow or dismiss the popup. Updating the
 * popup runs the adapter's filter with the delegate's filter string, then shows or hides the popup
 * based on the result count. While the popup shows, key events on the content go to the list, and
 * a click or selection passes the chosen item to the delegate.
 */
package com.dalvotix.editors.utils.popupmanagers

import android.content.Context
import android.database.DataSetObserver
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.CompletionInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.Filter
import android.widget.Filterable
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.PopupWindow
import com.dalvotix.editors.utils.isConfirmKeyCode
import com.dalvotix.editors.utils.weak

open class ListPopupManager(context: Context, protected val delegate: Delegate) : PopupManager(context, delegate), AdapterView.OnItemClickListener {
    interface Delegate : PopupManager.Delegate {
        fun onFilterChanged()
        fun isFilterEnabled(): Boolean

        fun getFilterString(): CharSequence?
        fun convertItemToCharSequence(manager: ListPopupManager, item: Any): CharSequence {
            return item.toString()
        }

        fun onCompletion(manager: ListPopupManager, selectedItem: Any) {}
        fun prepareListView(manager: ListPopupManager, listView: ListView) {}
        override fun onShowPopup(manager: PopupManager) {
            super.onShowPopup(manager)
        }

        override fun onDismissPopup(manager: PopupManager) {
            super.onDismissPopup(manager)
        }
    }

    /**
     * Passes adapter change and invalidation to the manager read through weak(manager); when that
     * yields null, both callbacks do nothing.
     */
    class PopupDataSetObserver(manager: ListPopupManager? = null) : DataSetObserver() {
        @Suppress("CanBePrimaryConstructorProperty")
        val manager by weak(manager)

        override fun onChanged() {
            manager?.onDataSetChanged()
        }

        override fun onInvalidated() {
            manager?.onDataSetInvalidated()
        }
    }

    protected var adapter: ListAdapter? = null
        private set
    private var isFiltering = false
    private var filter: Filter? = null
    private var listView: ListView? = null
    private val dataSetObserver: DataSetObserver = PopupDataSetObserver(this)
    private var completions = arrayOfNulls<CompletionInfo>(0)
    private var popupCanBeShown = true
    /**
     * Null while the popup is hidden; otherwise the list's keyboard selection, which
     * performCompletion prefers over a clicked position.
     */
    val selectedItem: Any?
        get() = if (!isPopupShowing) null else listView?.selectedItem

    /**
     * Passing the current adapter again does nothing. Otherwise the observer moves from the old
     * adapter to the new one, so only the current adapter triggers rebuilds. A null adapter also
     * clears the filter, which turns onUpdatePopup into a no-op.
     */
    fun <TAdapter> setAdapter(adapter: TAdapter?) where TAdapter : ListAdapter?, TAdapter : Filterable? {
        if (this.adapter == adapter) {
            return
        }
        this.adapter?.unregisterDataSetObserver(dataSetObserver)
        this.adapter = adapter
        this.adapter?.registerDataSetObserver(dataSetObserver)
        this.filter = adapter?.filter
        listView?.adapter = adapter
        buildImeCompletions()
    }

    fun invalidateList() {
        listView?.invalidate()
    }

    override fun beforeShowPopup() {
        // Completions are sent before the popup appears, so the input method lists the same items
        // as the popup.
        displayCompletions()
    }

    override fun afterShowPopup() {
        // Runs after showing; the delegate goes last, so its settings can override these defaults.
        listView?.let {
            it.overScrollMode = View.OVER_SCROLL_ALWAYS
            it.choiceMode = ListView.CHOICE_MODE_SINGLE
            delegate.prepareListView(this, it)
        }
    }

    override fun onContentKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val dropDownList = listView ?: return false
        if (isPopupShowing) {
            val selectedItemPosition = dropDownList.selectedItemPosition
            // Space is never handled here. A confirm key with no selection also falls through to
            // false, so the host view gets it.
            if (keyCode != KeyEvent.KEYCODE_SPACE && (selectedItemPosition >= 0 || !isConfirmKeyCode(keyCode))) {
                val isBelowAnchor = !popup.isAboveAnchor

                // If key navigation not allowed, pass events to DDL
                val firstItemPosition = if (adapter != null) 0 else Integer.MAX_VALUE
                val lastItemPosition = if (adapter != null) adapter!!.count - 1 else Integer.MIN_VALUE
                // Example: five items, popup below the anchor, selection 0, DPAD_UP gives 0 <= 0.
                // The popup goes back to needing the input method, is reshown, and the key is
                // consumed.
                if (isNavigationAllowed(keyCode, selectedItemPosition, firstItemPosition, lastItemPosition, isBelowAnchor)) {
                    popup.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
                    showPopup()
                    return true
                }

                // Key presses in DDL require focus
                val handledByList = dropDownList.onKeyDown(keyCode, event)
                if (handledByList) {
                    // The list now holds focus, so the popup stops requesting the input method.
                    // Only Enter, DPAD center, up and down are consumed; other keys the list
                    // handled still return false.
                    popup.inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
                    dropDownList.requestFocusFromTouch()
                    showPopup()
                    when (keyCode) {
                        KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_UP -> return true
                    }
                } else {
                    if (isBelowAnchor && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // At the far edge, moving away from the anchor is consumed so the key does
                        // not leave the popup.
                        if (selectedItemPosition == lastItemPosition) {
                            return true
                        }
                    } else if (!isBelowAnchor && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        if (selectedItemPosition == firstItemPosition) {
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    override fun onContentKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        val dropDownList = listView ?: return false
        // Key-up reaches the list only while an item is selected. A confirm key the list handled
        // closes the popup.
        if (isPopupShowing && dropDownList.selectedItemPosition >= 0) {
            val handled = dropDownList.onKeyUp(keyCode, event)
            if (handled && isConfirmKeyCode(keyCode)) {
                dismissPopup()
            }
            return handled
        }
        return false
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        performCompletion(view, position, id)
    }

    override fun buildContent() {
        // The list is created once and reused across shows, and it is measured before it becomes
        // the content.
        if(listView == null) listView = createListView()
        listView?.run {
            measureView(this)
            setContentView(this)
        } ?: throw Exception("List is not created!")
    }

    override fun onUpdatePopup() {
        filter?.run {
            isFiltering = true
            // Filtering is asynchronous. isFiltering clears only in the result callback, after
            // updatePopupForFilter, while onFilterChanged runs as soon as the request is made.
            filter(delegate.getFilterString()) { count ->
                updatePopupForFilter(count)
                isFiltering = false
            }
            delegate.onFilterChanged()
        }

    }

    override fun performCompletion() {
        performCompletion(null, -1, -1)
    }

    protected fun onDataSetChanged() {
        // Completions are rebuilt first; a showing popup is then reshown so it reflects the new
        // item count.
        buildImeCompletions()
        if (popup.isShowing) {
            showPopup()
        }
    }

    protected fun onDataSetInvalidated() {
        if (popup.isShowing) {
            dismissPopup()
        }
    }

    private fun performCompletion(selectedView: View?, position: Int, id: Long) {
        if (!isPopupShowing) {
            return
        }
        adapter?.run {
            // The list's keyboard selection wins over the position. The no-argument overload
            // passes -1 and so relies on that selection; without one nothing is completed.
            var selectedItem = selectedItem
            if (selectedItem == null && position >= 0) {
                selectedItem = getItem(position)
            }
            // The return leaves performCompletion because run is inline, so the popup stays open
            // when nothing is selected. A null adapter skips straight to the dismiss.
            if (selectedItem == null) return
            delegate.onCompletion(this@ListPopupManager, selectedItem)
        }
        dismissPopup()
    }

    private fun buildImeCompletions() {
        // With no adapter, the previous completions are kept.
        if (adapter == null) return
        val adapterCount = adapter!!.count
        completions = arrayOfNulls(adapterCount)
        var enabledCount = 0
        for (index in 0 until adapterCount) {
            if (adapter!!.isEnabled(index)) {
                val item = adapter!!.getItem(index)
                val id = adapter!!.getItemId(index)
                // Positions count only enabled items. Example: four items with index 2 disabled
                // give positions 0, 1, 2, and the array is trimmed from four entries to three.
                completions[enabledCount] = CompletionInfo(id, enabledCount, delegate.convertItemToCharSequence(this, item))
                enabledCount++
            }
        }
        if (enabledCount != adapterCount) {
            val tmp = arrayOfNulls<CompletionInfo>(enabledCount)
            System.arraycopy(completions, 0, tmp, 0, enabledCount)
            completions = tmp
        }
    }

    private fun displayCompletions() {
        // Nothing is sent if the input method service is unavailable.
        val imm: InputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        imm.displayCompletions(delegate.getTarget(), completions)
        // With filtering off, typing has no effect, so the soft keyboard is hidden. Otherwise it
        // is shown so the user can keep narrowing the list.
        if (!delegate.isFilterEnabled()) {
            imm.hideSoftInputFromWindow(delegate.getTarget().windowToken, 0)
        } else {
            imm.showSoftInput(delegate.getTarget(), 0)
        }
    }

    private fun createListView(): ListView {
        val listView = ListView(context)
        listView.divider = null
        listView.dividerHeight = 0

        // Item clicks route to onItemClick and complete the clicked position.
        listView.onItemClickListener = this

        listView.adapter = adapter
        // Focusable in touch mode so requestFocusFromTouch in onContentKeyDown can move focus into
        // the list.
        listView.isFocusable = true
        listView.isFocusableInTouchMode = true
        return listView
    }

    /**
     * True when the key moves toward the anchor from the nearest edge: up from the first item when
     * below, down from the last item when above.
     */
    private fun isNavigationAllowed(keyCode: Int, selectedItemPosition: Int, firstItemPosition: Int, lastItemPosition: Int, isBelowAnchor: Boolean): Boolean {
        return isBelowAnchor
            && keyCode == KeyEvent.KEYCODE_DPAD_UP && selectedItemPosition <= firstItemPosition
            || !isBelowAnchor
            && keyCode == KeyEvent.KEYCODE_DPAD_DOWN && selectedItemPosition >= lastItemPosition
    }

    private fun updatePopupForFilter(count: Int) {
        // Results that arrive while the delegate is not visible are ignored.
        if (!delegate.isVisible) return
        if (count > 0) {
            // A non-empty result shows the popup only while the delegate has focus. An empty
            // result hides a showing popup and resets popupCanBeShown.
            if (delegate.hasFocus && popupCanBeShown) {
                showPopup()
            }
        } else {
            if (isPopupShowing) {
                dismissPopup()
                popupCanBeShown = true
            }
        }
    }
}
