// Stands in for a missing part of the meeting SDK: the team-chat home's view model that its pages send navigation effects to.
package us.zoom.proguard

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import us.zoom.zimmsg.teamchat.pager.EffectItem

class TeamChatViewModel : ViewModel() {
    private val mutableEffects = MutableSharedFlow<EffectItem>(extraBufferCapacity = 16)
    val effects: SharedFlow<EffectItem> = mutableEffects

    fun dispatch(effect: EffectItem) { mutableEffects.tryEmit(effect) }

    // The tab the home shows; a list of another tab is not active.
    private var activeTabKey: String? = null
    private val mutableBadges = MutableLiveData<Map<String, Any>>(emptyMap())
    val badges: LiveData<Map<String, Any>> = mutableBadges
    private val mutableJoinRequests = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val joinPublicGroupRequests: SharedFlow<Unit> = mutableJoinRequests

    fun setActiveTab(tabKey: String?) { activeTabKey = tabKey }

    fun isTabActive(tabKey: String): Boolean = activeTabKey == tabKey

    fun updateBadge(badge: Any) {
        mutableBadges.value = mutableBadges.value.orEmpty() + ((activeTabKey ?: "") to badge)
    }

    // The home opens the channel browser.
    fun joinPublicGroup() { mutableJoinRequests.tryEmit(Unit) }

    private val mutableNewChatRequests = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val newChatRequests: SharedFlow<Unit> = mutableNewChatRequests

    // The home opens the new chat screen.
    fun startNewChat() { mutableNewChatRequests.tryEmit(Unit) }

    companion object {
        fun getInstance(activity: FragmentActivity): TeamChatViewModel = ViewModelProvider(activity)[TeamChatViewModel::class.java]
    }
}
