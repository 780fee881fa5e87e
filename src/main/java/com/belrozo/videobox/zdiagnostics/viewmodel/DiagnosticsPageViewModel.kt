/*
 * Passes calls made through the shared DiagnosticPageCallUi.page slot on to the UI. Each path
 * given to sendFileToChat is emitted on events for collectors, and the slot points at this
 * instance from construction until onCleared.
 */
package com.belrozo.videobox.zdiagnostics.viewmodel

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.belrozo.videobox.zdiagnostics.DiagnosticPageCallUi

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

import us.zoom.proguard.DiagnosticPageSink

@StabilityInferred(parameters = 0)
class DiagnosticsPageViewModel : ViewModel(), DiagnosticPageSink {

    init {
        DiagnosticPageCallUi.page = this
    }

    private val _events = MutableSharedFlow<String>()
    val events: SharedFlow<String> = _events.asSharedFlow()

    override fun sendFileToChat(fullPath: String) {
        // emit suspends, so it runs in viewModelScope. A MutableSharedFlow built with defaults has
        // no replay or buffer, so when no collector is subscribed the path is dropped.
        viewModelScope.launch {
            _events.emit(fullPath)
        }
    }

    override fun onCleared() {
        super.onCleared()
        DiagnosticPageCallUi.page = null
    }
}
