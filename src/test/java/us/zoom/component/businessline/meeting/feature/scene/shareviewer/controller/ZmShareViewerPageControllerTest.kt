/*
 * A Robolectric test activates ZmShareViewerPageController on a fresh SceneManager and event bus,
 * feeds two screen sources into the share-source repository, and checks the controller's state
 * flow. It covers the listed items, the selected index, picture-in-picture toggling and a scene
 * refresh once this user shares. The selection and toggle callbacks live on the state object, so
 * each step reads controller.state.value again to see the latest state.
 */
package us.zoom.component.businessline.meeting.feature.scene.shareviewer.controller

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.component.businessline.meeting.events.ZmMeetingEventBus
import us.zoom.proguard.MeetingSdk
import us.zoom.proguard.SceneManager
import us.zoom.proguard.ShareSourceDi
import us.zoom.proguard.ShareSourceItem
import us.zoom.proguard.ShareSourceRepo
import us.zoom.proguard.ShareSourceType

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ZmShareViewerPageControllerTest {
    @Test
    fun listsTheSharedSourcesSwitchesToTheChosenOneAndRefreshesTheSceneWhenThisUserShares() {
        val scope = MainScope()
        val sceneMgr = SceneManager()
        val controller = ZmShareViewerPageController(
            ApplicationProvider.getApplicationContext(), MeetingSdk(), sceneMgr, ZmMeetingEventBus(), scope
        )
        // The two sources differ only in their numeric handle, so the selected index is what tells
        // them apart.
        val sources = listOf(ShareSourceType.ScreenSourceType(1, 16L), ShareSourceType.ScreenSourceType(1, 32L))
        try {
            // The controller is activated before the sources are set, so its collectors see the
            // change. The looper is idled so they run before the state is read.
            controller.activate()
            ShareSourceRepo.getInstance().setSources(sources)
            shadowOf(Looper.getMainLooper()).idle()
            val state = controller.state.value
            assertEquals(2, state.currentSourceCount)
            assertTrue(state.sourceList.all { it is ShareSourceItem.PlainSourceItem })
            // No source is chosen until the user picks one, so the index starts at -1.
            assertEquals(-1, state.seletedSourceIndex)

            // Picking index 1 updates the state and also makes the second source the current share
            // source type in the DI graph.
            state.onSourceSelected(1)
            assertEquals(1, controller.state.value.seletedSourceIndex)
            assertEquals(sources[1], ShareSourceDi.getDi().getCurrentShareSourceType())

            controller.state.value.onToggle()
            assertTrue(controller.state.value.isPip)
            // Index 5 lies beyond the two sources. After it, picture-in-picture is off and the
            // selection is still 1.
            controller.state.value.onSourceSelected(5)
            assertEquals(false, controller.state.value.isPip)
            assertEquals(1, controller.state.value.seletedSourceIndex)

            ShareSourceRepo.getInstance().setSharing(true)
            shadowOf(Looper.getMainLooper()).idle()
            // A refresh count of 1 shows that the switch to sharing refreshed the scene exactly
            // once.
            assertEquals(1, sceneMgr.refreshCount)
        } finally {
            // The repository is reached statically, so sharing and sources are cleared even when
            // an assertion fails.
            ShareSourceRepo.getInstance().setSharing(false)
            ShareSourceRepo.getInstance().setSources(emptyList())
            scope.cancel()
        }
    }
}
