// Stands in for a missing part of the meeting SDK: makes the team-chat home's view model over the screen's navigation.
package us.zoom.proguard

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import us.zoom.android.navigation.NavigationViewModel

class ChatViewModelFactory(private val navigationViewModel: NavigationViewModel) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ChatViewModel(navigationViewModel) as T

    companion object {
        // The activity's team-chat view model, made over the activity's navigation as the More list makes it.
        fun chatViewModelOf(activity: FragmentActivity): ChatViewModel =
            ViewModelProvider(activity, ChatViewModelFactory(ViewModelProvider(activity)[NavigationViewModel::class.java]))[ChatViewModel::class.java]
    }
}
