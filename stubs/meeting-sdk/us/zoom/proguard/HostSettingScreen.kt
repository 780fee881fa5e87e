// Stands in for a missing part of the meeting SDK: the host's caption settings screen: whether participants may use
// captions and whether the caption language is locked.
package us.zoom.proguard

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import us.zoom.component.features.captions.controller.ZmHostSettingController

@Composable
internal fun HostSettingScreen(controller: ZmHostSettingController, modifier: Modifier = Modifier) {
    val state by controller.state.collectAsState()
    Column(modifier) {
        CaptionTopBar("Host caption settings", controller::navigateBack)
        CaptionSwitchRow("Allow captions", state.allowCaptions) { controller.toggleAllowCaptions() }
        CaptionSwitchRow("Lock caption language", state.lockCaptionLanguage) { controller.toggleLockCaptionLanguage() }
        state.error?.let { Text(it) }
    }
}
