// Stands in for a missing part of the meeting SDK: the team-chat home's view model that its pages tell of their active tab, badges and requests.
package us.zoom.proguard

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import us.zoom.zimmsg.teamchat.pager.EffectItem

class TeamChatViewModel : ViewModel() {
    // The Sent page's back arrow sends its own page (name and creator) here; no first-commit line says what the home does
    // with a page effect, so it is only logged.
    fun dispatch(effect: EffectItem) { ZmLog.w("TeamChatViewModel", "page effect %s not handled", effect.content) }

    // The tab the home shows; a list of another tab is not active.
    private var activeTabKey: String? = null

    fun setActiveTab(tabKey: String?) { activeTabKey = tabKey }

    fun isTabActive(tabKey: String): Boolean = activeTabKey == tabKey

    // A list reports its unread badge here; no first-commit line reads a badge back from this view model, so it is dropped.
    fun updateBadge(badge: Any) {}

    // The channel browser that would join a public channel is not in the first commit: the request is only logged.
    fun joinPublicGroup() { ZmLog.w("TeamChatViewModel", "no channel browser to join a public channel") }

    // The new-chat screen is not in the first commit either.
    fun startNewChat() { ZmLog.w("TeamChatViewModel", "no new-chat screen to open") }

    companion object {
        fun getInstance(activity: FragmentActivity): TeamChatViewModel = ViewModelProvider(activity)[TeamChatViewModel::class.java]
    }
}
