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

        fun getSharingStatusController(): SharingStatusController = sharingStatusController
    }

    private val meetingService = MeetingService()

    // The meeting instances of the engine; without it only the main one, type 1.
    class Conf {
        fun mainConfInst(): Int = 1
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

    // The engine's meeting status notifications (0 left, 8 ready) to the in-meeting screens.
    private val confStatusNotifier = us.zoom.proguard.ConfStatusListenerList()

    fun meetingSdk(): us.zoom.proguard.MeetingSdk = meetingSdk

    fun getConfStatusNotifier(): us.zoom.proguard.ConfStatusListenerList = confStatusNotifier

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

        private val service = Service()

        @JvmStatic fun getService(): Service = service
    }
}
