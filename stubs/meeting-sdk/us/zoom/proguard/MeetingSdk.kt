// Stands in for a missing part of the meeting SDK: the meeting engine as the in-meeting screens reach it. Without the engine it keeps its users and
// listeners in memory and reports only what it is told; the settings that the pages write are kept in memory too.
package us.zoom.proguard

class MeetingSdk {
    class WaitingRoomApi {
        private val waitingUsers = mutableMapOf<ConfInstKey, List<UserInfo>>()

        fun getWaitingUsers(confInstInfo: ConfInstInfo): List<UserInfo> = waitingUsers[confInstInfo.getConfInstKey()].orEmpty()

        fun setWaitingUsers(confInstInfo: ConfInstInfo, users: List<UserInfo>) {
            waitingUsers[confInstInfo.getConfInstKey()] = users
        }
    }

    class UserApi {
        private val waitingRoomApi = WaitingRoomApi()

        fun waitingRoomApi(): WaitingRoomApi = waitingRoomApi

        // The users in the meeting; the engine's list is empty without it.
        fun getUsers(confInstInfo: ConfInstInfo): List<UserInfo> = emptyList()
    }

    class UserHelper {
        fun isSameUser(first: UserInfo, second: UserInfo): Boolean = first.userID == second.userID
    }

    class ConfApi {
        private val userApi = UserApi()
        private val userHelper = UserHelper()

        fun userApi(): UserApi = userApi

        fun userHelper(): UserHelper = userHelper
    }

    inner class Callbacks {
        private val userCallbacks = Observable2<ConfStatusListener>()

        fun userCallbacks(): Observable2<ConfStatusListener> = userCallbacks

        fun confStatus(): Observable2<ConfStatusListener> = confStatus.liveData()
    }

    class ConfStatus {
        private val listeners = Observable2<ConfStatusListener>()

        fun liveData(): Observable2<ConfStatusListener> = listeners
    }

    // Commands to the engine about a user (52 admits one from the waiting room); nobody carries them out here.
    class CommandApi {
        fun sendUserCommand(confInstInfo: ConfInstInfo, cmd: Int, userID: Long): Boolean = false
    }

    // The engine's video layout; without the engine nobody's video is laid out.
    class LayoutProvider {
        fun getVideoUsers(confInstInfo: ConfInstInfo, includeSelf: Boolean, selfFirst: Boolean, limit: Int, excluded: List<Long>): List<VideoUser> =
            emptyList()
    }

    class VideoProviders {
        private val layoutProvider = LayoutProvider()

        fun layoutProvider(): LayoutProvider = layoutProvider
    }

    class ConfInsts {
        fun getConfInstInfo(confInstType: Int, instanceId: Int): ConfInstInfo = ConfInstInfo(confInstType)
    }

    class Providers {
        private val confInsts = ConfInsts()
        private val video = VideoProviders()

        fun confInsts(): ConfInsts = confInsts

        fun video(): VideoProviders = video
    }

    class Sinks {
        private val videoOrderListeners = Observable2<VideoOrderListener>()

        fun videoOrderListeners(): Observable2<VideoOrderListener> = videoOrderListeners
    }

    class ConfService {
        // The main meeting instance.
        fun getConfInstInfo(): ConfInstInfo = ConfInstInfo(1)
    }

    class MeetingService {
        private val confService = ConfService()

        fun getConfService(): ConfService = confService
    }

    private val meetingService = MeetingService()

    fun getMeetingService(): MeetingService = meetingService

    private val providers = Providers()
    private val sinks = Sinks()

    fun providers(): Providers = providers

    fun sinks(): Sinks = sinks

    private val confApi = ConfApi()
    private val callbacks = Callbacks()
    private val commandApi = CommandApi()
    val confStatus = ConfStatus()
    private val confContext = ConfContext()

    fun confContext(): ConfContext = confContext

    fun confApi(): ConfApi = confApi

    fun callbacks(): Callbacks = callbacks

    fun commandApi(): CommandApi = commandApi

    // The observers of one engine event.
    class Observers<T> {
        private val listeners = mutableListOf<T>()

        fun observe(listener: T) {
            if (listener !in listeners) listeners.add(listener)
        }

        fun unobserve(listener: T) {
            listeners.remove(listener)
        }

        fun forEach(block: (T) -> Unit) = listeners.toList().forEach(block)
    }

    private val flags = mutableMapOf<String, Boolean>()
    private val confInstInfo = ConfInstInfo(1)
    private val meetingStatus = Observers<MeetingStatusListener>()

    private fun flag(name: String, type: Int) = flags["$name:$type"] ?: false
    private fun setFlag(name: String, type: Int, value: Boolean): Boolean {
        flags["$name:$type"] = value
        return true
    }

    inner class EventSource {
        fun getConfStatusEvent() = confStatus.liveData()
        fun getMeetingStatusEvent() = meetingStatus
    }

    inner class MeetingComponent {
        fun getConfStatusObserver() = confStatus.liveData()
    }

    inner class DataSource {
        fun getInterpretationSource() = this
        fun getInterpretationRepository() = this
        fun getConfInstSource() = this

        // No interpretation runs without the engine.
        fun shouldShowVoiceTranslationSetting(confInstType: Int) = false
        fun getCurrentConfInstType() = confInstInfo.confInstType
    }

    inner class InMeeting {
        fun conf() = Conf()
        fun share() = Share()
    }

    inner class Conf {
        fun confInstInfo() = confInstInfo
        fun settings() = Settings()
    }

    inner class Settings {
        fun isMeetingPluginEnabled(info: ConfInstInfo) = flag("plugin", info.confInstType)
        fun setMeetingPluginEnabled(info: ConfInstInfo, enabled: Boolean) = setFlag("plugin", info.confInstType, enabled)
        fun isAnnotationDisableLocked(info: ConfInstInfo) = false
        fun video() = Video()
        fun isPlayChatRaiseHandSound(confNo: Int) = flag("chatRaiseHandSound", confNo)
        fun isQaEnabled(confNo: Int) = flag("qa", confNo)
        fun setQaEnabled(confNo: Int, enabled: Boolean) = setFlag("qa", confNo, enabled)
        fun isWebinarReactionsEnabled(confNo: Int) = flag("webinarReactions", confNo)
        fun setWebinarReactionsEnabled(confNo: Int, enabled: Boolean) = setFlag("webinarReactions", confNo, enabled)
        fun isMuteOnEntry(confNo: Int) = flag("muteOnEntry", confNo)
        fun setMuteOnEntry(confNo: Int, mute: Boolean) = setFlag("muteOnEntry", confNo, mute)
    }

    // A host's view of the meeting: commands it sends, what it may change, the meeting's settings.
    inner class ConfContext {
        fun confStatusObserver(): Observable2<ConfStatusListener> = confStatus.liveData()
        fun currentConfInst() = confInstInfo.confInstType
        fun mainConfInst() = confInstInfo.confInstType
        fun pairedConfInst() = confInstInfo.confInstType
        fun commands() = HostCommands()
        fun status() = HostStatus()
        fun settings() = Settings()
        fun confInstManager() = ConfInstManager()
    }

    // Commands that only the engine carries out report false; the switches the host flips are kept.
    inner class HostCommands {
        fun isPlayJoinLeaveSound(confNo: Int) = flag("joinLeaveSound", confNo)
        fun setPlayJoinLeaveSound(confNo: Int, play: Boolean) = setFlag("joinLeaveSound", confNo, play)
        fun sendCommand(confNo: Int, command: Int) = false
        fun setFocusMode(confNo: Int, on: Boolean) = false
        fun setProctoringModeContext(confNo: Int, context: ByteArray) = false
    }

    // Without the engine this user holds no host rights, so nothing may be changed.
    inner class HostStatus {
        fun canPlayRaiseHandSound(confNo: Int) = false
        fun isQaHidden(confNo: Int) = true
        fun canEnableWebinarReactions(confNo: Int) = false
        fun canEditTopic(confNo: Int) = false
        fun isTopicEditAllowed(confNo: Int) = false
    }

    inner class Audio {
        fun settings() = Settings()
    }

    inner class Users {
        fun info() = this
        fun getDisplayName(user: UserInfo): String? = user.screenName.ifEmpty { null }
    }

    inner class Share {
        fun annotation() = Annotation()
    }

    inner class Annotation {
        fun isOthersAnnotationDisabled(info: ConfInstInfo) = flag("annoDisabled", info.confInstType)
        fun setDisableOthersAnnotation(info: ConfInstInfo, disable: Boolean) = setFlag("annoDisabled", info.confInstType, disable)
        fun isShowAnnotatorName(info: ConfInstInfo) = flag("annotatorName", info.confInstType)
        fun setShowAnnotatorName(info: ConfInstInfo, show: Boolean) = setFlag("annotatorName", info.confInstType, show)
    }

    inner class Api {
        fun confInst() = ConfInst()
        fun settings() = Settings()
        fun conf() = ConfContext()
        fun audio() = Audio()
        fun users() = Users()
    }

    inner class ConfInst {
        fun getActiveConf() = confInstInfo.confInstType
        fun getMainConf() = confInstInfo.confInstType
        fun confApi() = ConfInstApi()
        fun meetingApi() = ConfInstApi()
    }

    inner class ConfInstApi {
        fun isStopIncomingVideoEnabled(type: Int) = false
        fun isDisplayParticipantLocalTimeEnabled(type: Int) = false
        fun isShowParticipantLocalTime(type: Int) = flag("localTime", type)
        fun setShowParticipantLocalTime(type: Int, show: Boolean) = setFlag("localTime", type, show)
        fun isViewOnlyMeeting(type: Int) = false
    }

    inner class Video {
        fun isPortraitLightingOn(type: Int) = flag("portraitLighting", type)
        fun setPortraitLightingOn(type: Int, on: Boolean) = setFlag("portraitLighting", type, on)
        fun setHideNoVideo(type: Int, hide: Boolean) = setFlag("hideNoVideo", type, hide)
        fun isStopIncomingVideoOn(type: Int) = flag("stopIncomingVideo", type)
        fun setStopIncomingVideoOn(type: Int, on: Boolean) = setFlag("stopIncomingVideo", type, on)
    }

    fun getEventSource() = EventSource()
    fun getMeetingComponent() = MeetingComponent()
    fun getDataSource() = DataSource()
    fun inMeeting() = InMeeting()
    fun api() = Api()

    // The meeting instances as the status bar reads them: the current one and its id.
    inner class ConfInstManager {
        fun currentConfInst(): ConfInstInfo? = confInstInfo
        fun currentConfId(): Int = confInstInfo.confInstType
    }

    private val captionEvents = Observers<MeetingStatusListener>()

    inner class ConfEvents {
        fun confStatusSource(): Observable2<ConfStatusListener> = confStatus.liveData()
    }

    inner class ConfModule {
        fun getCaptionEventSource(): Observers<MeetingStatusListener> = captionEvents
    }

    fun confEvents() = ConfEvents()
    fun getConfModule() = ConfModule()
}
