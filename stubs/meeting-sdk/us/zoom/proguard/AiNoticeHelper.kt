// Stands in for a missing part of the meeting SDK: tells the meeting that the AI notice panel was closed, so the AI
// Companion dialogs close with it.
package us.zoom.proguard

import androidx.fragment.app.FragmentActivity
import us.zoom.aicplus.conf.viewmodel.AicPlusUniversalUiViewModel

object AiNoticeHelper {
    @JvmStatic fun notifyDismissed(activity: FragmentActivity?) {
        activity ?: return
        ViewModelFactoryHolder.getInstance().getViewModel(activity, AicPlusUniversalUiViewModel::class.java).hideAICompanionDialogs()
    }
}
