/*
 * Implements the routed revenue-accelerator service by creating ZoomRevenueAcceleratorFragment in
 * two ways. The main-tab path returns a fragment with arguments attached. The chat-link path shows
 * the fragment through SimpleActivity on the current front activity. Each fragment is tagged with
 * a SourceType ordinal so it can tell where it was opened from. Message handling and module
 * creation only log and do nothing more.
 */
package us.zoom.revenueaccelerator

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import com.belrozo.videobox.SimpleActivity
import us.zoom.annotation.ZmRoute
import us.zoom.core.model.ZmMainboardType
import us.zoom.module.api.zra.IZRAService
import us.zoom.proguard.AccountHolder
import us.zoom.proguard.ZRAMessage
import us.zoom.proguard.ZRAModule
import us.zoom.proguard.ZmLog
import us.zoom.revenueaccelerator.ui.ZoomRevenueAcceleratorFragment
import us.zoom.uicommon.activity.ZMActivity

/**
 * This route path and name are the keys under which the router resolves this implementation.
 */
@ZmRoute(
    group = "zra",
    name = "IZRAService",
    path = "/zra/ZRAService"
)
@StabilityInferred(parameters = 1)
class ZRAServiceImpl : IZRAService {

    companion object {
        private const val TAG = "ZRAServiceImpl"
    }

    /**
     * The fragment receives only the source type and no URL, unlike the chat-link path.
     */
    override fun getZRATabFragment(): Fragment {
        return Bundle().apply {
            putInt("ZRA_SourceType", IZRAService.SourceType.MainTab.ordinal)
        }.let {
            ZoomRevenueAcceleratorFragment().apply {
                arguments = it
            }
        }
    }

    /**
     * The URL check is delegated to the account's navigation helper with action code 9.
     */
    override fun isZRAUrlLink(url: String): Boolean {
        return AccountHolder.getInstance().navigation
            .isCheckIfZoomInternalNavigateURLAction(9, url)
    }

    /**
     * Nothing happens when no front activity exists, and the URL is dropped.
     */
    override fun jumpToZRAFragmentWithUrl(url: String) {
        ZMActivity.getFrontActivity()?.apply {
            SimpleActivity.show(
                this, ZoomRevenueAcceleratorFragment::class.java.name, Bundle().apply {
                    // The Chat ordinal plus ZRA_SourceUrl lets the fragment load the given link.
                    putInt("ZRA_SourceType", IZRAService.SourceType.Chat.ordinal)
                    putString("ZRA_SourceUrl", url)
                }, -1, 3, false, 1
            )
        }
    }

    /**
     * Handle inter-module communication messages
     * @param msg Communication message
     * @param T The type of data for the message
     */
    override fun <T> onMessageReceived(msg: ZRAMessage<T>) {
        // This only logs at error level, and the message contents are ignored.
        ZmLog.e(TAG, "onMessageReceived => ")
    }

    override fun getModuleName(): String {
        return "MODULE_ZRA"
    }

    /**
     * It always returns null, so no ZRAModule is created for any mainboard type.
     */
    override fun createModule(mainboardType: ZmMainboardType): ZRAModule? {
        ZmLog.e(TAG, "createModule => ")
        return null
    }


}
