// Stands in for a missing part of the meeting SDK: creates the reminders list's view model with what it works on.
package us.zoom.proguard

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import us.zoom.zimmsg.reminder.ReminderAdapter
import us.zoom.zmsg.livedata.RemindersLivedata
import us.zoom.zmsg.viewmodel.MMMessengerViewModel
import us.zoom.zmsg.viewmodel.MMRemindersViewModel

class ReminderViewModelFactory(
    private val repository: IMessageRepository,
    private val application: Application,
    inst: IMessengerInst,
    navContext: INavContext,
    private val adapter: ReminderAdapter,
    messengerViewModel: MMMessengerViewModel,
    private val filterType: RemindersLivedata.Companion.ReminderFilterType,
    private val host: IReminderHost,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        MMRemindersViewModel(repository, application, adapter, filterType, host) as T
}
