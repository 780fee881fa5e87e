// Stands in for a missing part of the meeting SDK: the video-effects feature's entry; it makes the screen's page and holds the controllers of its pages.
package us.zoom.proguard

import android.content.Context
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.feature.videoeffects.events.ZmVEEventBus
import us.zoom.feature.videoeffects.ui.VideoEffectsHomePage
import us.zoom.feature.videoeffects.ui.ZmVideoEffectsControlNavPageController
import us.zoom.feature.videoeffects.ui.ZmVideoEffectsHomePageController
import us.zoom.feature.videoeffects.ui.ZmVideoEffectsPage
import us.zoom.feature.videoeffects.ui.ZmVideoEffectsPageController
import us.zoom.feature.videoeffects.ui.avatar.Zm3DAvatarPageController
import us.zoom.feature.videoeffects.ui.avatar.create.ZmCreateAvatarPage
import us.zoom.feature.videoeffects.ui.avatar.create.ZmCreateAvatarPageController
import us.zoom.feature.videoeffects.ui.avatar.customized.ZmCreateCustomized3DAvatarActivity
import us.zoom.feature.videoeffects.ui.virtualbackground.ZmVirtualBackgroundPageController

object VideoEffectsManager {
    // The controllers of one video-effects screen, made on first use.
    class Engine(appCtx: Context) {
        val source = VideoEffectsSource()
        private val eventBus = ZmVEEventBus()
        private val utils = VideoEffectsUtils(appCtx, source)
        private val home = ZmVideoEffectsHomePageController(VideoEffectsGlobalState(), VideoEffectsUseCase(), source,
            VideoEffectsTrackSource(), VideoEffectsDispatcher(), utils, appCtx)
        private val createAvatar = ZmCreateAvatarPageController(eventBus, appCtx)
        private val feature = VideoEffectsController(appCtx)
        private val controlSub = VideoEffectsChoiceController(emptyList(), eventBus, appCtx)
        private val controlNav = ZmVideoEffectsControlNavPageController(eventBus, appCtx)
        private val virtualBackground = ZmVirtualBackgroundPageController(eventBus, appCtx)
        private val videoFilter = VideoFilterController(eventBus, appCtx)
        private val studioEffects = StudioEffectsController(eventBus, appCtx)
        private val avatar = Zm3DAvatarPageController(eventBus, appCtx)

        fun homePageController() = home
        fun createAvatarPageController() = createAvatar
        fun featurePageController() = feature
        fun controlSubPageController() = controlSub
        fun cameraController() = utils
        fun getControlNavPageController() = controlNav
        fun getVirtualBackgroundPageController() = virtualBackground
        fun getVideoFilterPageController() = videoFilter
        fun getStudioEffectsPageController() = studioEffects
        fun getAvatarPageController() = avatar
    }

    private var engine: Engine? = null

    fun log(tag: String, msg: String) = ZmLog.d(tag, msg)

    fun logi(tag: String, msg: String) = ZmLog.i(tag, msg)

    fun useAvatarEngine(): Engine = engine ?: Engine(AppContextProvider.getContext()).also { engine = it }

    fun getControllerProvider(): Engine = useAvatarEngine()

    fun getPageControllers(): Engine = useAvatarEngine()

    // The avatar maker opens on its page, any other host on the home page.
    fun createPage(host: CaptionHost): ZmAbsComposePage {
        val start = if (host is ZmCreateCustomized3DAvatarActivity) ZmCreateAvatarPage.className else VideoEffectsHomePage.CLASS_NAME
        return ZmVideoEffectsPage(ZmVideoEffectsPageController(start, AppContextProvider.getContext()), host, null)
    }

    // The AI background resources of the screen, released when it closes.
    fun getAiVbResources(): VideoEffectsSource? = engine?.source
}
