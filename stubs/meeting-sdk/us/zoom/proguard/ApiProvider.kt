// Stands in for a missing part of the meeting SDK: the locator of its module APIs. Modules that need the engine are absent.
package us.zoom.proguard

import androidx.fragment.app.FragmentActivity

object ApiProvider {

    class MeetingSettingsAPI {
        class ShowMyVideoState(private val available: Boolean, private val editable: Boolean, private val on: Boolean) {
            fun isAvailable() = available
            fun isEditable() = editable
            fun isOn() = on
        }

        val showMyVideoState: ShowMyVideoState? = null
        fun isZoomRoomSettingsSectionVisible() = false
        fun notifyDisableOthersAnnotate(confInstType: Int, instanceId: Long, disable: Boolean) {}
        fun onMeetingControlsStateChanged() {}
        fun onMeetingShowTimeStateChanged() {}
    }

    class MeetingApi {
        val meetingSettingsAPI: MeetingSettingsAPI? = null

        @JvmName("meetingSettingsAPI")
        fun getMeetingSettingsAPI() = meetingSettingsAPI
    }

    // The video-effects screens are not in the build, so no effect is offered.
    class VideoEffectsApi {
        fun getEnabledFeatureTags(): List<String> = emptyList()
        fun openFeature(activity: FragmentActivity, tag: String) {}
    }

    object FeatureModules {
        fun getVideoEffectsModule() = this
        fun getVideoEffectsApi() = VideoEffectsApi()
    }

    @JvmStatic fun getFeatureModules() = FeatureModules
    @JvmStatic fun getMeetingApiProvider(): MeetingApi? = null
    @JvmStatic fun getMeetingApi(): MeetingApi? = null
    @JvmStatic fun meetingMainApi(): MeetingApi? = null
}
