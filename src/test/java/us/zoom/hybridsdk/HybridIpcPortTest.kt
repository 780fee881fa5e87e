/*
 * Checks how two hybrid IPC ports frame an outgoing payload and which flag they pass to their
 * sender. Each frame begins with a big-endian int that differs by port. The meeting port follows
 * it with the process id and then the raw payload. The meeting port sends with flag false, and the
 * client-to-server port with true.
 */
package us.zoom.hybridsdk

import android.app.Application
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import us.zoom.hybridsdk.host.internal.ipc.Meeting2PTIPCPort
import us.zoom.hybridsdk.host.internal.ipc.ZHybridClient2ServerPort
import java.nio.ByteBuffer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HybridIpcPortTest {

    @Test
    fun portsFrameThePayloadAndSendItTheirWay() {
        val sent = mutableListOf<Pair<Boolean, ByteArray>>()
        // Both senders append to one list, so its order follows the order of the sendMessage
        // calls.
        val meeting = Meeting2PTIPCPort().apply { setMessageSender { flag, msg -> sent += flag to msg } }
        val client = ZHybridClient2ServerPort().apply { setMessageSender { flag, msg -> sent += flag to msg } }

        meeting.sendMessage(byteArrayOf(7, 8))
        client.sendMessage(byteArrayOf(9))

        assertEquals(listOf(false, true), sent.map { it.first })
        val frame = ByteBuffer.wrap(sent[0].second)
        // ByteBuffer reads big-endian by default; the meeting port's leading int is 3, followed by
        // this process's id.
        assertEquals(3, frame.int)
        assertEquals(android.os.Process.myPid(), frame.int)
        assertArrayEquals(byteArrayOf(7, 8), ByteArray(frame.remaining()).also { frame.get(it) })
        // Only the client port's leading int, 5, is checked.
        assertEquals(5, ByteBuffer.wrap(sent[1].second).int)
    }
}
