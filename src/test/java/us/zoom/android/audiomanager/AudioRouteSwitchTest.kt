package us.zoom.android.audiomanager

import android.app.Application
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.AudioDeviceInfoBuilder
import org.robolectric.util.ReflectionHelpers
import testsupport.ComposeDispatch
import us.zoom.android.audiomanager.audiodevice.AudioCommDeviceApi
import us.zoom.component.businessline.meeting.ZmMainMeetingActivity

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class AudioRouteSwitchTest {

    @Before fun resetComposeDispatch() = ComposeDispatch.reset()

    // The builder leaves every id at 0 and no device an output; the system gives each output its own id.
    private fun output(type: Int, id: Int): AudioDeviceInfo = AudioDeviceInfoBuilder.newBuilder().setType(type).build().also {
        val port = ReflectionHelpers.getField<Any>(it, "mPort")
        ReflectionHelpers.setField(port, "mRole", 2)
        ReflectionHelpers.setField(ReflectionHelpers.getField<Any>(port, "mHandle"), "mId", id)
    }

    private fun awaitRoute(audioManager: AudioManager, type: Int): Int? {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (audioManager.communicationDevice?.type == type) return type
            Thread.sleep(20)
        }
        return audioManager.communicationDevice?.type
    }

    @Test
    fun earpieceCallerGetsTheEarpieceOverTheSpeakerThenAHeadsetThatPlugsIn() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val audioManager = context.getSystemService(AudioManager::class.java)
        val shadow = shadowOf(audioManager)
        val earpiece = output(AudioDeviceInfo.TYPE_BUILTIN_EARPIECE, 1)
        val speaker = output(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER, 2)
        val headset = output(AudioDeviceInfo.TYPE_WIRED_HEADSET, 3)
        shadow.setAvailableCommunicationDevices(listOf(earpiece, speaker, headset))
        shadow.setOutputDevices(listOf(speaker, earpiece))

        // The meeting screen's start creates the component, which learns the present devices; the route listener gets
        // them when it registers.
        val meeting = Robolectric.buildActivity(ZmMainMeetingActivity::class.java).setup()
        AudioCommDeviceApi.routeToEarpiece("call")
        assertEquals(AudioDeviceInfo.TYPE_BUILTIN_EARPIECE, awaitRoute(audioManager, AudioDeviceInfo.TYPE_BUILTIN_EARPIECE))

        shadow.addOutputDevice(headset, true)
        assertEquals(AudioDeviceInfo.TYPE_WIRED_HEADSET, awaitRoute(audioManager, AudioDeviceInfo.TYPE_WIRED_HEADSET))
        meeting.close()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
