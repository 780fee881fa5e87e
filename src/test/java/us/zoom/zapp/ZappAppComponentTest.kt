/*
 * Tests that ZappAppComponent collects events from its callback view model and its UI view model
 * while the fragment's view is started. A fragment with a layout is committed into the activity's
 * content view, then the component is started on it. From the fragment's lifecycleScope the test
 * emits a loading flag, a page state, a context and a close request. It then expects the component
 * and the UI view model to be loading, the page state and app id to be received in order, the
 * context to carry "app1", and the component to be closed.
 */
package us.zoom.zapp

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import com.belrozo.videobox.SimpleActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.proguard.ZappPageState
import us.zoom.zapp.fragment.ZappAppComponent
import us.zoom.zapp.protos.ZappProtos

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ZappAppComponentTest {

    @Test
    fun collectorsHandTheAppPageEventsToTheComponentWhileTheViewIsStarted() {
        // The activity gets a plain Fragment of its own; the fragment under test is added
        // separately below.
        val intent = Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, Fragment::class.java.name)
        val activity = Robolectric.buildActivity(SimpleActivity::class.java, intent).setup().get()
        val fragment = Fragment(LAYOUT)
        // commitNow makes the fragment's view exist and follow the already started activity before
        // the component is started on it.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val component = ZappAppComponent(fragment)
        component.start(fragment)
        shadowOf(Looper.getMainLooper()).idle()

        val callBack = component.getCallBackViewModel()!!
        // The emissions are only launched here; the main-looper idle below runs them and lets the
        // component's collectors react.
        fragment.lifecycleScope.launch {
            callBack.loadingFlow.emit(true)
            component.getUIViewModel()!!.getPageStateFlow().emit(ZappPageState("app1", 2))
            callBack.contextFlow.emit(ZappProtos.ZappContext("app1"))
            callBack.closeZappFlow.emit("app1")
        }
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(component.loading)
        assertTrue(component.uiViewModel!!.loading)
        // The context entry is checked on its own through its appId, so it is filtered out of this
        // ordered comparison.
        assertEquals(listOf(ZappPageState("app1", 2), "app1"), component.received.filter { it !is ZappProtos.ZappContext })
        assertEquals("app1", (component.received.single { it is ZappProtos.ZappContext } as ZappProtos.ZappContext).appId)
        assertTrue(component.closed)
    }

    private companion object {
        val LAYOUT = com.garrabex.app.R.layout.activity_downloads
    }
}
