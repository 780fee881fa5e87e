// Stands in for a missing part of the meeting SDK: makes the chat list's draft view model.
package us.zoom.proguard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ChatListDraftViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ChatListDraftViewModel() as T
}
