// Stands in for a missing part of the meeting SDK: the status-bar manager of the engine's own meeting states; without
// the engine it has no item to show.
package us.zoom.proguard

import android.content.Context
import kotlinx.coroutines.CoroutineScope

class ZmCoreStatusManager(
    sdk: MeetingSdk,
    eventBus: EventBus2,
    activeScope: CoroutineScope,
    context: Context?,
) : BaseStatusManager("core_status")
