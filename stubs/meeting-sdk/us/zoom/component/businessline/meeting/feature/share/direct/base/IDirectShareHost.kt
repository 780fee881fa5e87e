// Stands in for a missing part of the meeting SDK: what direct share runs in (its scope, UI state and notifications).
package us.zoom.component.businessline.meeting.feature.share.direct.base

import kotlinx.coroutines.CoroutineScope
import us.zoom.proguard.DirectShareNotification
import us.zoom.proguard.DirectShareUiState

interface IDirectShareHost {
    val lifecycleScope: CoroutineScope?
    val uiState: DirectShareUiState
    val notification: DirectShareNotification
}
