// Stands in for a missing part of the meeting SDK: the team-chat home's view model that its pages send navigation effects to.
package us.zoom.proguard

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import us.zoom.zimmsg.teamchat.pager.EffectItem

class TeamChatViewModel : ViewModel() {
    private val mutableEffects = MutableSharedFlow<EffectItem>(extraBufferCapacity = 16)
    val effects: SharedFlow<EffectItem> = mutableEffects

    fun dispatch(effect: EffectItem) { mutableEffects.tryEmit(effect) }

    companion object {
        fun getInstance(activity: FragmentActivity): TeamChatViewModel = ViewModelProvider(activity)[TeamChatViewModel::class.java]
    }
}
