/*
 * Checks that the phone service's action handler singleton sends each engine action to a listener
 * once. The same listener is added twice and then fed two actions: one with bytes and one without.
 * Each call is recorded by its call id and whether a proto arrived.
 */
package us.zoom.zphone

import android.app.Application
import com.belrozo.videobox.ptapp.PTAppProtos.UnifyWebViewActionProto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import us.zoom.proguard.IListener
import us.zoom.zphone.server.PhoneServiceIActionHandlerUI

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PhoneActionSinkTest {

    @Test
    fun anEngineActionReachesEveryListenerOnce() {
        val got = mutableListOf<String>()
        // The listener has to implement both the handler interface and IListener to be added to
        // the sink.
        val listener = object : PhoneServiceIActionHandlerUI.PhoneServiceIActionHandler, IListener {
            override fun onActionReceived(proto: UnifyWebViewActionProto?, jsCallId: String) {
                got += "$jsCallId:${proto != null}"
            }
        }
        val sink = PhoneServiceIActionHandlerUI.getInstance()
        sink.addListener(listener)
        // Adding the same listener twice still gives one call per action, so the duplicate add has
        // no effect.
        sink.addListener(listener)
        try {
            // No web-view action handler takes it, so the sink answers false.
            assertFalse(sink.OnActionReceived(byteArrayOf(1, 2), "js-7"))
            // Null bytes reach the listener as a null proto, which is recorded as "false".
            assertFalse(sink.OnActionReceived(null, "js-8"))
        } finally {
            // The sink is a shared singleton, so the listener is removed even if an assert fails.
            sink.removeListener(listener)
        }
        assertEquals(listOf("js-7:true", "js-8:false"), got)
    }
}
