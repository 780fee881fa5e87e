// Stands in for a missing part of the meeting SDK: the phone engine's chat-mail store (no engine: no groups, no draft, no events).
package us.zoom.zphone.zpbx.chatmail

import com.belrozo.videobox.ptapp.PhoneProtos
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import us.zoom.proguard.ListenerList

class ChatMailRepository private constructor() {
    sealed class Event {
        data class UnreadCount(val count: Int) : Event()
        data class GroupChanged(val groupIds: List<String>) : Event()
        data class TrashModeChanged(val changed: Boolean, val trash: Boolean) : Event()
    }

    private val events = MutableSharedFlow<Event>()
    private val listeners = ListenerList()

    val eventFlow: SharedFlow<Event> get() = events
    val unreadCount: Int get() = 0

    fun initialize() {}
    fun release() {}
    fun addListener(listener: CmmChatMailSessionServiceSinkUI.SessionListener) = listeners.add(listener)
    fun removeListener(listener: CmmChatMailSessionServiceSinkUI.SessionListener) = listeners.remove(listener)
    fun getGroups(startId: String?, count: Int): List<ChatMailGroup> = emptyList()
    fun getTrashGroups(startId: String?, count: Int): List<ChatMailGroup> = emptyList()
    fun getGroupProto(groupId: String): PhoneProtos.CmmChatMailGroupProto? = null
    fun hasDraft(): Boolean = false
    fun queryGroupById(groupId: String) {}
    fun updateGroup(param: PhoneProtos.CmmChatMailGroupUpdateParam): Boolean = false
    fun deleteGroup(groupId: String) {}
    fun deleteGroups(groupIds: List<String>) {}
    fun deleteAllGroups() {}
    fun deleteAllTrashGroups() {}
    fun recoverGroup(groupId: String) {}
    fun recoverGroups(groupIds: List<String>) {}
    fun recoverAllGroups() {}
    fun discardDraft() {}

    companion object {
        private val instance = ChatMailRepository()

        @JvmStatic fun getInstance(): ChatMailRepository = instance
    }
}
