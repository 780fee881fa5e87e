// Stands in for a missing part of the meeting SDK: the AI Companion's router to the front activity (the meeting screen when no
// other SDK screen is in front) and its settings.
package us.zoom.proguard

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import us.zoom.component.businessline.meeting.ZmMainMeetingActivity
import us.zoom.uicommon.activity.ZMActivity

object AiSettingsRouter {
    @JvmStatic fun topActivity(): FragmentActivity? = ZMActivity.getFrontActivity() ?: ZmMainMeetingActivity.getCurrent()
    @JvmStatic fun getTopActivity(): FragmentActivity? = topActivity()
    @JvmStatic fun getCurrentActivity(): FragmentActivity? = topActivity()
    @JvmStatic fun getActivity(): FragmentActivity? = topActivity()

    // The settings page can open only over a meeting screen.
    @JvmStatic fun isAiSettingsEnabled(): Boolean = topActivity() != null

    @JvmStatic fun showTip(textRes: Int) {
        topActivity()?.let { Toast.makeText(it, textRes, Toast.LENGTH_SHORT).show() }
    }

    // Where the settings page was last asked for; the page is the host tools' AI Companion page, opened over the front screen.
    var settingEntrySource: us.zoom.aicplus.conf.ZmAicPlusPageRouter.AICSettingEntrySource? = null
        private set

    @JvmStatic fun openSettingPage(source: us.zoom.aicplus.conf.ZmAicPlusPageRouter.AICSettingEntrySource) {
        settingEntrySource = source
        topActivity()?.let { ZmHostToolsFragment.showAICompanionPage(it) }
    }
}
