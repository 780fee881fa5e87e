// Stands in for a missing part of the meeting SDK: the meeting's tips: those that the event bus shows and not yet removed, the newest last.
package us.zoom.component.businessline.meeting.layout.common.controller

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import us.zoom.component.businessline.meeting.layout.common.data.MeetingTipsID
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController
import us.zoom.proguard.EventBus2
import us.zoom.proguard.MeetingTipEvents
import us.zoom.proguard.TipModels

class ZmMeetingTipPageController(private val eventBus: EventBus2, private val appContext: Context) : ZmAbsComposePageController() {
    private val mutableTips = MutableStateFlow<List<TipModels>>(emptyList())

    val tips: StateFlow<List<TipModels>> = mutableTips

    override fun getContext(): Context = appContext

    override fun onPrepare() {
        super.onPrepare()
        eventBus.observeTipEvents(clearScope) { event ->
            when (event) {
                is MeetingTipEvents.ShowTip -> mutableTips.value = mutableTips.value.filter { it.id != event.tip.id } + event.tip
                is MeetingTipEvents.Remove -> remove(event.tipID)
            }
        }
    }

    fun remove(tipID: MeetingTipsID) {
        mutableTips.value = mutableTips.value.filter { it.id != tipID }
    }
}
