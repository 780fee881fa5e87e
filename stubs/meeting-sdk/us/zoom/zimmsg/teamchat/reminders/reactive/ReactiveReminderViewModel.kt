// Stands in for a missing part of the meeting SDK: the reminders view model that its tabs share: the chosen filter and its loaded page.
package us.zoom.zimmsg.teamchat.reminders.reactive

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import us.zoom.proguard.ReminderListResult
import us.zoom.zimmsg.teamchat.reminders.def.IMReactiveReminderFilterType

class ReactiveReminderViewModel(private val repository: ReactiveReminderRepository) : ViewModel() {
    private val mutableFilter = MutableStateFlow(IMReactiveReminderFilterType.All)
    private val mutableResult = MutableStateFlow<ReminderListResult?>(null)
    val filterType: StateFlow<IMReactiveReminderFilterType> = mutableFilter
    val result: StateFlow<ReminderListResult?> = mutableResult

    init {
        viewModelScope.launch { repository.itemUpdates.collect { mutableResult.value = it } }
    }

    // A filter seen before answers from the repository's cache at once.
    fun selectFilterType(type: IMReactiveReminderFilterType) {
        mutableFilter.value = type
        repository.switchFilter(type)?.let { mutableResult.value = it }
    }

    fun refresh() {
        repository.flushPendingNotifications()
        repository.updateReminderView(0L, 0, 20)
    }

    override fun onCleared() = repository.releaseAllViews()
}
