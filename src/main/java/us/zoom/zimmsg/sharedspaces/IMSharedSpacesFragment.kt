/*
 * Shows the shared spaces home tab: it inflates its own layout binding, names itself by the shared
 * spaces tab key and title, and hands the base class a top bar taken from that binding. It
 * supplies no filter bar or filter view model, so the base class gets null for both.
 */
package us.zoom.zimmsg.sharedspaces

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred

import hometab.HomeTabData
import us.zoom.feature.mmchat.uicomm.home.AbsHomeTabFragment
import us.zoom.feature.mmchat.uicomm.list.filter.MMListFilterBar
import us.zoom.prism.topbar.ZMPrismDefaultTopBar
import us.zoom.proguard.FilterState
import us.zoom.proguard.FilterViewModel
import us.zoom.proguard.TopBarConfig
import us.zoom.videomeetings.databinding.LayoutTeamChatTabSharedspacesBinding
import us.zoom.zimmsg.teamchat.tab.def.MMCLTabItemDef

@StabilityInferred(parameters = 0)
class IMSharedSpacesFragment : AbsHomeTabFragment<HomeTabData, FilterState>() {

    /**
     * Set in onCreateView and null before that, so getTopBar returns null until the view is
     * inflated.
     */
    private var binding: LayoutTeamChatTabSharedspacesBinding? = null

    override fun getTabKey(): String {
        return MMCLTabItemDef.SHARED_SPACES.tabKey()
    }

    override fun getTopBarConfig(): TopBarConfig {
        return TopBarConfig().apply {
            setTitleRes(MMCLTabItemDef.SHARED_SPACES.tabNameRes())
            setLeftButton(TopBarConfig.TopBarButton())
            setRightButton(TopBarConfig.TopBarButton())
        }
    }

    override fun getTopBar(): ZMPrismDefaultTopBar? {
        return binding?.topBar?.viewTopBar
    }

    override fun getFilterBar(): MMListFilterBar? {
        return null
    }

    override fun getFilterViewModel(): FilterViewModel<FilterState>? {
        return null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LayoutTeamChatTabSharedspacesBinding.inflate(inflater, container, false)
        // The binding was assigned on the line above, so the non-null assertion holds here.
        return binding?.root!!
    }
}
