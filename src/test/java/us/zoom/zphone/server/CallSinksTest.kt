/*
 * Drives the phone service's listener singletons directly, as the native engine would, and checks
 * what their listeners receive. The first test shows that the call manager already holds a new
 * call when listeners hear of it, and no longer holds it after termination. The second feeds a
 * hand-encoded protobuf into the diagnostics sink and shows that a truncated copy never reaches
 * listeners.
 */
package us.zoom.zphone.server

import com.belrozo.videobox.ptapp.PhoneProtos
import com.google.protobuf.CodedOutputStream
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CallSinksTest {

    @Test
    fun callServiceEventsReachTheManagerThenTheListeners() {
        val events = mutableListOf<String>()
        // The empty base class lets the test override only the two callbacks it records.
        val listener = object : ICallServiceListenerUI.EmptyCallServiceListener() {
            override fun OnNewCallGenerated(callId: String, type: Int) {
                // Reading the current call id inside the callback proves the manager already holds
                // call-7 when listeners are told.
                events += "new $callId current=${CmmSIPCallManager.getInstance().getCurrentCallId()}"
            }

            override fun OnCallTerminate(callId: String, reason: Int) {
                events += "end $callId"
            }
        }
        ICallServiceListenerUI.instance.addListener(listener)
        try {
            ICallServiceListenerUI.instance.handleOnNewCallGenerated("call-7", 1)
            ICallServiceListenerUI.instance.handleOnCallTerminate("call-7", 0)
        } finally {
            ICallServiceListenerUI.instance.removeListener(listener)
        }

        assertEquals(listOf("new call-7 current=call-7", "end call-7"), events)
        assertNull(CmmSIPCallManager.getInstance().getCurrentCallId())
    }

    @Test
    fun diagnosticResultIsParsedForListenersAndMalformedDataIsDropped() {
        val received = mutableListOf<PhoneProtos.CmmMediaNetworkDiagnosticToolParamProto>()
        val sink = CmmCallDiagnosticsSinkUI.instance
        val listener = object : CmmCallDiagnosticsSinkUI.CmmCallDiagnosticsSinkAdapter() {
            override fun onDiagnosticReceived(result: PhoneProtos.CmmMediaNetworkDiagnosticToolParamProto) {
                received += result
            }
        }
        // The engine calls the protected callback through JNI; the test reaches it the same way.
        val callback = CmmCallDiagnosticsSinkUI::class.java.getDeclaredMethod("onDiagnosticResult", ByteArray::class.java)
            .apply { isAccessible = true }
        // Fields 1, 2 and 4 carry the session id, rtt and error code that the assertions below
        // read back.
        val bytes = ByteArrayOutputStream().also {
            CodedOutputStream.newInstance(it).apply {
                writeString(1, "session-1")
                writeInt32(2, 42)
                writeInt32(4, 3)
                flush()
            }
        }.toByteArray()
        sink.addListener(listener)
        try {
            callback.invoke(sink, bytes)
            // Dropping the last byte leaves field 4's tag without its value, so parsing fails and
            // this delivery is not counted.
            callback.invoke(sink, bytes.copyOf(bytes.size - 1))
        } finally {
            sink.removeListener(listener)
        }

        assertEquals(1, received.size)
        assertEquals("session-1", received[0].sessionId)
        assertEquals(42, received[0].rtt)
        assertEquals(3, received[0].errorCode)
    }
}
