// Stands in for a missing part of the meeting SDK: the team-chat home's view model: the tab its pages select and open, and the More tabs.
package us.zoom.proguard

import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belrozo.videobox.SimpleActivity
import us.zoom.android.navigation.NavigationViewModel
import us.zoom.zimmsg.teamchat.tab.def.TabDefinitions
import us.zoom.zimmsg.teamchat.viewmodel.ChatSubfragmentViewModel

class ChatViewModel(private val navigationViewModel: NavigationViewModel) : ViewModel() {
    val subfragmentViewModel = ChatSubfragmentViewModel(viewModelScope)
    val moreTabsData = MutableLiveData<List<TabInfo>>()
    var selectedTabKey: String? = null
        private set

    fun selectTab(tabKey: String) { selectedTabKey = tabKey }

    // A tab opened from More shows its page on a screen of its own.
    fun openTab(tabKey: String, args: Bundle): Boolean {
        val page = TabDefinitions.pageOf(tabKey) ?: run {
            ZmLog.w("ChatViewModel", "no page for tab %s", tabKey)
            return false
        }
        val context = navigationViewModel.getApplication<Application>()
        context.startActivity(Intent(context, SimpleActivity::class.java)
            .putExtra(SimpleActivity.EXTRA_FRAGMENT, page.name)
            .putExtra(SimpleActivity.EXTRA_ARGS, args)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        return true
    }
}
