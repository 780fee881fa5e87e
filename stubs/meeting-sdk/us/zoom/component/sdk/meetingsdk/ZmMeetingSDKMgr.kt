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

        fun conf(): Conf = getInstance().conf()
    }

    private val meetingModule = MeetingModule()

    fun getMeetingModule(): MeetingModule = meetingModule

    // Whether this user shares something; without the engine nothing is shared.
    class SharingStatusController {
        fun isSharing(type: us.zoom.proguard.ShareType): Boolean = false
    }

    class MeetingService {
        private val sharingStatusController = SharingStatusController()

        @get:JvmName("meetingInfoManagerValue") val meetingInfoManager = us.zoom.proguard.MeetingInfoManager()
        private val meetingLinkProvider = us.zoom.proguard.MeetingLinkProvider()
        private val confTimerApi = us.zoom.proguard.ConfTimerApi()

        fun getMeetingInfoManager(): us.zoom.proguard.MeetingInfoManager = meetingInfoManager

        fun getMeetingLinkProvider(): us.zoom.proguard.MeetingLinkProvider = meetingLinkProvider

        fun getConfTimerApi(): us.zoom.proguard.ConfTimerApi = confTimerApi

        // The main meeting instance.
        fun getConfInstInfo(): us.zoom.proguard.ConfInstInfo = us.zoom.proguard.ConfInstInfo(1)

        fun getConfStatusObserver(): us.zoom.proguard.Observable2<us.zoom.proguard.ConfStatusListener> = getInstance().meetingSdk().confStatus.liveData()

        fun getSharingStatusController(): SharingStatusController = sharingStatusController

        @get:JvmName("confInstInfoValue") val confInstInfo: us.zoom.proguard.ConfInstInfo get() = getConfInstInfo()
        val currentConfInstInfo: us.zoom.proguard.ConfInstInfo get() = getConfInstInfo()
    }

    @get:JvmName("meetingServiceValue") val meetingService = MeetingService()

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

        val interpreter = us.zoom.proguard.Observable2<us.zoom.proguard.AiInterpreterSink>()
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

        // The disclaimers that apps attached to the meeting ask for; without the engine there are none.
        fun isValidDisclaimer(confInstInfo: us.zoom.proguard.ConfInstInfo, disclaimerId: String): Boolean = false
        fun getDisclaimerIds(confInstInfo: us.zoom.proguard.ConfInstInfo): List<String?>? = null
        fun getDisclaimerInfo(confInstInfo: us.zoom.proguard.ConfInstInfo, disclaimerId: String): ByteArray? = null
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

        fun confContext() = instance.meetingSdk().confContext()

        private val eventManager = EventManager()

        // Where listeners to the engine's meeting instances sign up.
        @JvmStatic fun getEventManager(): EventManager = eventManager

        @JvmStatic fun getSinkRegistry(): SinkRegistry = instance.sinkRegistry

        private val meetingSdkApi = MeetingSdkApi()
        private val sdkScope = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.SupervisorJob() + kotlinx.coroutines.Dispatchers.Main)

        @JvmStatic fun getMeetingApi(): MeetingSdkApi = meetingSdkApi
        @JvmStatic fun getSdkScope(): kotlinx.coroutines.CoroutineScope = sdkScope

        private val confInst = ConfInst()
        private val sdkApi = SdkApi()

        // The engine's meeting and share status notifications to the share manager.
        @JvmStatic fun getConfInst(): ConfInst = confInst

        @JvmStatic fun getSdkApi(): SdkApi = sdkApi

        @get:JvmName("sessionValue") val session = us.zoom.proguard.MeetingSession()

        @JvmStatic fun getSession(): us.zoom.proguard.MeetingSession = session
    }

    fun meetingModule(): MeetingModule = meetingModule

    // The renderer engine's key renderer, through which the video views' key units draw; no native renderer stands behind it.
    class KeyRenderer

    class RenderModule {
        private val keyRenderer = KeyRenderer()

        fun getKeyRenderer(): KeyRenderer = keyRenderer
    }

    private val renderModule = RenderModule()

    fun getRenderModule(): RenderModule = renderModule

    class EventManager {
        // The engine's meeting-instance events: its listeners hear a change or the end of an instance.
        private val confInstEvent = us.zoom.proguard.Observable2<us.zoom.proguard.ConfInstObserver>()

        fun getConfInstEvent(): us.zoom.proguard.Observable2<us.zoom.proguard.ConfInstObserver> = confInstEvent
    }

    class ConfInstManager {
        fun getCurrentConfInstInfo(): us.zoom.proguard.ConfInstInfo = getInstance().getMeetingService().getConfInstInfo()

        val confInstInfo: us.zoom.proguard.ConfInstInfo get() = getCurrentConfInstInfo()
    }

    private val confInstManager = ConfInstManager()

    fun getConfInstManager(): ConfInstManager = confInstManager

    // The engine's AI Companion: it keeps which features were started and which a participant asked the host for.
    class AiCompanionService {
        var started: us.zoom.proguard.AiSettingsSnapshot? = null
            private set
        var askedHost: us.zoom.proguard.AiSettingsSnapshot? = null
            private set

        fun startAICompanion(confInstInfo: us.zoom.proguard.ConfInstInfo, question: Boolean, summary: Boolean, newTranscript: Boolean) {
            started = us.zoom.proguard.AiSettingsSnapshot(question, summary, newTranscript)
        }

        fun askHostToStartAICompanion(confInstInfo: us.zoom.proguard.ConfInstInfo, question: Boolean, summary: Boolean, newTranscript: Boolean) {
            askedHost = us.zoom.proguard.AiSettingsSnapshot(question, summary, newTranscript)
        }

        fun stopAICompanion(confInstInfo: us.zoom.proguard.ConfInstInfo, question: Boolean, summary: Boolean) {
            started = started?.let { it.copy(question = it.question && !question, summary = it.summary && !summary,
                newTranscript = it.newTranscript && !summary) }?.takeIf { it.question || it.summary }
        }
    }

    class FeatureManager {
        private val aiCompanionService = AiCompanionService()

        fun getAiCompanionService(): AiCompanionService = aiCompanionService
    }

    private val featureManager = FeatureManager()

    fun getFeatureManager(): FeatureManager = featureManager

    // The current meeting instance under the name the AI interpreter reads it by.
    val confContext: ConfInstManager get() = confInstManager

    class AiInterpreter {
        val settings = us.zoom.proguard.AiInterpreterSettings()
    }

    val aiInterpreter = AiInterpreter()

    // Where the meeting reports what became of the engine's toasts (shown, clicked, closed).
    class ToastReporter {
        val reports = mutableListOf<Pair<String, com.belrozo.videobox.confapp.ConfAppProtos.ZmZpnsToastProto>>()

        fun onShown(toast: com.belrozo.videobox.confapp.ConfAppProtos.ZmZpnsToastProto) { reports += "shown" to toast }
        fun onClicked(toast: com.belrozo.videobox.confapp.ConfAppProtos.ZmZpnsToastProto) { reports += "clicked" to toast }
        fun onClosed(toast: com.belrozo.videobox.confapp.ConfAppProtos.ZmZpnsToastProto) { reports += "closed" to toast }
    }

    class Settings {
        val reporter = ToastReporter()
    }

    val settings = Settings()

    // The hub's parts as the share flow reaches them.
    val effectManager = EffectManager()
    private val confModule = ConfModule()
    private val shareModule = ShareModuleApi()

    val confStatus: us.zoom.proguard.Observable2<us.zoom.proguard.ConfStatusListener> get() = getConfStatusNotifier()
    fun confModule(): ConfModule = confModule
    fun getShareModule(): ShareModuleApi = shareModule

    class ConfInst {
        private val shareStatusNotifier = us.zoom.proguard.Observable2<us.zoom.proguard.ShareStateHolder>()

        fun getConfStatusNotifier(): us.zoom.proguard.Observable2<us.zoom.proguard.ConfStatusListener> = getInstance().meetingSdk().confStatus.liveData()

        fun getShareStatusNotifier(): us.zoom.proguard.Observable2<us.zoom.proguard.ShareStateHolder> = shareStatusNotifier
    }

    // The engine's share API: without the engine a share source has no name.
    class ShareHelper {
        fun getShareSourceName(request: us.zoom.proguard.ShareSourceRequest): String = ""
    }

    class ShareApi {
        private val shareHelper = ShareHelper()

        fun getShareHelper(): ShareHelper = shareHelper
    }

    class SdkApi {
        private val shareApi = ShareApi()

        fun getShareApi(): ShareApi = shareApi
    }

    private val shareSourceListeners = us.zoom.proguard.Observable2<us.zoom.proguard.ShareSourceListener>()

    // The listeners of the viewed share source's changes.
    fun shareViewModel(): us.zoom.proguard.Observable2<us.zoom.proguard.ShareSourceListener> = shareSourceListeners

    // The meeting's APIs as the app-access notices reach them.
    class MeetingApis {
        private val sessionApi = SessionApi()

        fun getSessionApi(): SessionApi = sessionApi

        fun getConfInstApi(): ConfInstApi = confinstAPI

        fun getConfInstType(): Int = 1
    }

    // The kind of session a meeting instance runs (0, a plain meeting, without the engine).
    class SessionApi {
        fun getSessionType(confInstType: Int): Int = 0
    }

    private val meetingApis = MeetingApis()

    fun getMeetingApis(): MeetingApis = meetingApis

    // The engine's data and meeting-instance modules as the participant list reads them.
    private val dataModule = us.zoom.proguard.DataModule()

    fun getDataModule(): us.zoom.proguard.DataModule = dataModule

    private val confInstModule = us.zoom.proguard.ConfInstModule()

    fun getConfInstModule(): us.zoom.proguard.ConfInstModule = confInstModule
}


// Without the engine no video effect is applied, the meeting disables neither screen nor desktop share, and share
// audio and attendee annotation follow what was last set.
class CaptureEffectStateStore {
    fun isVideoEffectsApplied(confInstInfo: us.zoom.proguard.ConfInstInfo): Boolean = false
}

class EffectManager {
    val captureEffectStateStore = CaptureEffectStateStore()
}

class MeetingControl {
    fun isScreenShareDisabled(confInstInfo: us.zoom.proguard.ConfInstInfo): Boolean = false
    fun isShareDesktopDisabled(confInstInfo: us.zoom.proguard.ConfInstInfo): Boolean = false
}

class ConfModule {
    private val meetingControl = MeetingControl()
    fun meetingControl(): MeetingControl = meetingControl
    fun confInstInfo(): us.zoom.proguard.ConfInstInfo = ZmMeetingSDKMgr.getMeetingService().getConfInstInfo()
}

/** Share audio and attendee annotation per meeting instance, kept in memory. */
class AnnotationService {
    private val sharingAudio = mutableSetOf<Int>()
    private val attendeeAnnotateDisabled = mutableSetOf<Int>()

    fun isSharingAudio(info: us.zoom.proguard.ConfInstInfo): Boolean = info.confInstType in sharingAudio
    fun isShareAudioLocked(info: us.zoom.proguard.ConfInstInfo): Boolean = false
    fun getShareAudioType(info: us.zoom.proguard.ConfInstInfo): Int = 0
    fun enableShareAudio(info: us.zoom.proguard.ConfInstInfo, audioType: Int, enable: Boolean): Boolean {
        if (enable) sharingAudio.add(info.confInstType) else sharingAudio.remove(info.confInstType)
        return true
    }
    fun isAttendeeAnnotateDisabled(info: us.zoom.proguard.ConfInstInfo): Boolean = info.confInstType in attendeeAnnotateDisabled
    fun setAttendeeAnnotateDisabled(info: us.zoom.proguard.ConfInstInfo, disabled: Boolean) {
        if (disabled) attendeeAnnotateDisabled.add(info.confInstType) else attendeeAnnotateDisabled.remove(info.confInstType)
    }
}

class ShareModuleApi {
    private val annotationService = AnnotationService()
    fun getAnnotationService(): AnnotationService = annotationService
}

class MeetingSdkApi {
    private val shareSendObservable = us.zoom.proguard.Observable2<us.zoom.proguard.ShareSendCallback>()
    fun getShareSendObservable(): us.zoom.proguard.Observable2<us.zoom.proguard.ShareSendCallback> = shareSendObservable
}


