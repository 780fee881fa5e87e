/*
 * Keeps the speed dial contact list, publishes it through LiveData, and writes every local edit
 * (add, remove, move, replace) back with syncSpeedDialContacts on the group taken from the
 * messenger. On creation it registers a callback on a lazily built group UI, attaches that UI as a
 * sink on the group, and requests the contacts. A successful request replaces the list and the
 * limit state. A successful sync triggers a new request, and a failed request or sync emits a
 * refresh event. The edit methods and updateLimitState set LiveData with .value, so they must run
 * on the main thread, and onCleared undoes the registration.
 */
package us.zoom.zphone.zpbx.ui.speeddial

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belrozo.videobox.ptapp.PTAppProtos
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import us.zoom.proguard.ZmLog
import us.zoom.zimmsg.module.IMModule
import us.zoom.zmsg.ptapp.callback.ZoomMessengerSpeedDialBuddyGroupUI
import us.zoom.zmsg.ptapp.trigger.ZoomMessenger
import us.zoom.zmsg.ptapp.trigger.ZoomMessengerSpeedDialBuddyGroup

/**
 * ViewModel for PBX Speed Dial feature
 * Manages speed dial contacts list data from SDK
 */
class PBXSpeedDialViewModel : ViewModel() {
    companion object {
        private const val TAG = "PBXSpeedDialViewModel"
        /**
         * Used only by updateLimitState: with 7 or more contacts limitReached becomes true.
         */
        const val MAX_CONTACTS = 7
    }

    private val _contacts = MutableLiveData<List<PTAppProtos.UCSDialContactProto>>()
    val contacts: LiveData<List<PTAppProtos.UCSDialContactProto>> = _contacts

    private val _messages = MutableSharedFlow<String>()
    val messages: SharedFlow<String> = _messages

    private val _refreshEvents = MutableSharedFlow<Unit>()
    val refreshEvents: SharedFlow<Unit> = _refreshEvents

    private val _editMode = MutableLiveData(false)
    val editMode: LiveData<Boolean> = _editMode

    /**
     * First is the current count and second is MAX_CONTACTS; for example, three contacts give (3,
     * 7).
     */
    private val _limitInfo = MutableLiveData<Pair<Int, Int>>()
    val limitInfo: LiveData<Pair<Int, Int>> = _limitInfo

    // 是否达到限制的标志
    private val _limitReached = MutableLiveData<Boolean>(false)
    val limitReached: LiveData<Boolean> = _limitReached

    /**
     * Every edit builds a new list from this one and then replaces it, so earlier lists handed to
     * LiveData are never changed afterwards.
     */
    private var speedDialContacts: List<PTAppProtos.UCSDialContactProto> = emptyList()
    /**
     * Stays null when the messenger is unavailable, and then requests and syncs are skipped
     * without notice.
     */
    private var speedDialGroup: ZoomMessengerSpeedDialBuddyGroup? = null

    /**
     * Lazy so that addListener, addUISink and the matching removals in onCleared all use one UI
     * instance.
     */
    private val groupUiLazy = lazy { createGroupUi() }

    private fun createGroupUi(): ZoomMessengerSpeedDialBuddyGroupUI {
        return ZoomMessengerSpeedDialBuddyGroupUI(IMModule.getInstance())
    }

    private fun getGroupUi(): ZoomMessengerSpeedDialBuddyGroupUI {
        return groupUiLazy.value
    }

    private val callback = object : ZoomMessengerSpeedDialBuddyGroupUI.ZoomMessengerSpeedDialBuddyGroupUICallback {
        override fun Notify_RequestSpeedDialContactsDone(
            contactList: PTAppProtos.UCSDialContactListProto?,
            reqId: String,
            result: Boolean
        ) {
            ZmLog.log(TAG, "Notify_RequestSpeedDialContactsDone: result=$result, count=${contactList?.contactListCount}")
            // A failed result or a null list leaves the current contacts untouched and only asks
            // observers to refresh.
            if (result && contactList != null) {
                speedDialContacts = contactList.contactListList ?: emptyList()
                // postValue hands the new list to the main thread instead of setting it directly
                // from this callback.
                _contacts.postValue(speedDialContacts)
                updateLimitState()
            } else {
                viewModelScope.launch {
                    // With the default flow settings this event reaches only collectors that are
                    // active at that moment.
                    _refreshEvents.emit(Unit)
                }
            }
        }

        override fun Notify_SyncSpeedDialContactsDone(reqId: String, result: Boolean) {
            ZmLog.log(TAG, "Notify_SyncSpeedDialContactsDone: result=$result")
            if (result) {
                // After a successful sync the server's list is fetched again, so the local list is
                // replaced by what the server stored.
                requestContacts()
            } else {
                viewModelScope.launch {
                    _refreshEvents.emit(Unit)
                }
            }
        }

    }


    /**
     * Order matters: the callback and the sink are in place before the request, and
     * requestContacts needs speedDialGroup, which attachGroupListener sets.
     */
    init {
        getGroupUi().addListener(callback)
        attachGroupListener()
        requestContacts()
    }

    /**
     * Remove a contact from speed dial list
     * 
     * @param contact The contact to remove
     */
    fun removeContact(contact: PTAppProtos.UCSDialContactProto) {
        // 创建新的联系人列表（排除要删除的联系人）
        val newContacts = speedDialContacts.filter { it.jid != contact.jid }
        
        // 更新本地列表
        speedDialContacts = newContacts
        // The UI updates immediately, before the server confirms the sync.
        _contacts.value = newContacts
        updateLimitState()

        val builder = PTAppProtos.UCSDialContactListProto.newBuilder()
        val contactList =builder.addAllContactList(newContacts).build()
        speedDialGroup?.syncSpeedDialContacts(contactList)
    }

    /**
     * Add a contact to speed dial list
     * 
     * @param contact The contact to add
     */
    fun addContact(contact: PTAppProtos.UCSDialContactProto) {
        // 创建新的联系人列表（添加新联系人）
        val newContacts = speedDialContacts.toMutableList().apply {
            // Appends at the end without checking the jid against entries already in the list.
            add(contact)
        }
        
        // 更新本地列表
        speedDialContacts = newContacts
        _contacts.value = newContacts
        updateLimitState()

        val builder = PTAppProtos.UCSDialContactListProto.newBuilder()
        val contactList =builder.addAllContactList(newContacts).build()
        speedDialGroup?.syncSpeedDialContacts(contactList)
    }

    /**
     * Move a contact from one position to another
     * 
     * @param fromPosition Source position
     * @param toPosition Target position
     */
    fun moveContact(fromPosition: Int, toPosition: Int) {
        // An out-of-range index returns without changing anything or syncing.
        if (fromPosition < 0 || fromPosition >= speedDialContacts.size ||
            toPosition < 0 || toPosition >= speedDialContacts.size) {
            return
        }
        
        // 创建新的联系人列表（移动位置）
        val newContacts = speedDialContacts.toMutableList().apply {
            // Remove then insert: moving 0 to 2 in [A, B, C] gives [B, C] and then [B, C, A].
            val item = removeAt(fromPosition)
            add(toPosition, item)
        }
        
        // 更新本地列表
        speedDialContacts = newContacts
        // The size does not change here, so the limit state is not recomputed.
        _contacts.value = newContacts

        val builder = PTAppProtos.UCSDialContactListProto.newBuilder()
        val contactList =builder.addAllContactList(newContacts).build()
        speedDialGroup?.syncSpeedDialContacts(contactList)
    }

    fun replaceContacts(newList: List<PTAppProtos.UCSDialContactProto>) {
        // Replaces the whole order and pushes it to the server through syncContacts.
        speedDialContacts = newList
        _contacts.value = newList
        syncContacts()
    }

    private fun attachGroupListener() {
        // getZoomMessenger may return null, which leaves speedDialGroup null.
        val messenger: ZoomMessenger? = IMModule.getInstance().getZoomMessenger()
        speedDialGroup = messenger?.zoomMessengerSpeedDialBuddyGroup
        speedDialGroup?.addUISink(getGroupUi())
    }

    private fun requestContacts() {
        speedDialGroup?.requestSpeedDialContacts()
    }

    private fun syncContacts() {
        val builder = PTAppProtos.UCSDialContactListProto.newBuilder()
        val contactList =builder.addAllContactList(speedDialContacts).build()
        speedDialGroup?.syncSpeedDialContacts(contactList)
    }

    /**
     * 更新联系人数量的限制状态
     */
    private fun updateLimitState() {
        val currentSize = speedDialContacts.size
        _limitInfo.value = Pair(currentSize, MAX_CONTACTS)
        _limitReached.value = currentSize >= MAX_CONTACTS
    }

    fun toggleEditMode() {
        // A missing value counts as false, so the first toggle turns edit mode on.
        val current = _editMode.value ?: false
        _editMode.value = !current
    }

    override fun onCleared() {
        super.onCleared()

        // Undoes the listener and sink that init registered, and clears the group so later calls
        // do nothing.
        getGroupUi().removeListener(callback)
        speedDialGroup?.removeUISink(getGroupUi())
        speedDialGroup = null
    }
}
