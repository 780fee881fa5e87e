/*
 * Shows that caption settings chosen on ZmCaptionPageController reach
 * ZmLiveTranscriptionPageController, because both are built on the same component's captionApi and
 * dispatcher. A message received before translation is enabled leaves translationMessage null.
 * After enableTranslation and setOriginalAndTranslation(true), the next message fills both
 * translationMessage and contentMessage.
 */
package us.zoom.component.features.captions.controller

import android.app.Application
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import us.zoom.proguard.AppFacade
import us.zoom.proguard.CaptionMessage

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class ZmCaptionPageControllerTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Builds a message with id "m1", the given text and, as the ninth argument, the given
     * translation; every other value is fixed.
     */
    private fun message(text: String, translated: String) =
        CaptionMessage("m1", text, 7L, "Ana", 1L, 1, 2, true, translated, null)

    @Test
    fun translationChosenOnTheCaptionPageReachesTheLiveCaptionThroughTheDispatcher() {
        val app = RuntimeEnvironment.getApplication()
        val component = AppFacade.getCaptionComponent()
        val page = ZmCaptionPageController(component.captionApi, app, component.dispatcher)
        val live = ZmLiveTranscriptionPageController(app, component.captionApi, component.dispatcher)
        page.activate()
        live.activate()
        // Lets both controllers' activation work run before any message arrives.
        idle()

        live.onMessageReceived(message("hola", "hello"))
        idle()
        assertNull(live.uiState.value.translationMessage)

        // Both settings are changed on the page controller only; the live controller must learn of
        // them through the shared dispatcher.
        page.enableTranslation()
        page.setOriginalAndTranslation(true)
        idle()
        assertTrue(page.captionSettingsFlow.value.translationOn)
        assertTrue(page.captionSettingsFlow.value.showOriginalAndTranslated)

        val next = message("adiós", "goodbye")
        live.onMessageReceived(next)
        idle()
        assertEquals(next, live.uiState.value.translationMessage)
        assertEquals(next, live.uiState.value.contentMessage)

        // Both controllers are cleared at the end so neither stays active on the shared component.
        live.requestClear()
        page.requestClear()
    }
}
