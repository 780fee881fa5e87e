/*
 * Tests IMInviteLinkViewModel.loadInviteInfo with a freshly built IMessengerInst. After the main
 * looper runs, loading is expected to be off and the error code to be -2.
 */
package us.zoom.zimmsg.chats

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import us.zoom.proguard.IMessengerInst
import us.zoom.zimmsg.chats.chatinfo.viewmodel.IMInviteLinkViewModel

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class InviteLinkTest {

    @Test
    fun inviteLinkReportsNoGroupWhenTheMessengerKnowsNoSession() {
        val model = IMInviteLinkViewModel()
        model.loadInviteInfo("group-1", IMessengerInst(), ApplicationProvider.getApplicationContext())
        // Idling lets the load report its result before the live values are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, model.loading.value)
        assertEquals(-2, model.errorCode.value)
    }
}
