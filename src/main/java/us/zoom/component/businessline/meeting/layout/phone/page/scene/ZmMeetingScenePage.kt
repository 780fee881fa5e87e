/*
 * Shows the meeting's main scenes in a horizontal pager. The five scene pages are created once and
 * keyed by scene name, and the controller's scene configuration decides which scenes appear and in
 * what order. The configuration's current scene moves the pager by a programmatic scroll, and the
 * page the pager settles on is reported back to the controller, so each side follows the other. A
 * bottom indicator tracks the pager's position and drag offset.
 */
package us.zoom.component.businessline.meeting.layout.phone.page.scene

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.proguard.ApiProvider
import us.zoom.proguard.AslScenePage
import us.zoom.proguard.BlankScenePage
import us.zoom.proguard.CaptionHost
import us.zoom.proguard.DriverScenePage
import us.zoom.proguard.GalleryScenePage
import us.zoom.proguard.PrimaryScenePage
import us.zoom.proguard.SceneController
import us.zoom.proguard.ZmLog
import us.zoom.proguard.ZmPageTopBar

class ZmMeetingScenePage(
    private val controller: SceneController,
    private val host: CaptionHost,
    private val parent: ZmAbsComposePage?,
) : ZmAbsComposePage(controller, host, parent) {

    companion object {
        private const val TAG = "ZmMeetingScenePage"

        val BLANK_SCENE = "meeting_mainscene_blank"
        val DRIVER_SCENE = "meeting_mainscene_driver"
        val PRIMARY_SCENE = "meeting_mainscene_primary"
        val ASL_SCENE = "meeting_mainscene_asl"
        val GALLERY_SCENE = "meeting_mainscene_gallery"

    }

    init {
        // Each child is built with its own scene source from the meeting API and with this page as
        // its parent. These keys must match the strings in the scene config, because the pager
        // looks children up by those strings and renders nothing for an unknown key.
        childPages = mutableMapOf<String, ZmAbsComposePage>().apply {
            put(BLANK_SCENE, BlankScenePage(ApiProvider.meetingApi().meetingSceneProviders().blankSceneSource(), host, this@ZmMeetingScenePage))
            put(DRIVER_SCENE, DriverScenePage(ApiProvider.meetingApi().meetingSceneProviders().driverSceneSource(), host, this@ZmMeetingScenePage))
            put(PRIMARY_SCENE, PrimaryScenePage(ApiProvider.meetingApi().meetingSceneProviders().primarySceneSource(), host, this@ZmMeetingScenePage))
            put(ASL_SCENE, AslScenePage(ApiProvider.meetingApi().meetingSceneProviders().aslSceneSource(), host, this@ZmMeetingScenePage))
            put(GALLERY_SCENE, GalleryScenePage(ApiProvider.meetingApi().meetingSceneProviders().gallerySceneSource(), host, this@ZmMeetingScenePage))
        }
    }

    @Composable
    override fun MainPage() {
        super.MainPage()
        val isScaling by controller.scalingFlow().collectAsStateWithLifecycle()
        val sceneConfig by controller.sceneConfigFlow().collectAsStateWithLifecycle()
        val scenes = sceneConfig.scenes()
        val current = sceneConfig.currentScene()

        // If the current scene is not in the list, index 0 is used and a warning is logged. For
        // example, scenes [A, B] with current B gives 1, while current C gives 0.
        val currentPageIndex = scenes.indexOfFirst { it == current }
            .takeIf { it >= 0 } ?: 0.also { ZmLog.w(TAG, "Warning! $current doesn't exist! scenes=$scenes") }


        // The page count lambda and the page key read this holder, so they see the latest scene
        // list even though the pager state is only remembered once.
        val sceneList by rememberUpdatedState(scenes)
        val asrPagerState: PagerState = rememberPagerState(
            initialPage = currentPageIndex,
            initialPageOffsetFraction = 0f,
            pageCount = { sceneList.size },
        )
        LaunchedEffect(sceneConfig, isScaling) {
            // Runs again when the config or the scaling flag changes. It jumps without animation
            // only when the scene at the pager's target page differs from the config's current
            // scene, so a swipe that is already heading there is left alone.
            val target = asrPagerState.targetPage.let { sceneConfig.scenes().getOrNull(it) }
            sceneConfig.scenes().getOrNull(currentPageIndex)?.let { source->
                if(target != source) {
                    ZmLog.i(TAG, "start changing page, current=$target, target=$source")
                    asrPagerState.scrollToPage(currentPageIndex)
                }
            }
        }


        /**
         * Notify scene controller of the scene on the settled page.
         */
        LaunchedEffect(asrPagerState) {
            // This emits only when the settled index changes, after a scroll ends, so the
            // controller never hears about intermediate positions. An index past the end of the
            // list is skipped.
            snapshotFlow { asrPagerState.settledPage }.collect {
                controller.onSceneSettled(sceneList.getOrNull(it) ?: return@collect)
            }
        }

        Box(modifier = Modifier.fillMaxSize()) {
            // Pages are keyed by scene name, so a reordered list keeps each scene's composition.
            // Up to three pages on each side stay composed off screen.
            HorizontalPager(
                state = asrPagerState,
                beyondViewportPageCount = 3,
                pageSpacing = 5.dp,
                userScrollEnabled = true,
                key = { index -> sceneList[index] }
            ) { index ->
                CompositionLocalProvider(
                    ZmAbsComposePage.LocalPageActive provides (index != asrPagerState.settledPage)
                ) {
                    childPages?.get(sceneList[index])?.MainPage()
                }
            }

            //Show page indicator at the bottom
            val calibrated = Modifier.align(Alignment.BottomCenter).padding(vertical = 10.dp)
            ZmPageTopBar(sceneList.size, asrPagerState.currentPage, asrPagerState.targetPage, asrPagerState.currentPageOffsetFraction, calibrated)
        }
    }
}
