/*
 * Robolectric tests, with native graphics, of PasswordEdit's visibility toggle and of
 * MultilineEdit growing with its lines. layOut measures and lays out the editors at 400 px by
 * hand, and tap routes a tap through the editor to one of its children.
 */
package com.dalvotix.editors

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import com.dalvotix.editors.utils.CheckableImageButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PasswordAndMultilineEditTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * The first call builds a vertical LinearLayout as the activity's content. Later calls find it
     * as the first editor's parent and lay it out again, with unbounded height so that a box can
     * grow.
     */
    private fun layOut(vararg editors: EditBase) {
        val root = editors[0].parent as? LinearLayout ?: LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            editors.forEach { addView(it) }
            activity.setContentView(this)
        }
        root.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        root.layout(0, 0, 400, root.measuredHeight)
    }

    /** A finger tap on child, dispatched to its parent at the child's centre. */
    private fun tap(parent: EditBase, child: View) {
        // The child's edges are in its parent's coordinates, which is what
        // parent.dispatchTouchEvent expects.
        val x = (child.left + child.right) / 2f
        val y = (child.top + child.bottom) / 2f
        val time = SystemClock.uptimeMillis()
        parent.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        parent.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun passwordWithADisplayFormatShowsDotsUntilItsToggleIsTappedAndDotsAgainOnTheSecondTap() {
        // The display format does not replace the dots of a focused password. Each tap on the
        // toggle flips between plain text and dots, while text stays "secret".
        val password = PasswordEdit(activity).apply { labelText = "Password"; displayFormat = "%s" }
        layOut(password)
        password.editText.requestFocus()
        password.editText.text.append("secret")
        // The transformation, if there is one, gives what is drawn; without one the raw text is
        // drawn.
        val shown = { password.editText.run { transformationMethod?.getTransformation(text, this) ?: text }.toString() }
        assertEquals("••••••", shown())
        val toggle = (0 until password.childCount).map { password.getChildAt(it) }.filterIsInstance<CheckableImageButton>().single()
        assertEquals(View.VISIBLE, toggle.visibility)
        tap(password, toggle)
        assertEquals("secret", shown())
        tap(password, toggle)
        assertEquals("••••••", shown())
        assertEquals("secret", password.text.toString())
    }

    @Test
    fun multilineBoxGrowsWithItsLines() {
        val single = TextEdit(activity).apply { labelText = "Name" }
        val multi = MultilineEdit(activity).apply { labelText = "Notes" }
        layOut(single, multi)
        multi.editText.requestFocus()
        multi.editText.text.append("one\ntwo\nthree")
        layOut(single, multi)
        // With three lines, the multiline box must be about two line heights taller than the
        // one-line box, or more.
        assertTrue(multi.boxRect.height() > single.boxRect.height() + 2 * multi.editText.lineHeight - 1)
    }
}
