/*
 * Hosts a Compose page, created by ZmAanUiMgr for this fragment, as the content of a dialog
 * fragment. The companion methods find the fragment by a single tag. Showing is skipped while an
 * instance is already attached, and closing reaches only that instance. A context that is not a
 * FragmentActivity makes both methods do nothing.
 */
package landavio.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentActivity
import us.zoom.component.features.landavio.ZmAanUiMgr
import us.zoom.proguard.CaptionHost
import us.zoom.proguard.ZmColors
import us.zoom.proguard.ZmThemeLocal
import us.zoom.uicommon.fragment.ZMDialogFragment

/**
 * The page that lists the meeting apps with access to the meeting, shown over the meeting screen.
 */
class AanAppsPage : ZMDialogFragment(), CaptionHost {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val page = ZmAanUiMgr.createAanPage(this)
        // The page is drawn in the meeting's dark colours.
        return ComposeView(inflater.context).apply {
            setContent { CompositionLocalProvider(ZmThemeLocal.getLocalTheme() provides ZmColors.Dark) { page.MainPage() } }
        }
    }

    /**
     * The argument is ignored, so any close request dismisses this dialog. Allowing state loss
     * lets the dismiss run even after the activity has saved its state.
     */
    override fun requestClosePage(pageClazz: Any?) = dismissAllowingStateLoss()

    override fun getAttachedActivity(): FragmentActivity? = activity

    companion object {
        private const val TAG = "ZmAanAppsPage"

        fun showAanViewApps(context: Context) {
            if (context is FragmentActivity && context.supportFragmentManager.findFragmentByTag(TAG) == null) {
                // showNow commits at once, so a second call made right after already finds the tag
                // and shows nothing.
                AanAppsPage().showNow(context.supportFragmentManager, TAG)
            }
        }

        fun closeAanPage(context: Context) {
            if (context is FragmentActivity) {
                (context.supportFragmentManager.findFragmentByTag(TAG) as? AanAppsPage)?.dismissAllowingStateLoss()
            }
        }
    }
}
