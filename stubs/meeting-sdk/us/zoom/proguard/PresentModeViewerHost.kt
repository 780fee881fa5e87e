// Stands in for a missing part of the meeting SDK: the screen that hosts the present-mode viewer: the render view's and panel's states and
// where the share unit stands.
package us.zoom.proguard

import android.graphics.Rect
import kotlinx.coroutines.flow.StateFlow

interface PresentModeViewerHost {
    val mainGlStateFlow: StateFlow<Boolean>
    val abovePanelStateFlow: StateFlow<Boolean>
    val shareUnitPositionFlow: StateFlow<Rect?>

    fun dispatch(event: PresentModeLifecycleEvent)
}
