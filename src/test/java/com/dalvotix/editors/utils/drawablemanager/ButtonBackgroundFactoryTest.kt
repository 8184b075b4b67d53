/*
 * Renders ButtonBackgroundFactory backgrounds into 200 x 100 bitmaps with Robolectric's native
 * graphics and checks single pixels. render builds a Button with the made background and forces
 * its ripple to the solid style. It then sizes the button in a layout, applies any state change
 * and runs pending looper work. Last it draws the background alone over white. The test reads the
 * centre for the fill colour, a point near the left edge for the border colour, and a diagonal
 * corner point to tell round corners from cut ones.
 */
package com.dalvotix.editors.utils.drawablemanager

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.RippleDrawable
import android.os.Looper
import android.widget.Button
import android.widget.FrameLayout
import com.dalvotix.editors.EditBase
import com.dalvotix.editors.model.BorderRounds
import com.dalvotix.editors.style.SimpleButtonStyle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ButtonBackgroundFactoryTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * setUp lets the caller change the button's state, such as enabled or pressed, before the
     * background is drawn.
     */
    private fun render(style: SimpleButtonStyle, setUp: (Button) -> Unit = {}): Bitmap {
        val button = Button(activity).apply { background = ButtonBackgroundFactory.create(style) }
        // A software canvas draws only the solid ripple style, not the default patterned one.
        val state = RippleDrawable::class.java.getDeclaredField("mState").apply { isAccessible = true }.get(button.background)
        state.javaClass.getDeclaredField("mRippleStyle").apply { isAccessible = true }.setInt(state, RippleDrawable.STYLE_SOLID)
        activity.setContentView(FrameLayout(activity).apply { addView(button, FrameLayout.LayoutParams(200, 100)) })
        setUp(button)
        shadowOf(Looper.getMainLooper()).idle()
        return Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).also {
            it.eraseColor(Color.WHITE)
            // Bounds are set by hand so the drawable fills the whole bitmap.
            button.background.setBounds(0, 0, 200, 100)
            button.background.draw(Canvas(it))
        }
    }

    @Test
    fun drawsFillBorderCornersAndTheDisabledAndPressedLooks() {
        val style = SimpleButtonStyle().apply { borderRounds = BorderRounds(20f); borderThickness = 4f }
        val normal = render(style)
        assertEquals(style.backgroundColor, normal.getPixel(100, 50))
        // Pixel 1 lies inside the 4 px border.
        assertEquals(style.borderColor, normal.getPixel(1, 50))
        // On the corner's diagonal a round corner covers 8 px in, a cut one does not.
        assertNotEquals(Color.WHITE, normal.getPixel(8, 8))
        style.cornerMode = EditBase.CORNER_MODE_CUT
        assertEquals(Color.WHITE, render(style).getPixel(8, 8))

        // The disabled and pressed looks both show as the fill colour at the centre.
        assertEquals(style.disabledBackgroundColor, render(style) { it.isEnabled = false }.getPixel(100, 50))
        assertEquals(style.actualPressedBackgroundColor, render(style) { it.isPressed = true }.getPixel(100, 50))
    }
}
