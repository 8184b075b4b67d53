/*
 * Tests ListPopupManager driven by PopupTextStrategy over a plain EditText, with an adapter of
 * three fruit names. setUp wires a delegate that gives the editor as target and filter text and
 * records completions. It also adds a TextWatcher that hands every text change on to the strategy.
 * The delegate and strategy share one Locker, so the delegate's own setText can be kept from
 * filtering again. Filtering finishes off the main thread, so tests poll with waitFor. The first
 * test covers filtering, hiding on no match, popup width and completion by click; the second
 * covers arrow keys and Enter sent to the target.
 */
package com.dalvotix.editors.utils

import android.app.Activity
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import com.dalvotix.editors.utils.popupmanagers.ListPopupManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowInstrumentation

@RunWith(RobolectricTestRunner::class)
class PopupTest {
    private lateinit var editText: EditText
    private lateinit var manager: ListPopupManager
    /**
     * Items passed to onCompletion, in the order they came.
     */
    private val completed = mutableListOf<Any>()

    /** An editor's wiring: the caller's delegate and adapter, and a watcher feeding the strategy. */
    @Before
    fun setUp() {
        // As on a touch screen: the list shows no selection until keys move it.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        editText = EditText(activity)
        activity.setContentView(LinearLayout(activity).apply { addView(editText, MATCH_PARENT, WRAP_CONTENT) })
        // Shared by the delegate and the strategy, so a lock taken in onCompletion is seen when
        // the strategy handles the resulting text change.
        val locker = Locker()
        manager = ListPopupManager(activity, object : ListPopupManager.Delegate {
            override fun getTarget(): View = editText
            override val isVisible get() = editText.isShown
            override val hasFocus get() = editText.hasFocus()
            override fun getFilterString(): CharSequence = editText.text
            override fun isFilterEnabled() = true
            override fun onFilterChanged() {}
            override fun onCompletion(manager: ListPopupManager, selectedItem: Any) {
                completed += selectedItem
                // Locked, so setting the chosen text does not filter again.
                locker.lock()
                editText.setText(selectedItem.toString())
                locker.unlock()
            }
        })
        manager.setAdapter(ArrayAdapter(activity, android.R.layout.simple_list_item_1, listOf("Apple", "Apricot", "Banana")))
        val strategy = PopupTextStrategy(editText, manager, locker, null)
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = strategy.beforeTextChanged(s, start, count, after)
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = strategy.onTextChanged(s, start, before, count)
            override fun afterTextChanged(s: Editable) = strategy.afterTextChanged(s)
        })
        // The delegate's hasFocus reads the editor's focus, so the editor is focused before any
        // typing.
        editText.requestFocus()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The filter works on a background thread and posts its result to the main looper. */
    private fun waitFor(condition: () -> Boolean) {
        // Polls for up to 5 s, sleeping 5 ms and draining the main looper each round so posted
        // results arrive, and fails if the condition never holds.
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(5)
            idle()
        }
        assertTrue(condition())
    }

    /**
     * The popup's content view is cast to the ListView that shows the filtered items.
     */
    private val list get() = manager.popup.contentView as ListView

    private fun items() = (0 until list.adapter.count).map { list.adapter.getItem(it) }

    /**
     * Appending fires the TextWatcher, which hands the change to the strategy.
     */
    private fun type(text: String) = editText.text.append(text)

    @Test
    fun typingFiltersTheListAndAClickCompletes() {
        type("ap")
        waitFor { manager.isPopupShowing }
        assertEquals(listOf("Apple", "Apricot"), items())
        // The popup is as wide as the target editor.
        assertEquals(editText.width, manager.popup.width)

        // apx matches no item, so the popup hides.
        type("x")
        waitFor { !manager.isPopupShowing }

        // Removing px leaves a, which Apple and Apricot start with and Banana does not, so the
        // popup shows two rows again.
        editText.text.delete(1, 3)
        waitFor { manager.isPopupShowing && list.adapter.count == 2 }
        idle()
        // Nothing is selected by keys, so the caller's completion has nothing to complete.
        manager.performCompletion()
        assertTrue(completed.isEmpty())
        // Clicking row 1 completes with Apricot, puts it in the editor and closes the popup.
        list.performItemClick(list.getChildAt(1), 1, 1)
        assertEquals(listOf<Any>("Apricot"), completed)
        assertEquals("Apricot", editText.text.toString())
        assertFalse(manager.isPopupShowing)
    }

    @Test
    fun targetKeysMoveTheSelectionAndConfirmIt() {
        // Keys leave touch mode (on a device the first arrow press does), so the list selects its first item.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false)
        type("a")
        waitFor { manager.isPopupShowing }
        idle()
        // Out of touch mode the list selects its first item, Apple.
        assertEquals("Apple", manager.selectedItem)
        editText.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN))
        editText.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN))
        assertEquals("Apricot", manager.selectedItem)
        editText.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        editText.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
        assertEquals(listOf<Any>("Apricot"), completed)
        assertFalse(manager.isPopupShowing)
    }
}
