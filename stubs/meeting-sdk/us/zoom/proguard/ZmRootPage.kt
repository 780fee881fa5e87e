// Stands in for a missing part of the meeting SDK: the meeting screen's main area: a tap on it shows or hides the control bars; its popup page lies over it.
// It shows the scene that the scene manager picks: the share viewer's own page, or the pager over the others, with a webinar's reactions over it.
package us.zoom.proguard

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import us.zoom.component.businessline.meeting.api.enums.IZmMeetingScene
import us.zoom.component.businessline.meeting.layout.common.controller.ZmMeetingPopupPageController
import us.zoom.component.businessline.meeting.layout.common.controller.ZmMeetingAlertPageController
import us.zoom.component.businessline.meeting.layout.common.page.ZmMeetingAlertPage
import us.zoom.component.businessline.meeting.layout.common.page.ZmMeetingPopupPage
import us.zoom.component.businessline.meeting.layout.phone.page.scene.ZmMeetingScenePage
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController
import us.zoom.component.sdk.meetingsdk.ZmMeetingSDKMgr
import us.zoom.component.businessline.meeting.feature.reaction.webinar.compose.WebinarReaction

class ZmRootPage(private val controller: Controller, host: CaptionHost, parent: ZmAbsComposePage?) :
    ZmAbsComposePage(controller, host, parent) {
    class Controller(private val appContext: Context) : ZmAbsComposePageController() {
        val scenes = ApiProvider.meetingApi().meetingSceneProviders()
        val sceneController = SceneController(appContext, scenes.sceneManager)
        val popupPageController = ZmMeetingPopupPageController(ZmMeetingSDKMgr.getInstance().meetingSdk(), ApiProvider.getEventBus(), appContext)

        override fun getContext(): Context = appContext

        val alertPageController = ZmMeetingAlertPageController(ZmMeetingSDKMgr.getInstance().meetingSdk(), ApiProvider.getEventBus(), appContext)

        override fun onPrepare() {
            super.onPrepare()
            popupPageController.listenToPopupEvents(clearScope)
            alertPageController.listenToDialogEvents(clearScope)
            alertPageController.listenToTranscriptDialogEvents(clearScope)
        }

        fun onContentClick() {
            ApiProvider.getEventBus().emitCustomEventInScope(activeScope, CustomEvent.ToggleControlPanel)
        }
    }

    init {
        childPages = linkedMapOf(
            SCENE_ROUTE to ZmMeetingScenePage(controller.sceneController, host, this),
            POPUP_ROUTE to ZmMeetingPopupPage(controller.popupPageController, host, this),
            ALERT_ROUTE to ZmMeetingAlertPage(controller.alertPageController, host, this),
            SHARE_VIEWER_ROUTE to ShareViewerScenePage(controller.scenes.shareViewerSceneSource(), controller.scenes.gallerySceneSource(), host, this),
        )
    }

    @Composable
    override fun MainPage() {
        super.MainPage()
        Box(Modifier.fillMaxSize().background(Color.Black).clickable { controller.onContentClick() }) {
            val scene by controller.scenes.sceneManager.sceneFlow.collectAsStateWithLifecycle()
            if (scene == IZmMeetingScene.ShareViewer) {
                childPages?.get(SHARE_VIEWER_ROUTE)?.MainPage()
            } else {
                LaunchedEffect(scene) { controller.sceneController.showScene(scene) }
                childPages?.get(SCENE_ROUTE)?.MainPage()
            }
            // A webinar's reactions rise over the scene.
            WebinarReaction(Modifier.fillMaxSize())
            childPages?.get(POPUP_ROUTE)?.MainPage()
            childPages?.get(ALERT_ROUTE)?.MainPage()
        }
    }

    private companion object {
        const val SCENE_ROUTE = "scene_route"
        const val POPUP_ROUTE = "popup_route"
        const val ALERT_ROUTE = "alert_route"
        const val SHARE_VIEWER_ROUTE = "share_viewer_route"
    }
}
