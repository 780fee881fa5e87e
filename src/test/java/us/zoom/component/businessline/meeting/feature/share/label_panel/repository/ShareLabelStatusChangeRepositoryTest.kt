/*
 * A Robolectric test checks that the share label repository refreshes labels only once the bound
 * share unit handle is nonzero. It seeds a stale paused label and advances the main looper's
 * clock.
 */
package us.zoom.component.businessline.meeting.feature.share.label_panel.repository

import android.app.Application
import android.os.Looper
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.proguard.ShareUiHolder

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShareLabelStatusChangeRepositoryTest {

    @Test
    fun labelsRefreshOnceTheShareUnitIsBoundAndNotWhileItConnects() {
        val repository = ShareUiHolder.labelRepository
        val uiState = ShareUiHolder.uiState
        uiState.updatePausedInfo("stale")

        // The lambda captures this variable, so a later assignment changes what the repository
        // sees the next time it reads the handle.
        var handle = 0L
        repository.updateBindShareUnitInfoHost { handle }
        // After 400 ms with handle 0 the stale label survives. Once the handle is 5, another 400
        // ms clears it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertEquals("stale", uiState.pausedInfoFlow().value)

        handle = 5L
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertNull(uiState.pausedInfoFlow().value)
        repository.reset()
    }
}
