// Stands in for a missing part of the meeting SDK: which of the meeting's scenes (speaker, gallery, ...) show and which one is current; a settled swipe makes it current
// and tells the scene manager, whose chosen scene it shows in turn.
package us.zoom.proguard

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import us.zoom.component.businessline.meeting.api.enums.IZmMeetingScene
import us.zoom.component.businessline.meeting.layout.phone.page.scene.ZmMeetingScenePage
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController

class SceneController(private val appContext: Context, private val sceneManager: SceneManager) : ZmAbsComposePageController() {
    private val scaling = MutableStateFlow(false)
    private val sceneConfig = MutableStateFlow(
        SceneConfig(listOf(ZmMeetingScenePage.PRIMARY_SCENE, ZmMeetingScenePage.GALLERY_SCENE), ZmMeetingScenePage.PRIMARY_SCENE)
    )

    override fun getContext(): Context = appContext

    // Whether a video is being pinched to scale; the pager waits for it.
    fun scalingFlow(): StateFlow<Boolean> = scaling

    fun sceneConfigFlow(): StateFlow<SceneConfig> = sceneConfig

    fun onSceneSettled(scene: String) {
        selectPage(scene)
        SCENES[scene]?.let { sceneManager.switchScene(it) }
    }

    // Shows the pager's page of the scene that the manager picked; the manager has it already.
    fun showScene(scene: IZmMeetingScene) {
        SCENES.entries.firstOrNull { it.value == scene }?.let { selectPage(it.key) }
    }

    private fun selectPage(scene: String) {
        val config = sceneConfig.value
        if (scene in config.scenes() && scene != config.currentScene()) sceneConfig.value = config.copy(currentScene = scene)
    }

    private companion object {
        val SCENES = mapOf(ZmMeetingScenePage.PRIMARY_SCENE to IZmMeetingScene.Speaker, ZmMeetingScenePage.GALLERY_SCENE to IZmMeetingScene.Gallery)
    }
}
