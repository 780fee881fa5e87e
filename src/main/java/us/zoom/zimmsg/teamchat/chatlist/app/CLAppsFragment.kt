/*
 * Provides the Apps tab of the chat list by plugging an apps filter, an apps data source, an
 * empty-state setup and the APPS tab definition into the shared chat-list base fragment, which
 * reads these overridden members. The data source is built lazily from the same filter object and
 * the inherited dataStore. A companion helper opens this fragment inside its own hosting activity.
 */
package us.zoom.zimmsg.teamchat.chatlist.app

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.belrozo.videobox.SimpleActivity
import us.zoom.proguard.AppsDataFilter
import us.zoom.proguard.AppsDataSource
import us.zoom.proguard.AppsFilterViewModel
import us.zoom.proguard.DataFilter
import us.zoom.proguard.DataItem
import us.zoom.proguard.DataSource
import us.zoom.proguard.EmptyViewConfig
import us.zoom.videomeetings.R
import us.zoom.zimmsg.teamchat.chatlist.IMCommChatListFragment
import us.zoom.zimmsg.teamchat.tab.def.MMCLTabItemDef

class CLAppsFragment : IMCommChatListFragment() {

    /**
     * Read from the store once the fragment is attached; the store hands back the same view model
     * each time. The view model is scoped to this fragment, not to its activity.
     */
    override fun getFilterViewModel(): AppsFilterViewModel =
        ViewModelProvider(this).get(AppsFilterViewModel::class.java)

    /**
     * Created together with the fragment and handed to the data source below, so the filter and
     * the data source work on one and the same object.
     */
    protected override val dataFilter: DataFilter = AppsDataFilter()

    /**
     * The lazy delegate builds the source on its first read, so the inherited dataStore is read
     * then, not while this subclass is still being constructed.
     */
    protected override val dataSource: DataSource<String, DataItem> by lazy {
        AppsDataSource(dataFilter, dataStore)
    }

    /**
     * A getter, so each read builds a new config holding the icon and the tip text.
     */
    protected override val emptyConfigNoFilter: EmptyViewConfig
        get() = EmptyViewConfig(
            R.drawable.ic_im_chat_list_empty_apps,
            R.string.zm_im_tab_empty_tips_apps_902560
        )

    override fun getLogTag(): String {
        return TAG
    }

    protected override val tabDef: MMCLTabItemDef
        get() = MMCLTabItemDef.APPS

    companion object {
        private const val TAG = "CLAppsFragment"

        @JvmStatic
        fun showAsActivity(fragment: Fragment) {
            // Empty bundle: no arguments are passed to the new instance.
            val bundle = Bundle()
            // The fragment is passed by class name, so the hosting activity creates its own new
            // instance.
            SimpleActivity.show(
                fragment,
                CLAppsFragment::class.java.name,
                bundle,
                0,
                false,
                true
            )
        }
    }
}
