/*
 * Drives the audio-preview handler with a recording data source. The test feeds the handler one
 * engine preview status and reads the resulting UI state from its state flow. It then calls the
 * state's callbacks and checks what the handler reported back to the data source. The state is
 * re-read from uiStateFlow after each action, so the dialog flags are checked on the value that is
 * current at that point.
 */
package us.zoom.component.features.joinflow.avpreview

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.belrozo.videobox.confapp.ConfAppProtos
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import us.zoom.component.features.joinflow.avpreview.data.AVPreviewAudioType
import us.zoom.proguard.AVPreviewDataSource

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ZmAVPreviewBizHandlerTest {

    /**
     * Records each audio type the handler confirms and each audio preset it asks for. All other
     * answers are fixed: VoIP can be joined and a preview slot exists. userPresetAudioStatus
     * returns the result of MutableList.add, which is true.
     */
    private class RecordingDataSource : AVPreviewDataSource {
        val confirmed = mutableListOf<Int>()
        val audioPresets = mutableListOf<Boolean>()
        override fun userPresetVideoStatus(videoOn: Boolean) = true
        override fun userPresetAudioStatus(audioOn: Boolean): Boolean = audioPresets.add(audioOn)
        override fun userConfirmAudioType(audioType: Int) { confirmed += audioType }
        override fun userJoinVoip() {}
        override fun getShowInThumbnail() = false
        override fun canShowAvatar() = false
        override fun getCanJoinVoIP() = true
        override fun hasValidPreviewSlot() = true
    }

    @Test
    fun engineStatusBecomesAudioChoicesAndAChoiceIsConfirmedByItsCode() {
        val dataSource = RecordingDataSource()
        val handler = ZmAVPreviewBizHandler("t", null, dataSource, ApplicationProvider.getApplicationContext(), MainScope())
        // VoIP and phone are both available, and the engine's choice code is 3. Audio is enabled
        // but off. The next assertions expect this to give three choices with phone selected.
        handler.initAVPreview(ConfAppProtos.AVPreviewStatus(voipAvailable = true, phoneAvailable = true,
            audioSelectionAvailable = true, audioChoiceType = 3, audioEnable = true, audioOn = false))

        val state = handler.uiStateFlow.value
        assertEquals(listOf(AVPreviewAudioType.AUDIO_VOIP, AVPreviewAudioType.AUDIO_PHONE, AVPreviewAudioType.AUDIO_NONE),
            state.audioTypes.map { it.first })
        assertEquals(AVPreviewAudioType.AUDIO_PHONE, state.audioType)
        assertTrue(state.audioSelectable)

        state.onJoinAudio()
        assertTrue(handler.uiStateFlow.value.showAudioSelectDialog)
        // Index 1 is the phone entry of the three listed above, so its code 3 is confirmed. Index
        // 5 lies past the end, and the test expects it to add nothing. That leaves exactly one
        // confirmation and the dialog closed.
        handler.uiStateFlow.value.onAudioSelectItems(1)
        handler.uiStateFlow.value.onAudioSelectItems(5)
        assertEquals(listOf(3), dataSource.confirmed)
        assertFalse(handler.uiStateFlow.value.showAudioSelectDialog)

        // With audio off, the audio button is expected to succeed and to ask the data source to
        // preset audio on.
        assertTrue(handler.onAudioButtonClick())
        assertEquals(listOf(true), dataSource.audioPresets)
    }
}
