// Stands in for a missing part of the meeting SDK: makes the shared reminders view model over the engine's reminder module.
package us.zoom.proguard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import us.zoom.zimmsg.teamchat.reminders.def.IMReactiveReminderFilterType
import us.zoom.zimmsg.teamchat.reminders.reactive.ReactiveReminderRepository
import us.zoom.zimmsg.teamchat.reminders.reactive.ReactiveReminderViewModel

class ReactiveReminderFactory(
    private val filterType: IMReactiveReminderFilterType,
    private val moduleHandle: Long,
    private val sessionId: String?,
    private val serverTime: Long?,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        ReactiveReminderViewModel(ReactiveReminderRepository(moduleHandle, sessionId, serverTime)).also {
            it.selectFilterType(filterType)
        } as T
}
