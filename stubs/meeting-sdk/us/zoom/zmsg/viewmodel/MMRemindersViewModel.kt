// Stands in for a missing part of the meeting SDK: the reminders list's view model: loads, filters, finds and removes reminders.
package us.zoom.zmsg.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.belrozo.videobox.ptapp.IMProtos
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import us.zoom.proguard.IMessageRepository
import us.zoom.proguard.IReminderHost
import us.zoom.proguard.ReminderUiState
import us.zoom.proguard.ZmMessageItem
import us.zoom.zimmsg.reminder.ReminderAdapter
import us.zoom.zmsg.livedata.RemindersLivedata.Companion.ReminderFilterType

class MMRemindersViewModel(
    private val repository: IMessageRepository,
    application: Application,
    private val adapter: ReminderAdapter,
    private val filterType: ReminderFilterType,
    private val host: IReminderHost,
) : AndroidViewModel(application) {

    private val mutableState = MutableLiveData<ReminderUiState>(ReminderUiState.Loading)
    val state: LiveData<ReminderUiState> = mutableState

    private val mutableScrollPositions = MutableSharedFlow<Int>(extraBufferCapacity = 1)
    val scrollPositions: SharedFlow<Int> = mutableScrollPositions

    val toastMessages: SharedFlow<Int> = MutableSharedFlow()

    private val mutableUnavailableCounts = MutableSharedFlow<Int>(extraBufferCapacity = 1)
    val unavailableCounts: SharedFlow<Int> = mutableUnavailableCounts

    init {
        load()
    }

    fun getMessageRepository(): IMessageRepository = repository

    fun isLoaded(): Boolean = mutableState.value is ReminderUiState.Loaded

    fun refresh() {
        load()
        host.loadNotificationReminder()
    }

    private fun load() {
        mutableState.value = ReminderUiState.Loading
        val now = System.currentTimeMillis()
        val items = repository.getReminders().filter { info ->
            when (filterType) {
                ReminderFilterType.All -> true
                ReminderFilterType.Upcoming -> info.timeout > now
                ReminderFilterType.Past -> info.timeout <= now
            }
        }.map { info ->
            ZmMessageItem().apply {
                sessionId = info.session
                messageId = info.msgId
                serverTime = info.svrTime
                text = info.note
            }
        }
        mutableState.value = ReminderUiState.Loaded(items)
    }

    // Scrolls to the reminder a notification named, or says that its message is gone.
    fun loadNotification(sessionId: String, serverTime: Long) {
        val items = (mutableState.value as? ReminderUiState.Loaded)?.items() ?: return
        val position = items.indexOfFirst { it.sessionId == sessionId && it.serverTime == serverTime }
        viewModelScope.launch {
            if (position >= 0) mutableScrollPositions.emit(position) else mutableUnavailableCounts.emit(1)
        }
    }

    fun removeReminder(info: IMProtos.ReminderInfo): Boolean = repository.removeReminder(info).also { removed ->
        if (removed) refresh()
    }

    fun getReminderPosition(info: IMProtos.ReminderInfo): Int? =
        adapter.getItems().indexOfFirst { it.sessionId == info.session && it.serverTime == info.svrTime }.takeIf { it >= 0 }
}
