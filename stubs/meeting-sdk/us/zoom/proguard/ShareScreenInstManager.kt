// Stands in for a missing part of the meeting SDK: the annotation instance of the share on screen, for the share's floating toolbar.
package us.zoom.proguard

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object ShareScreenInstManager {
    private val instConfig = MutableStateFlow<AnnoInstConfig?>(null)

    val instConfigFlow: StateFlow<AnnoInstConfig?> = instConfig

    @JvmStatic fun updateInstConfig(config: AnnoInstConfig?) {
        instConfig.value = config
    }
}
