/*
 * Subclasses the customized 3D avatar creation activity to pin its night mode: the dark mode
 * recreate hook does nothing, and attachBaseContext fixes the delegate's local night mode.
 */
package us.zoom.zclips.data.videoeffects

import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred

import us.zoom.feature.videoeffects.ui.avatar.customized.ZmCreateCustomized3DAvatarActivity

@StabilityInferred(parameters = 0)
class ZClipsCreateCustomized3DAvatarActivity : ZmCreateCustomized3DAvatarActivity() {

    override fun recreateForDarkMode(uiMode: Int) {
        // 不随深色模式切换而重建
    }

    override fun attachBaseContext(newBase: Context?) {
        // Set before super.attachBaseContext so the value is already in place when the base
        // context attaches.
        delegate.localNightMode = 2
        super.attachBaseContext(newBase)
    }
}
