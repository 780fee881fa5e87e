// Stands in for a missing part of the meeting SDK: the Drafts and Scheduled screen: its two tabs list the drafts and the scheduled messages of the messenger's draft store through their view models, opened at the scheduled tab when asked.
package us.zoom.zimmsg.draft

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.belrozo.videobox.SimpleActivity
import us.zoom.proguard.ChatInfoRepository
import us.zoom.proguard.DraftItem
import us.zoom.proguard.DraftsRepository
import us.zoom.proguard.ScheduledMessageRepository
import us.zoom.proguard.SharedSpacesRepository
import us.zoom.uicommon.fragment.ZMFragment
import us.zoom.videomeetings.R
import us.zoom.zimmsg.teamchat.drafts.viewmodel.IMDraftsViewModel
import us.zoom.zimmsg.teamchat.drafts.viewmodel.IMScheduleViewModel

class MMDraftsTabViewPagerFragment : ZMFragment() {
    // The view models belong to the hosting screen.
    private val models by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory {
            initializer { IMDraftsViewModel(DraftsRepository(), ChatInfoRepository(), SharedSpacesRepository()) }
            initializer { IMScheduleViewModel(ScheduledMessageRepository(), DraftsRepository(), ChatInfoRepository(), SharedSpacesRepository()) }
        })
    }
    private lateinit var tabs: List<TextView>
    private lateinit var items: ArrayAdapter<String>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        items = ArrayAdapter(context, android.R.layout.simple_list_item_1)
        val bar = LinearLayout(context)
        tabs = listOf(R.string.zm_mm_tab_drafts, R.string.zm_mm_tab_scheduled_hG).mapIndexed { index, label ->
            TextView(context).apply {
                setText(label)
                setPadding(48, 32, 48, 32)
                setOnClickListener { selectTab(index) }
                bar.addView(this)
            }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(bar)
            addView(ListView(context).apply { id = android.R.id.list; adapter = items })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        models[IMDraftsViewModel::class.java].draftsListLiveData.observe(viewLifecycleOwner) { show(0, it) }
        models[IMScheduleViewModel::class.java].messageList.observe(viewLifecycleOwner) { show(1, it) }
        selectTab(if (arguments?.getBoolean(ARG_SCHEDULE_TAB) == true) 1 else 0)
    }

    // The chosen tab is marked and its list loaded again.
    private fun selectTab(index: Int) {
        tabs.forEachIndexed { i, tab -> tab.isSelected = i == index }
        items.clear()
        if (index == 0) models[IMDraftsViewModel::class.java].loadDraftsList() else models[IMScheduleViewModel::class.java].loadScheduledMessages()
    }

    private fun show(tab: Int, list: List<DraftItem>?) {
        if (!tabs[tab].isSelected) return
        items.clear()
        items.addAll(list.orEmpty().map { it.text })
    }

    companion object {
        const val ARG_SCHEDULE_TAB = "schedule_tab"

        @JvmStatic
        fun show(activity: Activity?, fragmentManager: FragmentManager?, scheduleTab: Boolean) {
            activity ?: return
            SimpleActivity.show(activity, MMDraftsTabViewPagerFragment::class.java.name, Bundle().apply { putBoolean(ARG_SCHEDULE_TAB, scheduleTab) }, 0)
        }
    }
}
