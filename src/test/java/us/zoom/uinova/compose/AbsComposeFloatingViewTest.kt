/*
 * Checks the show, dismiss and release cycle of an AbsComposeFloatingView subclass whose content
 * is a single Text. The bubble is initialized, shown at a position, and checked to be attached
 * with that x in its window params. It is then dismissed, released, and shown again, and this last
 * show() must leave it hidden.
 */
package us.zoom.uinova.compose

import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.WindowManager
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class AbsComposeFloatingViewTest {

    /**
     * The subclass supplies only the composable content.
     */
    class Bubble(context: Context) : AbsComposeFloatingView(context) {
        override val composableContent: @Composable () -> Unit = { Text("Recording") }
    }

    @Test
    fun showAddsTheWindowAndDismissRemovesIt() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val bubble = Bubble(context)
        bubble.ensureInitialized()
        bubble.showAt(30, 40)
        // Idling runs anything that showAt posted before the showing and attached states are
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(bubble.isShowing())
        assertTrue(bubble.isAttachedToWindow)
        // The window params carry the x given to showAt; y is not checked.
        assertEquals(30, (bubble.layoutParams as WindowManager.LayoutParams).x)
        bubble.dismiss()
        assertFalse(bubble.isShowing())
        assertFalse(bubble.isAttachedToWindow)
        bubble.release()
        // After release, show() is expected to have no effect, so isShowing stays false.
        bubble.show()
        assertFalse(bubble.isShowing())
    }
}
