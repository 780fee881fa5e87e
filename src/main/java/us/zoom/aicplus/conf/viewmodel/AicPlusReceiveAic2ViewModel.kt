/*
 * Turns incoming AIC-related messages and signals into observable streams for the UI layer. Each
 * onReceive or on-changed method launches a coroutine on viewModelScope that emits its argument,
 * or the constant true, into one private MutableSharedFlow. Each flow is exposed twice: as a
 * read-only SharedFlow and as LiveData. The only shared state is the optional dispatcher
 * reference, which bindDispatcher sets and unbindDispatcher unregisters and clears, including when
 * the ViewModel is cleared.
 */
package us.zoom.aicplus.conf.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import us.zoom.proguard.AicDispatcher
import us.zoom.proguard.BaseViewModel
import us.zoom.proguard.ChangeQueryPrivilegeReqMsg
import us.zoom.proguard.EnableAicRequestMsg
import us.zoom.proguard.EnableQueryRequestMsg
import us.zoom.proguard.EnableSummaryRequestMsg
import us.zoom.proguard.StartQueryRequestMsg
import us.zoom.proguard.StartSummaryRequestMsg
import us.zoom.proguard.SwitchAicRequest
import us.zoom.proguard.SwitchAicRequestMsg

class AicPlusReceiveAic2ViewModel : BaseViewModel() {

    /**
     * Stays null until bindDispatcher is called; this class only unregisters from it and never
     * calls register itself.
     */
    private var dispatcher: AicDispatcher? = null
    /**
     * Created with default arguments, so there is no replay and no extra buffer: an event emitted
     * while nothing collects is dropped, and a late subscriber never sees earlier events.
     */
    private val _startSummaryRequestFlow = MutableSharedFlow<StartSummaryRequestMsg>()
    val startSummaryRequestFlow = _startSummaryRequestFlow.asSharedFlow()
    /**
     * The asLiveData bridge collects only while the LiveData has an active observer, so events
     * arriving while the UI is stopped are lost rather than queued; its collector is separate from
     * any collector of the SharedFlow above.
     */
    val startSummaryRequestLiveData = _startSummaryRequestFlow.asLiveData()
    /**
     * This and the other Boolean flows whose emitters take no argument carry only true, so
     * observers treat each value as a "something happened" signal.
     */
    private val _summaryFeatureStatusFlow = MutableSharedFlow<Boolean>()
    val summaryFeatureStatusFlow = _summaryFeatureStatusFlow.asSharedFlow()
    val summaryFeatureStatusLiveData = _summaryFeatureStatusFlow.asLiveData()
    private val _startSummaryRspFlow = MutableSharedFlow<Boolean>()
    val startSummaryRspFlow = _startSummaryRspFlow.asSharedFlow()
    val startSummaryRspLiveData = _startSummaryRspFlow.asLiveData()
    private val _switchAicResponseFlow = MutableSharedFlow<Int>()
    val switchAicResponseFlow = _switchAicResponseFlow.asSharedFlow()
    val switchAicResponseLiveData = _switchAicResponseFlow.asLiveData()
    private val _switchAicRequestMsgFlow = MutableSharedFlow<SwitchAicRequestMsg>()
    val switchAicRequestMsgFlow = _switchAicRequestMsgFlow.asSharedFlow()
    val switchAicRequestMsgLiveData = _switchAicRequestMsgFlow.asLiveData()
    private val _switchAicRequestFlow = MutableSharedFlow<SwitchAicRequest>()
    val switchAicRequestFlow = _switchAicRequestFlow.asSharedFlow()
    val switchAicRequestLiveData = _switchAicRequestFlow.asLiveData()
    private val _enableSummaryRequestFlow = MutableSharedFlow<EnableSummaryRequestMsg>()
    val enableSummaryRequestFlow = _enableSummaryRequestFlow.asSharedFlow()
    val enableSummaryRequestLiveData = _enableSummaryRequestFlow.asLiveData()
    private val _enableQueryRequestFlow = MutableSharedFlow<EnableQueryRequestMsg>()
    val enableQueryRequestFlow = _enableQueryRequestFlow.asSharedFlow()
    val enableQueryRequestLiveData = _enableQueryRequestFlow.asLiveData()
    private val _enableAicRequestFlow = MutableSharedFlow<EnableAicRequestMsg>()
    val enableAicRequestFlow = _enableAicRequestFlow.asSharedFlow()
    val enableAicRequestLiveData = _enableAicRequestFlow.asLiveData()
    private val _switchStatusChangedFlow = MutableSharedFlow<Boolean>()
    val switchStatusChangedFlow = _switchStatusChangedFlow.asSharedFlow()
    val switchStatusChangedLiveData = _switchStatusChangedFlow.asLiveData()
    private val _startQueryRequestFlow = MutableSharedFlow<StartQueryRequestMsg>()
    val startQueryRequestFlow = _startQueryRequestFlow.asSharedFlow()
    val startQueryRequestLiveData = _startQueryRequestFlow.asLiveData()
    private val _startQueryResponseFlow = MutableSharedFlow<Boolean>()
    val startQueryResponseFlow = _startQueryResponseFlow.asSharedFlow()
    val startQueryResponseLiveData = _startQueryResponseFlow.asLiveData()
    private val _changeQueryPrivilegeReqFlow = MutableSharedFlow<ChangeQueryPrivilegeReqMsg>()
    val changeQueryPrivilegeReqFlow = _changeQueryPrivilegeReqFlow.asSharedFlow()
    val changeQueryPrivilegeReqLiveData = _changeQueryPrivilegeReqFlow.asLiveData()
    private val _changeQueryPrivilegeRspFlow = MutableSharedFlow<Boolean>()
    val changeQueryPrivilegeRspFlow = _changeQueryPrivilegeRspFlow.asSharedFlow()
    val changeQueryPrivilegeRspLiveData = _changeQueryPrivilegeRspFlow.asLiveData()

    /**
     * Replaces any earlier reference without unregistering it, so call unbindDispatcher first when
     * rebinding.
     */
    fun bindDispatcher(dispatcher: AicDispatcher) {
        this.dispatcher = dispatcher
    }

    fun onReceiveRequestToStartSummaryMsg(msg: StartSummaryRequestMsg) {
        // emit is a suspend call that can wait for slow collectors, so it runs in its own
        // coroutine and the caller returns at once. Every receive method below follows this
        // pattern.
        viewModelScope.launch { _startSummaryRequestFlow.emit(msg) }
    }

    fun onReceiveSwitchAICResponseMsg(switchAction: Int) {
        viewModelScope.launch { _switchAicResponseFlow.emit(switchAction) }
    }

    fun onReceiveSwitchAICRequestMsg(data: SwitchAicRequestMsg) {
        viewModelScope.launch { _switchAicRequestMsgFlow.emit(data) }
    }

    fun onReceiveSwitchAICRequest(data: SwitchAicRequest) {
        viewModelScope.launch { _switchAicRequestFlow.emit(data) }
    }

    fun onReceiveRequestToEnableSummaryMsg(data: EnableSummaryRequestMsg) {
        viewModelScope.launch { _enableSummaryRequestFlow.emit(data) }
    }

    fun onReceiveRequestToEnableQueryMsg(data: EnableQueryRequestMsg) {
        viewModelScope.launch { _enableQueryRequestFlow.emit(data) }
    }

    fun onReceiveRequestToEnableAICMsg(data: EnableAicRequestMsg) {
        viewModelScope.launch { _enableAicRequestFlow.emit(data) }
    }

    fun onReceiveRequestToStartQueryMsg(data: StartQueryRequestMsg) {
        viewModelScope.launch { _startQueryRequestFlow.emit(data) }
    }

    fun onReceiveChangeQueryPrivilegeSettingReqMsg(data: ChangeQueryPrivilegeReqMsg) {
        viewModelScope.launch { _changeQueryPrivilegeReqFlow.emit(data) }
    }

    /**
     * The flag is passed through unchanged; unlike the parameterless signals, this response can
     * emit false as well as true.
     */
    fun onReceiveChangeQueryPrivilegeSettingRspMsg(decline: Boolean) {
        viewModelScope.launch { _changeQueryPrivilegeRspFlow.emit(decline) }
    }

    fun onQuerySwitchStatusChangedData() {
        // The payload is always true; subscribers can only react to the event, not to a new switch
        // value.
        viewModelScope.launch { _switchStatusChangedFlow.emit(true) }
    }

    fun onReceiveStartQueryResponseMsg() {
        viewModelScope.launch { _startQueryResponseFlow.emit(true) }
    }

    fun onReceiveStartSummaryRspMsg() {
        viewModelScope.launch { _startSummaryRspFlow.emit(true) }
    }

    fun onSummaryFeatureOnStatusChanged() {
        viewModelScope.launch { _summaryFeatureStatusFlow.emit(true) }
    }

    /**
     * Safe to call more than once: once the field is null, the safe call skips unregister, so a
     * later onCleared does nothing extra.
     */
    fun unbindDispatcher() {
        dispatcher?.unregister(this)
        dispatcher = null
    }

    override fun onCleared() {
        super.onCleared()
        // After clearing, viewModelScope is cancelled, so any emit still suspended in a launched
        // coroutine is abandoned and its event is never delivered.
        unbindDispatcher()
    }

}
