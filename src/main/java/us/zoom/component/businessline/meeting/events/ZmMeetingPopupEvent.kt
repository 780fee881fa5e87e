package us.zoom.component.businessline.meeting.events

import androidx.compose.runtime.internal.StabilityInferred
import us.zoom.proguard.UserInfo

/**
 * Every subtype carries an Action, so one type both shows and dismisses its popup; observers tell
 * popups apart by subtype.
 */
@StabilityInferred(parameters = 1)
sealed class ZmMeetingPopupEvent {

    abstract val action: Action

    enum class Action {
        SHOW,
        DISMISS
    }

    @StabilityInferred(parameters = 1)
    class SpeakingLanguagePopup(override val action: Action) : ZmMeetingPopupEvent()

    @StabilityInferred(parameters = 1)
    class ActionPopupEventB(override val action: Action) : ZmMeetingPopupEvent()

    @StabilityInferred(parameters = 1)
    class ActionPopupEventC(override val action: Action) : ZmMeetingPopupEvent()

    @StabilityInferred(parameters = 1)
    class ActionPopupEventD(override val action: Action) : ZmMeetingPopupEvent()

    /**
     * userInfo is nullable, so observers must handle SHOW or DISMISS arriving without one.
     */
    @StabilityInferred(parameters = 0)
    class UserInfoPopupEvent(
        override val action: Action,
        val userInfo: UserInfo?
    ) : ZmMeetingPopupEvent()

    @StabilityInferred(parameters = 1)
    class ActionPopupEventF(override val action: Action) : ZmMeetingPopupEvent()

    @StabilityInferred(parameters = 1)
    class ActionPopupEventG(override val action: Action) : ZmMeetingPopupEvent()

    @StabilityInferred(parameters = 1)
    class ActionPopupEventH(override val action: Action) : ZmMeetingPopupEvent()

    class SpeakingLanguage(override val action: Action) : ZmMeetingPopupEvent()

    class Translation(override val action: Action) : ZmMeetingPopupEvent()
}
