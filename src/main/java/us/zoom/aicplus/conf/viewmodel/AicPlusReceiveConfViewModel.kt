/*
 * Relays conference events from callers to UI observers. Each public method launches a coroutine
 * in viewModelScope that emits onto one private MutableSharedFlow, which is exposed both as a
 * read-only SharedFlow and as LiveData. These flows keep no replay and no buffer, so a value
 * reaches only collectors active when it is emitted; with none, emit returns at once and the value
 * is lost. Most flows carry true as a bare signal; the meeting status, summary, regulated users
 * and keyboard height flows carry data.
 */
package us.zoom.aicplus.conf.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import us.zoom.proguard.BaseViewModel

/**
 * Each pair of public properties reads the same private source, so a SharedFlow collector and a
 * LiveData observer see the same emission. While its LiveData is collecting, it counts as one more
 * subscriber that emit waits for.
 */
internal class AicPlusReceiveConfViewModel : BaseViewModel() {

    private val _hostChangeSharedFlow = MutableSharedFlow<Boolean>()
    val hostChangeSharedFlow: SharedFlow<Boolean> = _hostChangeSharedFlow.asSharedFlow()
    /**
     * asLiveData collects only while the LiveData has active observers and stops after its timeout
     * once they go inactive, so events sent while the UI is stopped never reach LiveData
     * observers.
     */
    val hostChangeLiveData: LiveData<Boolean> = _hostChangeSharedFlow.asLiveData()

    private val _coHostAssignFlow = MutableSharedFlow<Boolean>()
    val coHostAssignFlow: SharedFlow<Boolean> = _coHostAssignFlow.asSharedFlow()
    val coHostAssignLivedData: LiveData<Boolean> = _coHostAssignFlow.asLiveData()

    private val _meetingStatusQueryEventFlow = MutableSharedFlow<Boolean>()
    val meetingStatusQueryEventFlow: SharedFlow<Boolean> = _meetingStatusQueryEventFlow.asSharedFlow()
    val meetingStatusQueryEventLiveData: LiveData<Boolean> = _meetingStatusQueryEventFlow.asLiveData()

    private val _meetingSummaryFlow = MutableSharedFlow<Boolean>()
    val meetingSummaryFlow: SharedFlow<Boolean> = _meetingSummaryFlow.asSharedFlow()
    val meetingSummaryLiveData: LiveData<Boolean> = _meetingSummaryFlow.asLiveData()

    private val _meetingStatusQuerySettingFlow = MutableSharedFlow<Boolean>()
    val meetingStatusQuerySettingFlow: SharedFlow<Boolean> = _meetingStatusQuerySettingFlow.asSharedFlow()
    val meetingStatusQuerySettingLiveData: LiveData<Boolean> = _meetingStatusQuerySettingFlow.asLiveData()

    private val _aiCompanionNoticeEventFlow = MutableSharedFlow<Boolean>()
    val aiCompanionNoticeEventFlow: SharedFlow<Boolean> = _aiCompanionNoticeEventFlow.asSharedFlow()
    val aiCompanionNoticeEventLiveData: LiveData<Boolean> = _aiCompanionNoticeEventFlow.asLiveData()

    private val _keyboardHeightFlow = MutableSharedFlow<Int>()
    val keyboardHeightFlow: SharedFlow<Int> = _keyboardHeightFlow.asSharedFlow()
    val keyboardHeightLiveData: LiveData<Int> = _keyboardHeightFlow.asLiveData()

    private val _practiceSessionEventFlow = MutableSharedFlow<Boolean>()
    val practiceSessionEventFlow: SharedFlow<Boolean> = _practiceSessionEventFlow.asSharedFlow()
    val practiceSessionEventLiveData: LiveData<Boolean> = _practiceSessionEventFlow.asLiveData()

    private val _regulatedUsersStatusFlow = MutableSharedFlow<Boolean>()
    val regulatedUsersStatusFlow: SharedFlow<Boolean> = _regulatedUsersStatusFlow.asSharedFlow()
    val regulatedUsersStatusLiveData: LiveData<Boolean> = _regulatedUsersStatusFlow.asLiveData()

    private val _notesTranscriptionStatusEventFlow = MutableSharedFlow<Boolean>()
    val notesTranscriptionStatusEventFlow: SharedFlow<Boolean> = _notesTranscriptionStatusEventFlow.asSharedFlow()
    val notesTranscriptionStatusEventLiveData: LiveData<Boolean> = _notesTranscriptionStatusEventFlow.asLiveData()

    private val _assetsStatusFlow = MutableSharedFlow<Boolean>()
    val assetsStatusFlow: SharedFlow<Boolean> = _assetsStatusFlow.asSharedFlow()
    val assetsStatusLivaData: LiveData<Boolean> = _assetsStatusFlow.asLiveData()

    /**
     * Because of viewModelScope, non-suspending callers can emit. Once the ViewModel is cleared
     * the scope is cancelled, so later calls emit nothing. The flag passes through unchanged.
     */
    fun meetingStatusRefreshQuery(onlyDisclaimer: Boolean) {
        viewModelScope.launch {
            _meetingStatusQueryEventFlow.emit(onlyDisclaimer)
        }
    }

    /**
     * Same flag as the query refresh, but it goes to a separate flow, so summary observers and
     * query observers fire independently.
     */
    fun meetingStatusRefreshSummary(onlyDisclaimer: Boolean) {
        viewModelScope.launch {
            _meetingSummaryFlow.emit(onlyDisclaimer)
        }
    }

    fun assignCoHost() {
        viewModelScope.launch {
            _coHostAssignFlow.emit(true)
        }
    }

    fun aiCompanionNoticeChange() {
        viewModelScope.launch {
            _aiCompanionNoticeEventFlow.emit(true)
        }
    }

    fun assetsStatusChange() {
        viewModelScope.launch {
            _assetsStatusFlow.emit(true)
        }
    }

    /**
     * The only signal whose value can be false, so observers must read the value rather than treat
     * the emission alone as the event.
     */
    fun regulatedUsersStatusChanged(hasRegulatedUsers: Boolean) {
        viewModelScope.launch {
            _regulatedUsersStatusFlow.emit(hasRegulatedUsers)
        }
    }

    /**
     * The height is forwarded unchecked, so zero or negative values reach observers as they are.
     */
    fun keyboardDetectorHeight(height: Int) {
        viewModelScope.launch {
            _keyboardHeightFlow.emit(height)
        }
    }

    fun meetingStatusQuerySettingChange() {
        viewModelScope.launch {
            _meetingStatusQuerySettingFlow.emit(true)
        }
    }

    fun notesTranscriptionStatusChanged() {
        viewModelScope.launch {
            _notesTranscriptionStatusEventFlow.emit(true)
        }
    }

    fun practiceSessionStatusChanged() {
        viewModelScope.launch {
            _practiceSessionEventFlow.emit(true)
        }
    }

    /**
     * Emits true on every call, so repeated host changes each reach current collectors as separate
     * events.
     */
    fun hostChange() {
        viewModelScope.launch {
            _hostChangeSharedFlow.emit(true)
        }
    }
}
