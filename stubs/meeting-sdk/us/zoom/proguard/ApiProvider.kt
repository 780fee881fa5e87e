// Stands in for a missing part of the meeting SDK: the in-meeting service locator: the meeting's main scope, its event bus
// and its module APIs. Modules that need the engine are absent.
package us.zoom.proguard

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import us.zoom.component.businessline.meeting.events.ZmMeetingEventBus
import us.zoom.feature.videoeffects.ui.ZmMeetingVideoEffectsActivity
import us.zoom.feature.videoeffects.ui.ZmVideoEffectsFeature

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
        fun aiInterpreterService() = this
        fun interpreterMgr() = MeetingFeatureProvider.meetingFeatures().aiInterpreter().manager()
        private val captionService = CaptionService()
        fun getCaptionService(): CaptionService = captionService
        private val features = MeetingFeatures()
        fun getFeatures(): MeetingFeatures = features
    }

    private val meetingService = MeetingService()
    private val meetingComponent by lazy { MeetingComponent(AppContextProvider.getContext()) }

    fun getMeetingService(): MeetingService = meetingService

    fun meetingComponent(): MeetingComponent = meetingComponent

    val audioOutputDataSource = AudioOutputDataSource()

    private val meetingApi = MeetingApi()

    fun meetingApi(): MeetingApi = meetingApi

    fun mainScope(): CoroutineScope = mainScope

    fun scope(): CoroutineScope = mainScope

    fun getEventBus(): EventBus2 = eventBus

    fun getFeatureDisplayEventApi(): FeatureDisplayEventApi = FeatureDisplayEventApi(eventBus)

    class MeetingSettingsAPI {
        class ShowMyVideoState(private val available: Boolean, private val editable: Boolean, private val on: Boolean) {
            fun isAvailable() = available
            fun isEditable() = editable
            fun isOn() = on
        }

        val showMyVideoState: ShowMyVideoState? = null
        fun isZoomRoomSettingsSectionVisible() = false
        fun notifyDisableOthersAnnotate(confInstType: Int, instanceId: Long, disable: Boolean) =
            us.zoom.component.businessline.meeting.feature.annotate.mgr.AnnoCapabilityProvider.notifyDisableOthersAnnotate(confInstType, instanceId, disable)
        fun onMeetingControlsStateChanged() {}
        fun onMeetingShowTimeStateChanged() {}
    }

    class HostToolsAPI {
        fun startEnhanceMultishareMode(isAllowParticipantView: Boolean) {}
    }

    class MeetingApi {
        private val meetingSceneProviders by lazy { MeetingSceneProviders(AppContextProvider.getContext()) }

        fun meetingSceneProviders(): MeetingSceneProviders = meetingSceneProviders

        val meetingSettingsAPI: MeetingSettingsAPI? = null
        val hostToolsAPI: HostToolsAPI? = null

        @JvmName("meetingSettingsAPI")
        fun getMeetingSettingsAPI() = meetingSettingsAPI

        fun getFeatures(): MeetingFeatures = getMeetingService().getFeatures()
    }

    // The effects the video-effects screen offers; opening one selects its tab and starts the screen.
    class VideoEffectsApi {
        fun getEnabledFeatureTags(): List<String> = ZmVideoEffectsFeature.entries.map { it.tag }
        fun openFeature(activity: FragmentActivity, tag: String) {
            val feature = when (tag) {
                ZmVideoEffectsFeature.VIRTUAL_BACKGROUNDS.tag -> VideoEffectsController.Feature.VirtualBackground
                ZmVideoEffectsFeature.VIDEO_FILTERS.tag -> VideoEffectsController.Feature.VideoFilter
                ZmVideoEffectsFeature.AVATARS.tag -> VideoEffectsController.Feature.Avatar
                else -> return
            }
            VideoEffectsManager.useAvatarEngine().featurePageController().selectFeature(feature)
            activity.startActivity(Intent(activity, ZmMeetingVideoEffectsActivity::class.java))
        }
    }

    object FeatureModules {
        fun getVideoEffectsModule() = this
        fun getVideoEffectsApi() = VideoEffectsApi()
    }

    // The AI interpreter's service as the conference screens reach its notifications.
    object AiInterpretationApiService {
        fun getController() = this
        fun getRepository() = this
        fun getNotification(): AiInterpreterNotification = MeetingFeatureProvider.meetingFeatures().aiInterpreter().manager().notification
    }

    @JvmStatic fun getAiInterpretationApiService() = AiInterpretationApiService

    @JvmStatic fun meetingService(): MeetingService = meetingService

    @JvmStatic fun getFeatureModules() = FeatureModules
    @JvmStatic fun getMeetingApiProvider(): MeetingApi? = null
    @JvmStatic fun getMeetingApi(): MeetingApi = meetingApi
    @JvmStatic fun meetingMainApi(): MeetingApi? = null

    // The meeting screen's activity results, the SDK's configuration and the app-wide scope.
    private val activityResults = ActivityResults()
    private val sdkInfo = SdkInfo()

    fun getActivityResults(): ActivityResults = activityResults
    fun getGlobalScope(): CoroutineScope = mainScope
    fun meetingSdk(): SdkInfo = sdkInfo

    // The in-meeting events' dispatcher: the event bus.
    @JvmStatic fun getEventDispatcher(): EventBus2 = eventBus

    @JvmStatic fun getHost(): MeetingHost = MeetingHost

    // The application context, as the participant list reads its labels.
    @JvmStatic fun getContext(): android.content.Context = AppContextProvider.getContext()
}

// The meeting's features as the share-out flow reaches them: the share feature's screen-share API is the settings holder's.
class MeetingFeatures {
    class ShareFeature {
        val di: MeetingSettingsHolder.Di get() = MeetingSettingsHolder.di
    }

    private val shareFeature = ShareFeature()

    fun getShareFeature(): ShareFeature = shareFeature

    private val pListFeature = PListFeature()

    fun getPListFeature(): PListFeature = pListFeature
}

// The meeting SDK's share configuration: no single-app share is forced, and sharing over other apps asks for the
// draw-over permission.
class ShareConfig {
    fun isForceEnableSingleAppShare(): Boolean = false
    fun needDrawOverlaysPermission(): Boolean = true
}

class SdkConfigs {
    private val shareConfig = ShareConfig()
    fun shareConfig(): ShareConfig = shareConfig
}

class SdkInfo {
    private val configs = SdkConfigs()
    fun configs(): SdkConfigs = configs
}
