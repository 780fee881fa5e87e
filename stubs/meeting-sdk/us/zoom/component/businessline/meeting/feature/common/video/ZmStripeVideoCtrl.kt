// Stands in for a missing part of the meeting SDK: the video stripe beside the shared content; the renderer is absent, so it only knows
// whether it is prepared.
package us.zoom.component.businessline.meeting.feature.common.video

import kotlinx.coroutines.CoroutineScope
import us.zoom.proguard.EventBus2
import us.zoom.proguard.MeetingSdk

class ZmStripeVideoCtrl(private val sdk: MeetingSdk, private val eventBus: EventBus2, private val scope: CoroutineScope) {
    var isPrepared = false
        private set

    fun prepare() {
        isPrepared = true
    }

    fun clear() {
        isPrepared = false
    }
}
