// Stands in for a missing part of the meeting SDK: the Starred tab's view model: a session unstarred leaves the list, one starred is reloaded into it.
package us.zoom.proguard

import us.zoom.zimmsg.teamchat.chatlist.comm.IMChatListViewModel

class CLStarredListViewModel(dataFilter: ChatListDataFilter) : IMChatListViewModel(dataFilter) {
    fun handleStarEvent(event: StarEvent) {
        if (event.starred) loadData(false, loadArg = null) else listState.remove(event.sessionId)
    }
}
