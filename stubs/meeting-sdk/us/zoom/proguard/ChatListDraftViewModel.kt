// Stands in for a missing part of the meeting SDK: the drafts of the chat list's sessions and their changes.
package us.zoom.proguard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ChatListDraftViewModel : ViewModel() {
    private val drafts = LinkedHashMap<String, ChatListDraft>()
    private val loaded = MutableLiveData<List<ChatListDraft>>()
    private val added = MutableLiveData<ChatListDraft>()
    private val updated = MutableLiveData<ChatListDraft>()
    private val removed = MutableLiveData<String>()

    fun draftsLoaded(): LiveData<List<ChatListDraft>> = loaded
    fun draftAdded(): LiveData<ChatListDraft> = added
    fun draftUpdated(): LiveData<ChatListDraft> = updated
    fun draftRemoved(): LiveData<String> = removed

    fun loadDrafts() { loaded.value = drafts.values.toList() }

    fun removeDraft(sessionId: String) {
        if (drafts.remove(sessionId) != null) removed.value = sessionId
    }
}
