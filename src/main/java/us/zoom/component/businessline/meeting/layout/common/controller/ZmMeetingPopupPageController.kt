/*
 * Turns meeting popup events from the event bus into the one popup tip held in popupState. Nothing
 * is handled until listenToPopupEvents is called with a scope. A SHOW event replaces the current
 * tip. A DISMISS event clears it only if it matches the tip built from that event. User-info
 * popups also set the popup repository's user ID when shown and clear it when dismissed.
 */
package us.zoom.component.businessline.meeting.layout.common.controller

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import us.zoom.component.businessline.meeting.events.ZmMeetingPopupEvent
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController
import us.zoom.proguard.ApiProvider
import us.zoom.proguard.EventBus2
import us.zoom.proguard.MeetingSdk
import us.zoom.proguard.PopupEffect
import us.zoom.proguard.PopupState
import us.zoom.proguard.PopupTipMapper

class ZmMeetingPopupPageController(
    private val sdk: MeetingSdk,
    private val eventBus: EventBus2,
    private val appCtx: Context
): ZmAbsComposePageController() {
    companion object {
        private const val TAG = "ZmMeetingPopupPageController"
    }

    /**
     * Holds at most one tip; a PopupState built with no tip means no popup is showing.
     */
    private val _popupState = MutableStateFlow(PopupState())
    val popupState: StateFlow<PopupState> = _popupState

    private val _popupEvents = MutableSharedFlow<PopupEffect>()
    val popupEvents: SharedFlow<PopupEffect> = _popupEvents

    override fun getContext(): Context {
        return appCtx
    }

    /**
     * Returns the Job of the event bus subscription, which runs in the scope the caller passes.
     */
    fun listenToPopupEvents(scope: CoroutineScope): Job {
        return eventBus.observePopupEvents(scope) { event: ZmMeetingPopupEvent ->
            when (event) {
                is ZmMeetingPopupEvent.UserInfoPopupEvent -> {
                    when (event.action) {
                        ZmMeetingPopupEvent.Action.SHOW -> {
                            // The user ID is stored before the new tip is published, so the
                            // repository already knows the user when the popup appears.
                            ApiProvider.getMeetingService().getUserModule().getPopupRepository().setPopupUserID(event.userInfo?.userID)
                            _popupState.value = PopupState(PopupTipMapper.toPopupTip(event))
                        }
                        ZmMeetingPopupEvent.Action.DISMISS -> {
                            // Cleared on any user-info dismiss, even when the check below keeps a
                            // different tip on screen.
                            ApiProvider.getMeetingService().getUserModule().getPopupRepository().setPopupUserID(null)
                            // The tips are compared by equality. If tip A was replaced by tip B, a
                            // late DISMISS for A leaves B showing.
                            if (popupState.value.popupTip == PopupTipMapper.toPopupTip(event)) {
                                _popupState.value = PopupState()
                            }
                        }
                    }
                }
                else -> {
                    when (event.action) {
                        ZmMeetingPopupEvent.Action.SHOW -> {
                            _popupState.value = PopupState(PopupTipMapper.toPopupTip(event))
                        }
                        ZmMeetingPopupEvent.Action.DISMISS -> {
                            if (popupState.value.popupTip == PopupTipMapper.toPopupTip(event)) {
                                _popupState.value = PopupState()
                            }
                        }
                    }
                }
            }
        }
    }
}
