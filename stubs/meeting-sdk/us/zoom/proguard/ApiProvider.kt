// Stands in for a missing part of the meeting SDK: the in-meeting service locator: the meeting's main scope and its event bus.
package us.zoom.proguard

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import us.zoom.component.businessline.meeting.events.ZmMeetingEventBus

object ApiProvider {
    private val mainScope: CoroutineScope = MainScope()
    private val eventBus: EventBus2 = ZmMeetingEventBus()

    val instance: ApiProvider get() = this

    // Which user the meeting's popup is about.
    class PopupRepository {
        private var popupUserID: Long? = null

        fun setPopupUserID(userID: Long?) {
            popupUserID = userID
        }
    }

    class UserModule {
        private val popupRepository = PopupRepository()

        fun getPopupRepository(): PopupRepository = popupRepository
    }

    class MeetingService {
        private val userModule = UserModule()

        fun getUserModule(): UserModule = userModule
    }

    private val meetingService = MeetingService()
    private val meetingComponent by lazy { MeetingComponent(AppContextProvider.getContext()) }

    fun getMeetingService(): MeetingService = meetingService

    fun meetingComponent(): MeetingComponent = meetingComponent

    val audioOutputDataSource = AudioOutputDataSource()

    private val meetingApi by lazy { MeetingApi(AppContextProvider.getContext()) }

    fun meetingApi(): MeetingApi = meetingApi

    fun mainScope(): CoroutineScope = mainScope

    fun getEventBus(): EventBus2 = eventBus
}
