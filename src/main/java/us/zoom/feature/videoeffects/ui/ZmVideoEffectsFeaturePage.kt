/*
 * Hosts a tabbed pager of video-effect feature pages: the constructor registers four child pages
 * keyed by tag, and MainPage draws a chip tab row above a horizontal pager that the user cannot
 * swipe. The controller's feature list sets the tab order and the page count, and its selected
 * feature drives both the highlighted tab and the pager position. A tab click only asks the
 * controller to select a feature, and the resulting selection change scrolls the pager. The
 * suppressTabSync flag is set before a programmatic scroll and cleared when the settled page
 * changes, and while it is set, tab clicks do not reach the controller.
 */
package us.zoom.feature.videoeffects.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.feature.videoeffects.ui.avatar.Zm3DAvatarPage
import us.zoom.feature.videoeffects.ui.avatar.Zm3DAvatarPageController
import us.zoom.feature.videoeffects.ui.virtualbackground.ZmVirtualBackgroundPage
import us.zoom.feature.videoeffects.ui.virtualbackground.ZmVirtualBackgroundPageController
import us.zoom.prism.compose.widgets.tabs.ZMScrollableChipTabs
import us.zoom.proguard.CaptionHost
import us.zoom.proguard.StudioEffectsPage
import us.zoom.proguard.StudioEffectsController
import us.zoom.proguard.VideoEffectsController
import us.zoom.proguard.VideoEffectsManager
import us.zoom.proguard.VideoFilterController
import us.zoom.proguard.VideoFilterPage

class ZmVideoEffectsFeaturePage(
    private val controller: VideoEffectsController,
    private val host: CaptionHost,
    private val parent: ZmAbsComposePage?
) : ZmAbsComposePage(controller, host, parent) {

    companion object {
        private const val LOG_TAG = "ZmVideoEffectsFeaturePage"
        val className: String = ZmVideoEffectsFeaturePage::class.java.name
    }

    /**
     * 程序化滚动到所选标签期间为 true，此时忽略标签点击；[HorizontalPager] 的 settled 页变化后复位。
     */
    private var suppressTabSync = false

    /**
     * Each child page gets its own controller from the shared provider and this page as its
     * parent. The map keys are the tags MainPage matches against each feature's tag, so a feature
     * whose tag is not in this map renders an empty pager page.
     */
    init {
        val vbPageController: ZmVirtualBackgroundPageController =
            VideoEffectsManager.getControllerProvider().getVirtualBackgroundPageController()
        val childPages: MutableMap<String, ZmAbsComposePage> = linkedMapOf()
        childPages["feature_tag_virtual_background"] =
            ZmVirtualBackgroundPage(vbPageController, host, this)
        val videoFilterPageController: VideoFilterController =
            VideoEffectsManager.getControllerProvider().getVideoFilterPageController()

        childPages["feature_tag_video_filter"] =
            VideoFilterPage(
                videoFilterPageController,
                host,
                this
            )
        val studioEffectsPageController: StudioEffectsController =
            VideoEffectsManager.getControllerProvider().getStudioEffectsPageController()

        childPages["feature_tag_studio_effects"] =
            StudioEffectsPage(
                studioEffectsPageController,
                host,
                this
            )
        val threeDAvatarPageController: Zm3DAvatarPageController =
            VideoEffectsManager.getControllerProvider().getAvatarPageController()

        childPages["feature_tag_3d_avatar"] = Zm3DAvatarPage(
            threeDAvatarPageController,
            host,
            this
        )
        // Stored in the inherited childPages. The pager order comes from the feature list, not
        // from this map's insertion order.
        this.childPages = childPages
    }

    @Composable
    override fun MainPage() {
        super.MainPage()

        val featureList by controller.getFeatureList().collectAsStateWithLifecycle()
        val selectedFeature by controller.getSelectedFeature().collectAsStateWithLifecycle()
        // Nothing is drawn until the controller reports at least one feature, so the pager state
        // is not created before then.
        if (featureList.isEmpty()) {
            return
        }

        // Only the resource ids are cached per feature list, because stringResource is composable
        // and must run outside remember on every composition.
        val tabTitles = remember(featureList) {
            featureList.map { it.resId }
        }.map { stringResource(id = it) }

        val selectedIndex = remember(featureList, selectedFeature) {
            featureList.indexOf(selectedFeature)
        }


        // initialPage is used only when the state is first created. Later selection changes move
        // the pager through the selection effect below.
        val pagerState = rememberPagerState(initialPage = selectedIndex) {
            featureList.size
        }

        // snapshotFlow emits the current settled page at start and then on each change, so the
        // flag is cleared once at launch and again whenever a scroll settles.
        LaunchedEffect(pagerState) {
            snapshotFlow { pagerState.settledPage }.collect { _ ->
                suppressTabSync = false
            }
        }

        // Restarts on each new selection. For example, with four features and the selection moving
        // from index 0 to 2, targetPage 0 differs from 2, so the flag is set and the pager
        // animates; once settledPage reaches 2, the collector above clears the flag.
        LaunchedEffect(selectedFeature) {
            val currentPage = pagerState.targetPage
            VideoEffectsManager.log(
                LOG_TAG,
                "selected tag changed, current=$currentPage, target=$selectedIndex"
            )
            if (currentPage != selectedIndex) {
                suppressTabSync = true
                pagerState.animateScrollToPage(selectedIndex)
            }
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 5.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The click lambda's selectedIndex is the tapped tab and shadows the outer value.
            ZMScrollableChipTabs(
                selectedTabIndex = selectedIndex,
                tabs = tabTitles,
                onClickTab = { selectedIndex ->
                    if (!suppressTabSync) {
                        controller.selectFeature(featureList[selectedIndex])
                    }
                },
                modifier = Modifier.fillMaxWidth()
            )
            Spacer(modifier = Modifier.height(5.dp))
            // Because user scrolling is disabled, the page changes only through
            // animateScrollToPage.
            HorizontalPager(
                state = pagerState,
                pageSpacing = 5.dp,
                userScrollEnabled = false
            ) { ix ->
                CompositionLocalProvider(
                    LocalSkipSideEffectRebind provides (ix != pagerState.settledPage)
                ) {
                    // Pages other than the settled one receive true for LocalSkipSideEffectRebind.
                    childPages?.get(featureList[ix].tag)?.MainPage()
                }
            }
        }
    }
}
