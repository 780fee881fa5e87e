// Stands in for a missing part of the meeting SDK: the app-wide host that direct share runs in.
package us.zoom.component.businessline.meeting.feature.share.direct.base

import kotlinx.coroutines.CoroutineScope
import us.zoom.proguard.DirectShareNotification
import us.zoom.proguard.DirectShareUiState

class DirectShareHost(override val lifecycleScope: CoroutineScope?) : IDirectShareHost {
    override val uiState = DirectShareUiState()
    override val notification = DirectShareNotification()
}
