/*
 * Relays disclaimer show, hide and close requests to UI observers as one-shot events, with one
 * shared flow per disclaimer kind plus a close-all channel. Each trigger method launches a
 * coroutine in viewModelScope that emits into a private MutableSharedFlow, and observers subscribe
 * through the read-only flows or, for regulated users, a LiveData. Only the regulated-user flow
 * replays its latest value; the others have no buffer, so an event emitted while nobody collects
 * is dropped, and observers must subscribe before the trigger fires.
 */
package us.zoom.aicplus.conf.viewmodel

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

import us.zoom.proguard.BaseViewModel
import us.zoom.proguard.RegulatedUserDisclaimerModel

@StabilityInferred(parameters = 0)
class AicPlusDisclaimerViewModel : BaseViewModel()  {
    // 用于发送音视频场景 Disclaimer 是否展示事件的流
    private val audioVideoDisclaimerFlow = MutableSharedFlow<Boolean>()

    // 音视频场景 Disclaimer 是否展示事件的流
    private val audioVideoDisclaimerSharedFlow: SharedFlow<Boolean> = audioVideoDisclaimerFlow.asSharedFlow()

    // 用于发送敏感行业用户 Disclaimer 事件的流，保留最近一次的值
    private val regulatedUserDisclaimerFlow = MutableSharedFlow<RegulatedUserDisclaimerModel>(replay = 1)

    // 敏感行业用户 Disclaimer 事件的流和LiveData
    private val regulatedUserDisclaimerSharedFlow: SharedFlow<RegulatedUserDisclaimerModel> = regulatedUserDisclaimerFlow.asSharedFlow()
    /**
     * asLiveData collects only while the LiveData has an active observer; because the flow replays
     * one value, a newly active observer still receives the latest model.
     */
    private val regulatedUserDisclaimerLiveData: LiveData<RegulatedUserDisclaimerModel> = regulatedUserDisclaimerFlow.asLiveData()

    // 用于发送智能总结是否展示事件的流
    private val smartSummaryDisclaimerFlow = MutableSharedFlow<Boolean>()
    // 智能总结是否展示事件的流
    private val smartSummaryDisclaimerSharedFlow: SharedFlow<Boolean> = smartSummaryDisclaimerFlow.asSharedFlow()

    // 用于发送会议提问是否展示事件的流
    private val meetingQuestionDisclaimerFlow = MutableSharedFlow<Boolean>()
    // 会议提问是否展示事件的流
    private val meetingQuestionDisclaimerSharedFlow: SharedFlow<Boolean> = meetingQuestionDisclaimerFlow.asSharedFlow()

    // 用于发送是否需要关闭所有Disclaimer事件的流
    private val closeAllDisclaimerFlow = MutableSharedFlow<Boolean>()
    // 是否需要关闭所有Disclaimer事件的流
    private val closeAllDisclaimerSharedFlow: SharedFlow<Boolean> = closeAllDisclaimerFlow.asSharedFlow()

    // 关闭所有 Disclaimer 事件流
    val closeAllFlow: SharedFlow<Boolean> = closeAllDisclaimerSharedFlow

    // 监听敏感行业用户 Disclaimer 事件流
    val regulatedUserFlow: SharedFlow<RegulatedUserDisclaimerModel> = regulatedUserDisclaimerSharedFlow

    // 监听敏感行业用户事件的LiveData
    val regulatedUserLiveData: LiveData<RegulatedUserDisclaimerModel> = regulatedUserDisclaimerLiveData

    // 监听音视频场景 Disclaimer 展示事件流
    val audioVideoFlow: SharedFlow<Boolean> = audioVideoDisclaimerSharedFlow

    // 监听会议提问是否展示的事件流
    val meetingQuestionFlow: SharedFlow<Boolean> = meetingQuestionDisclaimerSharedFlow

    // 监听智能总结是否展示的事件流
    val smartSummaryFlow: SharedFlow<Boolean> = smartSummaryDisclaimerSharedFlow

    // 显示音视频场景的AicPlus自定义 Disclaimer
    fun showAicCustomizedDisclaimerDialogInAudioVideoCase(show:Boolean = true) {
        // 使用协程发送show值
        viewModelScope.launch {
            // 发射show值，表示是否需要展示
            audioVideoDisclaimerFlow.emit(show)
        }
    }

    // 高优先级显示敏感行业用户 Disclaimer
    fun regulatedUserDisclaimerShowInHighPriority(model: RegulatedUserDisclaimerModel) {
       // The call returns at once; emit waits until every current collector takes the model, and
       // the replay slot keeps it for collectors that subscribe later.
       viewModelScope.launch {
            regulatedUserDisclaimerFlow.emit(model)
        }
    }

    // 关闭所有AicPlus自定义 Disclaimer
    fun closeAllAicPlusCustomizedDisclaimer() {
        viewModelScope.launch {
            // Only true is ever sent, so collectors treat each emission as a close command rather
            // than as a state.
            closeAllDisclaimerFlow.emit(true)
        }
    }

    // 以参数 show = false 调用音视频场景 Disclaimer 的展示，即隐藏
    fun hideAicCustomizedDisclaimer() {
      // Shares the audio-video channel, so collectors of audioVideoFlow must hide the dialog when
      // they receive false.
      this.showAicCustomizedDisclaimerDialogInAudioVideoCase(false)
    }

    // 显示会议提问 Disclaimer
    fun showMeetingQuestionDisclaimer() {
    viewModelScope.launch {
            meetingQuestionDisclaimerFlow.emit(true)
        }
    }

    // 显示智能总结 Disclaimer
    fun showSmartSummaryDisclaimer() {
      viewModelScope.launch {
            // Only true is sent here, and with no replay the event is lost if no collector is
            // active at emit time.
            smartSummaryDisclaimerFlow.emit(true)
        }
    }
}
