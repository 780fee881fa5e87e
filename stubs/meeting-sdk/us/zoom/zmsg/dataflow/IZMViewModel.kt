// Stands in for a missing part of the meeting SDK: a chat view model bound to a messenger, whose one-off events its screen collects.
package us.zoom.zmsg.dataflow

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import us.zoom.proguard.IMessengerInst

interface IZMViewModel {
    fun onBind(inst: IMessengerInst) {}
    fun onUnbind(inst: IMessengerInst) {}
    fun getEvents(): SharedFlow<Any>? = null

    // Emits into the model's own event flow (the one getEvents hands out) in its scope; forced events
    // are sent the same way.
    @Suppress("UNCHECKED_CAST")
    fun sendEvent(event: Any, forced: Boolean = false) {
        val flow = getEvents() as? MutableSharedFlow<Any> ?: return
        val scope = (this as? ViewModel)?.viewModelScope ?: return
        scope.launch { flow.emit(event) }
    }

    // One-off actions for the screen; a model that sends none has no flow.
    val actions: SharedFlow<us.zoom.proguard.UiAction>? get() = null
    fun registerBus(inst: IMessengerInst) {}
    fun unregisterBus(inst: IMessengerInst) {}
}
