// Stands in for a missing part of the meeting SDK: the Starred tab's receiver of the messenger's star changes; without the engine no change comes.
package us.zoom.proguard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class CLStarredCallReceiver(dataStore: ChatListDataStore) : BaseChatListCallReceiver(dataStore), ChatListState {
    val dataChanges: LiveData<String> = MutableLiveData()

    override fun getChatState(): ChatListState = this
}
