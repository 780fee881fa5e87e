/*
 * Provides the Channels tab of the chat list by giving the shared chat-list base fragment a
 * channels filter, a channels data source, an empty-state setup and the CHANNELS tab definition.
 * The data source is built lazily from the same filter object and the inherited dataStore. Unlike
 * the apps tab, the empty state has a button that joins a public group through the base fragment's
 * team chat view model. A companion helper opens this fragment in its own activity.
 */
package us.zoom.zimmsg.teamchat.chatlist.channels

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.belrozo.videobox.SimpleActivity
import us.zoom.proguard.ChannelsDataFilter
import us.zoom.proguard.ChannelsDataSource
import us.zoom.proguard.ChannelsFilterViewModel
import us.zoom.proguard.DataFilter
import us.zoom.proguard.DataItem
import us.zoom.proguard.DataSource
import us.zoom.proguard.EmptyViewConfig
import us.zoom.videomeetings.R
import us.zoom.zimmsg.teamchat.chatlist.IMCommChatListFragment
import us.zoom.zimmsg.teamchat.tab.def.MMCLTabItemDef

class CLChannelsFragment : IMCommChatListFragment() {

    /**
     * Scoped to this fragment. Read from the store, which is only usable once the fragment is
     * attached.
     */
    override fun getFilterViewModel(): ChannelsFilterViewModel =
        ViewModelProvider(this).get(ChannelsFilterViewModel::class.java)

    /**
     * Created with the fragment and passed to the data source below, so both share this single
     * filter object.
     */
    protected override val dataFilter: DataFilter = ChannelsDataFilter()

    /**
     * Built on first read, so the inherited dataStore is read only at that point and not while
     * this subclass is being constructed.
     */
    protected override val dataSource: DataSource<String, DataItem> by lazy {
        ChannelsDataSource(dataFilter, dataStore)
    }

    /**
     * Each read builds a new config. The lambda reads teamChatViewModel only when the button
     * action runs, not when the config is built.
     */
    protected override val emptyConfigNoFilter: EmptyViewConfig
        get() = EmptyViewConfig(
            R.drawable.ic_im_chat_list_empty_channels,
            R.string.zm_im_tab_empty_tips_channels_902560,
            0,
            R.string.zm_btn_join_public_group_326355,
            { teamChatViewModel.joinPublicGroup() },
        )

    override fun getLogTag(): String {
        return TAG
    }

    protected override val tabDef: MMCLTabItemDef
        get() = MMCLTabItemDef.CHANNELS

    companion object {
        private const val TAG = "CLChannelsFragment"

        @JvmStatic
        fun showAsActivity(fragment: Fragment) {
            // Empty bundle: the new instance gets no arguments.
            val bundle = Bundle()
            // The class name lets the hosting activity create a new instance of this fragment.
            SimpleActivity.show(
                fragment,
                CLChannelsFragment::class.java.name,
                bundle,
                0,
                false,
                true
            )
        }
    }
}
