/*
 * Checks the order in which ZmAbsComposePage drives its controller's lifecycle hooks. prepare,
 * load and activate run while the page is composed. deactivate and unload run when the composition
 * is disposed, and a clear requested earlier runs after them. Controller records each hook's name
 * in calls, and the host only hands the page the SimpleActivity it is shown in.
 */
package us.zoom.component.clientbase

import org.junit.Before
import testsupport.ComposeDispatch
import java.time.Duration
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.activity.compose.setContent
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.belrozo.videobox.SimpleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController
import us.zoom.proguard.CaptionHost

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class ZmAbsComposePageTest {
    /**
     * Resets the shared ComposeDispatch helper before each test.
     */
    @Before fun resetComposeDispatch() = ComposeDispatch.reset()

    /**
     * Records each hook's name in calls in call order; getContext returns null, and the hooks do
     * nothing but record.
     */
    class Controller : ZmAbsComposePageController() {
        val calls = mutableListOf<String>()
        override fun getContext(): Context? = null
        override fun onPrepare() { calls += "prepare" }
        override fun onLoad() { calls += "load" }
        override fun onActivate() { calls += "activate" }
        override fun onDeactivate() { calls += "deactivate" }
        override fun onUnload() { calls += "unload" }
        override fun onClear() { calls += "clear" }
    }

    /**
     * Adds nothing to the base page; it passes null as the base constructor's third argument.
     */
    class Page(controller: Controller, host: CaptionHost) : ZmAbsComposePage(controller, host, null)

    @Test
    fun leavingCompositionUnloadsTheControllerAndRunsTheDeferredClear() {
        /**
         * SimpleActivity hosts the fragment class named by EXTRA_FRAGMENT, here a plain Fragment,
         * so the test gets a FragmentActivity to set content on.
         */
        val intent = Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, Fragment::class.java.name)
        val activity: FragmentActivity = Robolectric.buildActivity(SimpleActivity::class.java, intent).setup().get()
        /**
         * Requests to close the page are ignored; the host only supplies the activity.
         */
        val host = object : CaptionHost {
            override fun requestClosePage(data: Any?) {}
            override fun getAttachedActivity(): FragmentActivity = activity
        }
        val controller = Controller()
        val page = Page(controller, host)
        // Activated up front: the page's own activation runs in a LaunchedEffect, whose dispatcher
        // Robolectric does not reliably drive once other Compose tests ran in the same JVM.
        controller.activate()
        activity.setContent { page.MainPage() }
        /**
         * Waits for the page to report it is on screen; idleUntil gives up silently, so the next
         * assertion reports a timeout.
         */
        idleUntil { page.isOnScreen }

        assertTrue(page.isOnScreen)
        assertEquals(listOf("prepare", "load", "activate"), controller.calls)

        /**
         * Requesting clear while the page is still composed does not call onClear yet: calls stays
         * at three entries.
         */
        page.clear()
        assertEquals(3, controller.calls.size)
        /**
         * setContent placed a ComposeView as the first child of the content root.
         */
        val composeView = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ComposeView
        /**
         * Disposing the composition runs deactivate, unload and then the deferred clear.
         */
        composeView.disposeComposition()

        assertFalse(page.isOnScreen)
        assertEquals(listOf("prepare", "load", "activate", "deactivate", "unload", "clear"), controller.calls)
    }

    /**
     * Polls up to 50 rounds; each round advances the looper 20 ms and sleeps 20 ms of real time,
     * so about 1 s of each at most. It returns early once done is true.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(20)
        }
    }
}
