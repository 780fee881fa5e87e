// Stands in for a missing part of the meeting SDK: which of the meeting's scenes (speaker, gallery, ...) show and which one is current; a settled swipe makes it current.
package us.zoom.proguard

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import us.zoom.component.businessline.meeting.layout.phone.page.scene.ZmMeetingScenePage
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController

class SceneController(private val appContext: Context) : ZmAbsComposePageController() {
    private val scaling = MutableStateFlow(false)
    private val sceneConfig = MutableStateFlow(
        SceneConfig(listOf(ZmMeetingScenePage.PRIMARY_SCENE, ZmMeetingScenePage.GALLERY_SCENE), ZmMeetingScenePage.PRIMARY_SCENE)
    )

    override fun getContext(): Context = appContext

    // Whether a video is being pinched to scale; the pager waits for it.
    fun scalingFlow(): StateFlow<Boolean> = scaling

    fun sceneConfigFlow(): StateFlow<SceneConfig> = sceneConfig

    fun onSceneSettled(scene: String) {
        val config = sceneConfig.value
        if (scene in config.scenes() && scene != config.currentScene()) sceneConfig.value = config.copy(currentScene = scene)
    }
}
