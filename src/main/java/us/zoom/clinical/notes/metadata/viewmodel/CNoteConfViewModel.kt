/*
 * Relays Boolean UI signals (metadata visibility, save outcome, menu refresh) through private
 * shared flows. Each flow is exposed both as a read-only SharedFlow and as LiveData. The public
 * methods emit from viewModelScope, so callers need not suspend.
 */
package us.zoom.clinical.notes.metadata.viewmodel

import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import us.zoom.proguard.ZmLog as AppLog

open class CNoteConfViewModel : CNoteViewModelBase() {

    /**
     * These shared flows are built with no replay, so a value emitted while nothing collects is
     * lost. The LiveData view collects only while it has active observers.
     */
    private val metadataVisibilityFlow = MutableSharedFlow<Boolean>()
    val metadataVisibility = metadataVisibilityFlow.asSharedFlow()
    val metadataVisibilityLiveData = metadataVisibilityFlow.asLiveData()

    private val saveResultFlow = MutableSharedFlow<Boolean>()
    val saveResult = saveResultFlow.asSharedFlow()
    val saveResultLiveData = saveResultFlow.asLiveData()

    private val menuItemFlow = MutableSharedFlow<Boolean>()
    val menuItem = menuItemFlow.asSharedFlow()
    val menuItemLiveData = menuItemFlow.asLiveData()

    fun showOrHideCNoteMetadataUI(show: Boolean) {
        AppLog.e(TAG, "showOrHideCNoteMetadataUI show=${show}")
        viewModelScope.launch {
            metadataVisibilityFlow.emit(show)
        }
    }

    fun showSaveResultToast(suc: Boolean) {
        viewModelScope.launch {
            saveResultFlow.emit(suc)
        }
    }

    fun updatePatientDataMenuItem() {
        AppLog.e(TAG, "updatePatientDataMenuItem")
        viewModelScope.launch {
            // The value carries no data; only the arrival of the event matters.
            menuItemFlow.emit(true)
        }
    }

    companion object {
        private const val TAG = "CNoteConfViewModel"
    }

}
