// Stands in for a missing part of the meeting SDK: the hub through which its screens reach the meeting engine.
package us.zoom.component.sdk.meetingsdk

class ZmMeetingSDKMgr private constructor() {
    // The meeting engine's notifications; without it nobody hears them.
    class NotificationCenter {
        fun notifyAppsDisclaimerPermission(confInstType: Int, allowed: Boolean, disclaimerId: String) {}
    }

    class MeetingModule {
        private val notificationCenter = NotificationCenter()

        fun getNotificationCenter(): NotificationCenter = notificationCenter

        // The kind of the current meeting instance; 0, the default one, without the engine.
        fun getConfInstType(): Int = 0
    }

    private val meetingModule = MeetingModule()

    fun getMeetingModule(): MeetingModule = meetingModule

    // Whether this user shares something; without the engine nothing is shared.
    class SharingStatusController {
        fun isSharing(type: us.zoom.proguard.ShareType): Boolean = false
    }

    class MeetingService {
        private val sharingStatusController = SharingStatusController()

        private val meetingInfoManager = us.zoom.proguard.MeetingInfoManager()
        private val meetingLinkProvider = us.zoom.proguard.MeetingLinkProvider()
        private val confTimerApi = us.zoom.proguard.ConfTimerApi()

        fun getMeetingInfoManager(): us.zoom.proguard.MeetingInfoManager = meetingInfoManager

        fun getMeetingLinkProvider(): us.zoom.proguard.MeetingLinkProvider = meetingLinkProvider

        fun getConfTimerApi(): us.zoom.proguard.ConfTimerApi = confTimerApi

        // The main meeting instance.
        fun getConfInstInfo(): us.zoom.proguard.ConfInstInfo = us.zoom.proguard.ConfInstInfo(1)

        fun getConfStatusObserver(): us.zoom.proguard.Observable2<us.zoom.proguard.ConfStatusListener> = getInstance().meetingSdk().confStatus.liveData()

        fun getSharingStatusController(): SharingStatusController = sharingStatusController
    }

    private val meetingService = MeetingService()

    // The meeting instances of the engine (without it only the main one, type 1) and the meeting's session.
    class Conf {
        private val sessionContext = SessionContext()

        fun mainConfInst(): Int = 1

        fun getSessionContext(): SessionContext = sessionContext
    }

    private val conf = Conf()

    // The current meeting as its dialogs reach it; with no engine there is none.
    class ConfMgr {
        fun stayAnyways(confInstInfo: us.zoom.proguard.ConfInstInfo) {}
    }

    class ConfContext {
        val confInstInfo: us.zoom.proguard.ConfInstInfo? = null
        val confMgr = ConfMgr()
    }

    class Service {
        val confContext = ConfContext()
    }

    fun conf(): Conf = conf

    private val meetingSdk = us.zoom.proguard.MeetingSdk()

    fun meetingSdk(): us.zoom.proguard.MeetingSdk = meetingSdk

    class SinkRegistry(private val sdk: us.zoom.proguard.MeetingSdk) {
        fun confStatusListeners(): us.zoom.proguard.Observable2<us.zoom.proguard.ConfStatusListener> = sdk.confStatus.liveData()
    }

    private val sinkRegistry = SinkRegistry(meetingSdk)

    // The meeting's session as the engine keeps it: the stand-in's session has no meeting item, so its own
    // settings decide; it shows the invite link and the event link.
    class Session {
        fun hasMeetingItem(sessionId: Long): Boolean = false

        fun canShowInviteLink(sessionId: Long): Boolean = true

        fun isEventUrlHidden(sessionId: Long): Boolean = false
    }

    class MeetingItem {
        fun canShowInviteLink(sessionId: Long): Boolean = true
    }

    class SessionContext {
        private val session = Session()
        private val meetingItem = MeetingItem()

        fun getSessionId(): Long = 0

        fun getSession(): Session = session

        fun getMeetingItem(): MeetingItem = meetingItem
    }


    // The engine's meeting status notifications (0 left, 8 ready) to the in-meeting screens.
    fun getConfStatusNotifier(): us.zoom.proguard.Observable2<us.zoom.proguard.ConfStatusListener> = meetingSdk.confStatus.liveData()

    fun getMeetingService(): MeetingService = meetingService

    // The engine's conference instance as the AI notice reads it: no notice, no voice-recorder mode.
    class ConfInstance {
        fun getConfInstType(): Int = 1
        fun getConfContextApi() = this
        fun getConfStatusApi() = this
        fun getAICompanionNotice(confInstType: Int): ByteArray? = null
        fun isVoiceRecorderMode(confInstType: Int): Boolean = false
    }

    class ConfInstApi {
        private val confInstance = ConfInstance()
        fun getConfInstance(): ConfInstance = confInstance
    }

    companion object {
        private val instance = ZmMeetingSDKMgr()

        @JvmStatic val confinstAPI = ConfInstApi()

        @JvmStatic fun getInstance(): ZmMeetingSDKMgr = instance

        @JvmStatic fun get(): ZmMeetingSDKMgr = instance

        @JvmStatic fun getMeetingSdk(): ZmMeetingSDKMgr = instance

        fun getMeetingService(): MeetingService = instance.meetingService

        fun getConf(): Conf = instance.conf

        // Where the engine's notification listeners sign up.
        fun sinkRegistry(): SinkRegistry = instance.sinkRegistry

        private val service = Service()

        @JvmStatic fun getService(): Service = service

        private val session = us.zoom.proguard.MeetingSession()

        @JvmStatic fun getSession(): us.zoom.proguard.MeetingSession = session
    }
}
