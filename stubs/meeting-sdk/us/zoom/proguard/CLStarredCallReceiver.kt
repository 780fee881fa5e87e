// Stands in for a missing part of the meeting SDK: the Starred tab's receiver of the messenger's star changes, after which the tab reloads.
package us.zoom.proguard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class CLStarredCallReceiver(dataStore: ChatListDataStore) : BaseChatListCallReceiver(dataStore), ChatListState {
    private val mutableDataChanges = MutableLiveData<String>()
    val dataChanges: LiveData<String> = mutableDataChanges

    fun onStarSessionDataUpdate() = mutableDataChanges.postValue("onStarSessionDataUpdate")

    override fun getChatState(): ChatListState = this
}
