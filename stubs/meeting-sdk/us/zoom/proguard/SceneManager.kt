// Stands in for a missing part of the meeting SDK: the in-meeting scene manager: which scene shows, kept in memory.
package us.zoom.proguard

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import us.zoom.component.businessline.meeting.api.enums.IZmMeetingScene

class SceneManager {
    private val scene = MutableStateFlow(IZmMeetingScene.Speaker)
    var refreshCount = 0
        private set

    val sceneFlow: StateFlow<IZmMeetingScene> = scene

    fun currentScene(): IZmMeetingScene = scene.value

    // nativeSync would tell the engine as well; there is none here.
    fun switchScene(scene: IZmMeetingScene, nativeSync: Boolean = false) {
        this.scene.value = scene
    }

    fun refreshScene() {
        refreshCount++
    }
}
