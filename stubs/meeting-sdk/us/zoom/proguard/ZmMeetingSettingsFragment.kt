// Stands in for a missing part of the meeting SDK: the in-meeting settings screen, which holds the settings pages,
// opens the one a page asks for and goes back from it.
package us.zoom.proguard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import us.zoom.component.businessline.meeting.feature.meetingsettings.controller.ZmMeetingSettingsAudioPageController
import us.zoom.component.businessline.meeting.feature.meetingsettings.controller.ZmMeetingSettingsDebugPageController
import us.zoom.component.businessline.meeting.feature.meetingsettings.controller.ZmMeetingSettingsMeetingPageController
import us.zoom.component.businessline.meeting.feature.meetingsettings.controller.ZmMeetingSettingsPrimaryPageController
import us.zoom.component.businessline.meeting.feature.meetingsettings.controller.ZmMeetingSettingsSharingPageController
import us.zoom.component.businessline.meeting.feature.meetingsettings.controller.ZmMeetingSettingsVoiceTranslatorController
import us.zoom.component.businessline.meeting.feature.meetingsettings.page.ZmMeetingSettingPrimaryPage
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.videomeetings.R

open class ZmMeetingSettingsFragment : Fragment(), ParentController2, CaptionHost {
    private val sdk = MeetingSdk()
    private val eventBus = ApiProvider.getEventBus()
    private val route = mutableStateOf<MeetingSettingsRoute?>(null)
    private val pages = mutableMapOf<MeetingSettingsRoute?, ZmAbsComposePage>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            setContent {
                ZmSettingsLocalTheme(ZmThemeMode.Light) {
                    Box(Modifier.fillMaxSize().background(LocalZmColors.current.background)) {
                        val current = route.value
                        BackHandler(enabled = current != null) { navigateBack() }
                        pageFor(current).MainPage()
                    }
                }
            }
        }

    private fun pageFor(route: MeetingSettingsRoute?): ZmAbsComposePage = pages.getOrPut(route) {
        val context = requireContext().applicationContext
        val primary = pages[null]
        when (route) {
            MeetingSettingsRoute.meetingSettings() -> ZmMeetingSettingsMeetingPageController(this, sdk, eventBus, context).let {
                ZmMeetingSettingsListPage(it, R.string.zm_title_setting_meeting, it.pages, it::onBackClicked, this, primary)
            }
            MeetingSettingsRoute.defaultSettings() -> ZmMeetingSettingsAudioPageController(this, sdk, eventBus, context).let {
                ZmMeetingSettingsListPage(it, R.string.zm_lbl_audio_option, it.getItems(), it::goBack, this, primary)
            }
            MeetingSettingsRoute.sharing() -> ZmMeetingSettingsSharingPageController(this, sdk, eventBus, context).let {
                ZmMeetingSettingsListPage(it, R.string.zm_lbl_sharing_1058359, it.state, it::onClickBack, this, primary)
            }
            MeetingSettingsRoute.voiceTranslator() -> ZmMeetingSettingsVoiceTranslatorController(this, sdk, eventBus, context).let {
                ZmMeetingSettingsListPage(it, R.string.zm_ai_interpreter_meeting_setting_title_1127445, it.menuItemsFlow, it::onBackClicked, this, primary)
            }
            MeetingSettingsRoute.debug() -> ZmMeetingSettingsDebugPageController(this, sdk, context).let {
                ZmMeetingSettingsListPage(it, R.string.meeting_debug_settings_title, it.state, it::onClickBack, this, primary)
            }
            else -> ZmMeetingSettingPrimaryPage(ZmMeetingSettingsPrimaryPageController(this, sdk, eventBus, context), this, null)
        }
    }

    // Captions open the caption screen; rooms have no page in this build, and the list stays where it is.
    override fun navigateTo(route: MeetingSettingsRoute) {
        if (route == MeetingSettingsRoute.captions()) AppFacade.getCaptionApi()?.openCaptionSettings()
        else if (route in PAGES) this.route.value = route
    }

    override fun navigateBack() {
        if (route.value != null) route.value = null else requestClosePage(null)
    }

    override fun isSharingSettingsAvailable() = true

    // Only the host may change annotation settings; without the engine nobody is host.
    override fun canChangeAnnotationSettings() = false

    override fun requestClosePage(data: Any?) {
        activity?.finish()
    }

    override fun getAttachedActivity(): FragmentActivity? = activity

    @Deprecated("Forwards the system's answer to the page on screen.")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        pages[route.value]?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private companion object {
        val PAGES = setOf(
            MeetingSettingsRoute.meetingSettings(),
            MeetingSettingsRoute.defaultSettings(),
            MeetingSettingsRoute.sharing(),
            MeetingSettingsRoute.voiceTranslator(),
            MeetingSettingsRoute.debug(),
        )
    }
}
