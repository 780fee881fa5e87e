// Stands in for a missing part of the meeting SDK: the meeting's scenes, what drives each of them and the scene manager that
// picks the one that shows.
package us.zoom.proguard

import android.content.Context
import us.zoom.component.businessline.meeting.feature.scene.gallery.controller.ZmGalleryPageController
import us.zoom.component.businessline.meeting.feature.scene.shareviewer.controller.ZmShareViewerPageController
import us.zoom.component.sdk.meetingsdk.ZmMeetingSDKMgr

class MeetingSceneProviders(private val appContext: Context) {
    private val gallery by lazy {
        ZmGalleryPageController(ZmMeetingSDKMgr.getInstance().meetingSdk(), ApiProvider.getEventBus(), appContext)
    }

    fun blankSceneSource() = ScenePage.Source(appContext, "")

    fun driverSceneSource() = ScenePage.Source(appContext, "Driving")

    fun primarySceneSource() = ScenePage.Source(appContext, "Speaker")

    fun aslSceneSource() = ScenePage.Source(appContext, "Sign language")

    fun gallerySceneSource(): ZmGalleryPageController = gallery

    val sceneManager = SceneManager()

    private val shareViewer by lazy {
        ZmShareViewerPageController(
            appContext, ZmMeetingSDKMgr.getInstance().meetingSdk(), sceneManager, ApiProvider.getEventBus(), ApiProvider.mainScope(),
        )
    }

    fun shareViewerSceneSource(): ZmShareViewerPageController = shareViewer
}
