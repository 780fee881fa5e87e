// Stands in for a missing part of the meeting SDK: loads the messages the user sent recently, page by page, from the messenger.
package us.zoom.proguard

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import us.zoom.libtools.utils.ListLoadState

class SentMessagesViewModel : ViewModel() {
    private val messagesState = MutableLiveData<ListLoadState<Pair<List<SentMessageItem>, Boolean>>>()
    private val noMoreMessages = MutableLiveData(true)

    fun getMessagesState(): LiveData<ListLoadState<Pair<List<SentMessageItem>, Boolean>>> = messagesState

    fun getNoMoreMessagesLiveData(): LiveData<Boolean> = noMoreMessages

    // The list is a feature of the signed-in messenger.
    fun isSDKOpSettingEnabled(): Boolean = MessengerProvider.getZoomMessenger() != null

    fun loadMessages(owner: LifecycleOwner) = load(1)

    fun loadMoreMessages(owner: LifecycleOwner) = load(2)

    // The engine that keeps the sent messages is absent: without a messenger the load fails, with one it finds none.
    private fun load(type: Int) {
        messagesState.value = ListLoadState.Loading
        messagesState.value = ListLoadState.Start
        if (MessengerProvider.getZoomMessenger() == null) {
            messagesState.value = ListLoadState.Error(-1, "no messenger", null)
        } else {
            messagesState.value = ListLoadState.Success(Pair(emptyList(), type == 2), type)
            noMoreMessages.value = true
        }
        messagesState.value = ListLoadState.Complete
    }
}
