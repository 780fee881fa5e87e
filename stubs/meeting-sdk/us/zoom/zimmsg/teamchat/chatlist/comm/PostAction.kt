// Stands in for a missing part of the meeting SDK: hands a view model's action to its screen through the model's action flow.
package us.zoom.zimmsg.teamchat.chatlist.comm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import us.zoom.proguard.UiAction
import us.zoom.zmsg.dataflow.IZMViewModel

// The action goes out in the model's scope; forced ones are posted the same way, since the screen
// takes every action it collects.
fun postAction(vm: IZMViewModel, action: UiAction, forced: Boolean = false) {
    val flow = vm.actions as? MutableSharedFlow<UiAction> ?: return
    (vm as? ViewModel)?.viewModelScope?.launch { flow.emit(action) }
}
