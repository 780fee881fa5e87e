// Stands in for a missing part of the meeting SDK: what the share label panel's logic runs in (its scope, the panel's
// UI state and the meeting UI around the share).
package us.zoom.component.businessline.meeting.feature.share.label_panel.base

import kotlinx.coroutines.CoroutineScope
import us.zoom.proguard.ShareLabelUiState
import us.zoom.proguard.ShareUiHolder

interface IShareLabelPanelHost {
    val lifecycleScope: CoroutineScope?
    val uiState: ShareLabelUiState
    val api: ShareUiHolder.Api?
}
