// Stands in for a missing part of the meeting SDK: the bottom sheet over the meeting that shows an app-access sheet page
// (the information page, or one app's details).
package landavio.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentActivity
import us.zoom.component.features.landavio.ZmAanUiMgr
import us.zoom.prism.bottomsheet.ZMPrismBottomSheetDialogFragment
import us.zoom.proguard.CaptionHost
import us.zoom.proguard.DialogStyleConfig
import us.zoom.proguard.ZmAanPageType
import us.zoom.proguard.ZmThemeLocal

class AanComposeSheet : ZMPrismBottomSheetDialogFragment(), CaptionHost {
    private var type: ZmAanPageType? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val page = type?.let { ZmAanUiMgr.createAanBottomSheetPage(it, this) }
        // A sheet restored without its page has nothing to show.
        if (page == null) dismissAllowingStateLoss()
        return ComposeView(inflater.context).apply {
            setContent { ZmThemeLocal(DialogStyleConfig.Preset.rtmsStyle) { page?.MainPage() } }
        }
    }

    override fun requestClosePage(pageClazz: Any?) = dismissAllowingStateLoss()

    override fun getAttachedActivity(): FragmentActivity? = activity

    companion object {
        private const val TAG = "ZmAanComposeSheet"

        fun showAanSheet(activity: Activity, type: ZmAanPageType) {
            if (activity !is FragmentActivity) return
            closeAanSheet(activity)
            AanComposeSheet().also { it.type = type }.show(activity.supportFragmentManager, TAG)
        }

        fun closeAanSheet(context: Context) {
            if (context is FragmentActivity) {
                (context.supportFragmentManager.findFragmentByTag(TAG) as? AanComposeSheet)?.dismissAllowingStateLoss()
            }
        }
    }
}
