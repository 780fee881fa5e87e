/*
 * Checks that a ZmCaptionMultitaskViewModel made by its factory is hooked up to the
 * ZmConfDefaultCallback it was given. While the view model is alive, the callback's caption
 * methods return true. Once its ViewModelStore is cleared they return false, which shows the view
 * model has let go of the callback.
 */
package us.zoom.captions

import android.app.Application
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.belrozo.videobox.confapp.ConfAppProtos
import com.belrozo.videobox.conference.jni.ZmConfDefaultCallback
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import us.zoom.captions.ui.ZmCaptionMultitaskViewModel
import us.zoom.proguard.CaptionsUseCase
import us.zoom.proguard.LttRepository
import us.zoom.proguard.MeetingRepository

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class ZmCaptionMultitaskViewModelTest {

    @Test
    fun captionEventsReachTheViewModelUntilItIsCleared() {
        val callback = ZmConfDefaultCallback()
        val store = ViewModelStore()
        val factory = ZmCaptionMultitaskViewModel.ZmCaptionMultitaskViewModelFactory(callback, CaptionsUseCase(), LttRepository(), MeetingRepository())
        // The view model is not kept in a variable. The store holds it, and ViewModelProvider
        // creates it here through the factory.
        ViewModelProvider(store, factory)[ZmCaptionMultitaskViewModel::class.java]
        // A live-transcription message with id "m1" and content "hello".
        val message = ConfAppProtos.CCMessage.newBuilder().setId("m1").setContent("hello").build()

        assertTrue(callback.onClosedCaptionMessageReceived("m1", "hello", 1L))
        // Both the plain caption path and the live-transcription path report true while the view
        // model is alive.
        assertTrue(callback.onLiveTranscriptionClosedCaptionMessageReceived(message, 2))

        // Clearing the store clears the view model it holds, and after that the callback reports
        // false.
        store.clear()
        assertFalse(callback.onClosedCaptionMessageReceived("m1", "hello", 2L))
    }
}
