/*
 * Relays one-shot signals for the AI companion page from callers to UI observers. Each trigger
 * method launches a coroutine in viewModelScope that emits into a private MutableSharedFlow.
 * Observers read each stream through a read-only SharedFlow getter, and five of the streams can
 * also be read as LiveData. The flows are built with no replay and no buffer, so a signal emitted
 * while nothing collects is dropped rather than delivered later.
 */
package us.zoom.aicplus.conf.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import us.zoom.proguard.AiSettingsRouter
import us.zoom.proguard.BaseViewModel

open class AicPlusUniversalUiViewModel : BaseViewModel() {

    /**
     * The SharedFlow and LiveData views share this one source flow. asLiveData collects only while
     * the LiveData has active observers, so a signal sent while the observer is stopped is lost.
     */
    private val summaryInfoFlow = MutableSharedFlow<Boolean>()
    private val summaryInfoSharedFlow = summaryInfoFlow.asSharedFlow()
    private val summaryInfoLiveData = summaryInfoFlow.asLiveData()

    /**
     * This stream and forceShowFlow have no LiveData view, so they reach observers only through
     * collection of their SharedFlow.
     */
    private val showOrHideFlow = MutableSharedFlow<Boolean>()
    private val showOrHideSharedFlow = showOrHideFlow.asSharedFlow()

    private val forceShowFlow = MutableSharedFlow<Boolean>()
    private val forceShowSharedFlow = forceShowFlow.asSharedFlow()

    private val aiCompanionRefreshFlow = MutableSharedFlow<Boolean>()
    private val aiCompanionRefreshSharedFlow = aiCompanionRefreshFlow.asSharedFlow()
    private val aiCompanionRefreshLiveData = aiCompanionRefreshFlow.asLiveData()

    private val hideDialogsFlow = MutableSharedFlow<Boolean>()
    private val hideDialogsSharedFlow = hideDialogsFlow.asSharedFlow()
    private val hideDialogsLiveData = hideDialogsFlow.asLiveData()

    private val iconStatusFlow = MutableSharedFlow<Boolean>()
    private val iconStatusSharedFlow = iconStatusFlow.asSharedFlow()
    private val iconStatusLiveData = iconStatusFlow.asLiveData()

    private val attendeeRequestFlow = MutableSharedFlow<Boolean>()
    private val attendeeRequestSharedFlow = attendeeRequestFlow.asSharedFlow()
    private val attendeeRequestLiveData = attendeeRequestFlow.asLiveData()


    /**
     * The caller's flag is passed through unchanged, which makes this the only stream that can
     * carry false; every other trigger always emits true.
     */
    fun showOrHideAicPlusPage(show: Boolean) {
        viewModelScope.launch {
            showOrHideFlow.emit(show)
        }
    }

    /**
     * The router check and finish() run synchronously on the calling thread, before the launched
     * emit.
     */
    fun forceShowAicPlusPage() {
        // Finish the router's current activity when the check fails
        if (!AiSettingsRouter.isAiSettingsEnabled()) {
            AiSettingsRouter.getActivity()?.finish()
        }
        // The emit still happens when the activity was just finished, so collectors receive true
        // in both cases.
        viewModelScope.launch {
            forceShowFlow.emit(true)
        }
    }

    fun getAttendeeRequestSharedFlow() = attendeeRequestSharedFlow

    fun getAttendeeRequestLiveData() = attendeeRequestLiveData

    fun getForceShowSharedFlow() = forceShowSharedFlow

    fun getHideDialogsSharedFlow() = hideDialogsSharedFlow

    fun getHideDialogsLiveData() = hideDialogsLiveData

    fun allowAttendeeRequestAicChanged() {
        viewModelScope.launch {
            attendeeRequestFlow.emit(true)
        }
    }

    fun getAiCompanionRefreshSharedFlow() = aiCompanionRefreshSharedFlow

    fun getAiCompanionRefreshLiveData() = aiCompanionRefreshLiveData

    fun getShowOrHideSharedFlow() = showOrHideSharedFlow

    fun getSummaryInfoSharedFlow() = summaryInfoSharedFlow

    fun getSummaryInfoLiveData() = summaryInfoLiveData

    fun getIconStatusSharedFlow() = iconStatusSharedFlow

    fun getIconStatusLiveData() = iconStatusLiveData

    fun hideAICompanionDialogs() {
        viewModelScope.launch {
            hideDialogsFlow.emit(true)
        }
    }

    fun onAiCompanionPageRefreshed() {
        viewModelScope.launch {
            aiCompanionRefreshFlow.emit(true)
        }
    }

    fun showSummaryInfo() {
        viewModelScope.launch {
            summaryInfoFlow.emit(true)
        }
    }

    fun updateAicIconInMeetingStatus() {
        viewModelScope.launch {
            iconStatusFlow.emit(true)
        }
    }
}
