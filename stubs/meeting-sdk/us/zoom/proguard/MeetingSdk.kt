// Stands in for a missing part of the meeting SDK: the native meeting engine as the in-meeting pages reach it.
// There is no engine here: it sends no events of its own and keeps the settings that the pages write in memory.
package us.zoom.proguard

class MeetingSdk {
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
    private val confInstInfo = ConfInstInfo()
    private val confStatus = Observers<ConfStatusListener>()
    private val meetingStatus = Observers<MeetingStatusListener>()

    private fun flag(name: String, type: Int) = flags["$name:$type"] ?: false
    private fun setFlag(name: String, type: Int, value: Boolean): Boolean {
        flags["$name:$type"] = value
        return true
    }

    inner class EventSource {
        fun getConfStatusEvent() = confStatus
        fun getMeetingStatusEvent() = meetingStatus
    }

    inner class MeetingComponent {
        fun getConfStatusObserver() = confStatus
    }

    inner class Callbacks {
        fun confStatus() = confStatus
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
    }

    inner class ConfInst {
        fun getActiveConf() = confInstInfo.confInstType
        fun getMainConf() = confInstInfo.confInstType
        fun confApi() = ConfApi()
        fun meetingApi() = ConfApi()
    }

    inner class ConfApi {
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
    fun callbacks() = Callbacks()
    fun getDataSource() = DataSource()
    fun inMeeting() = InMeeting()
    fun api() = Api()
}
