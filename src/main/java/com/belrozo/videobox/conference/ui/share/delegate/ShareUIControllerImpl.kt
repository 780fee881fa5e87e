/*
 * Bridges meeting state flows and conference status callbacks to a ShareUIRequestHost and a
 * ShareUIStatusListener for the share screen. initShareRelativeData starts coroutines on the
 * attached activity's lifecycleScope that collect eight flows while the activity is at least
 * STARTED. Each flow goes through a small FlowCollector that forwards its values to the host or
 * the listener. onCreate registers the controller for conference status changes, and onDestroy
 * stops an active ShareBridge, releases the share controller and then removes the registration.
 * The only mutable state is shareUiActive, which filters out repeated share-active values before
 * they reach the host.
 */
package com.belrozo.videobox.conference.ui.share.delegate

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import us.zoom.component.sdk.meetingsdk.ZmMeetingSDKMgr
import us.zoom.libtools.ZmBaseApplication
import us.zoom.meeting.remotecontrol.RemoteControlViewModel
import us.zoom.proguard.AlertContracts
import us.zoom.proguard.AppContextHolder
import us.zoom.proguard.ConfInstInfo
import us.zoom.proguard.ConfStatusListener
import us.zoom.proguard.ExternalExecution
import us.zoom.proguard.MeetingSettingsHolder
import us.zoom.proguard.SelectSourceEvent
import us.zoom.proguard.ShareBridge
import us.zoom.proguard.ShareCommands
import us.zoom.proguard.ShareInfo
import us.zoom.proguard.ShareSourceDi
import us.zoom.proguard.ShareUIController
import us.zoom.proguard.ShareUIRequestHost
import us.zoom.proguard.ShareUIStatusListener
import us.zoom.proguard.ZmLog

/**
 * Implements ShareUIController for callers and ConfStatusListener so the controller can be passed
 * to confStatus.observe. The constructor only stores the listener and the host; no work starts
 * until onCreate or initShareRelativeData is called.
 */
@StabilityInferred(parameters = 0)
class ShareUIControllerImpl(
    shareUIStatusChangeListener: ShareUIStatusListener,
    shareUIRelativeRequestHost: ShareUIRequestHost,
) : ShareUIController, ConfStatusListener {
    companion object {
        private const val TAG = "ShareUIControllerImpl"
    }

    /**
     * Holds the last value passed to requestHost.setActive. It starts false, so a first emission
     * of false is never forwarded.
     */
    private var shareUiActive = false

    private val statusListener: ShareUIStatusListener = shareUIStatusChangeListener
    private val requestHost: ShareUIRequestHost = shareUIRelativeRequestHost

    /**
     * Call once per activity: each call launches another set of eight collectors, so a second call
     * on the same activity would forward every value twice. The collectors live in the activity's
     * lifecycleScope and end when that scope is cancelled.
     */
    override fun initShareRelativeData(attachedActivity: FragmentActivity) {
        ZmLog.e(TAG, "[initShareRelativeData]")
        listenShareSource(attachedActivity)
        initSharePresenterData(attachedActivity)
        initDirectShareData(attachedActivity)
        initRemoteControlViewModel(attachedActivity)
    }

    /**
     * This class is nested rather than inner, so it reaches the controller's private requestHost
     * through the impl reference. The other collectors below follow the same pattern.
     */
    private class DirectShareCollector(
        private val impl: ShareUIControllerImpl,
    ) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            onDirectShareChanged(value)
        }

        private suspend fun onDirectShareChanged(show: Boolean) {
            ZmLog.e(TAG, "[showDirectShareUiNotification] show:$show")
            // Only true opens the direct share UI; false is logged and otherwise ignored.
            if (show) {
                impl.requestHost.showDirectShare()
            }
        }
    }

    private fun initDirectShareData(attachedActivity: FragmentActivity) {
        ZmLog.e(TAG, "[initDirectShareData]")
        attachedActivity.lifecycleScope.launch {
            // repeatOnLifecycle cancels the collection when the activity drops below STARTED and
            // starts a fresh collect on the next start. As a result, no direct share request
            // reaches the host while the activity is stopped.
            attachedActivity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                AppContextHolder.getNotification()
                    .getDirectShare()
                    .collect(DirectShareCollector(this@ShareUIControllerImpl))
            }
        }
    }

    /**
     * Forwards only changes. For emissions true, true, false, the host sees setActive(true) and
     * then setActive(false); the second true is dropped. The field is written after the host call.
     */
    private fun setShareUiActive(value: Boolean) {
        if (shareUiActive != value) {
            requestHost.setActive(value)
            shareUiActive = value
        }
    }

    /**
     * Maps each ExternalExecution subtype onto the host method of the same name. Only ShowOverlay
     * and Refresh carry a value, which is passed through unchanged.
     */
    private fun dispatchExternalExecution(host: ShareUIRequestHost, externalExecution: ExternalExecution) {
        when (externalExecution) {
            is ExternalExecution.Start -> host.start()
            is ExternalExecution.Stop -> host.stop()
            is ExternalExecution.Pause -> host.pause()
            is ExternalExecution.Resume -> host.resume()
            is ExternalExecution.HideOverlay -> host.hideOverlay()
            is ExternalExecution.ShowOverlay -> host.showOverlay(externalExecution.value)
            is ExternalExecution.Release -> host.release()
            is ExternalExecution.Select -> host.select()
            is ExternalExecution.Clear -> host.clear()
            is ExternalExecution.Mute -> host.mute()
            is ExternalExecution.Unmute -> host.unmute()
            is ExternalExecution.Refresh -> host.refresh(externalExecution.value)
            is ExternalExecution.SetLayout -> host.setLayout()
        }
    }

    private fun initRemoteControlViewModel(attachedActivity: FragmentActivity) {
        ZmLog.e(TAG, "[initRemoteControlViewModel]")
        // get may return null, in which case attach is skipped and no remote control view model is
        // bound to the activity.
        val vm = RemoteControlViewModel.get(attachedActivity)
        vm?.attach(attachedActivity)
    }

    /**
     * Launches six independent coroutines, each restarted with the STARTED state. Because they
     * collect concurrently, no order is kept between values that come from different flows.
     */
    private fun initSharePresenterData(attachedActivity: FragmentActivity) {
        ZmLog.e(TAG, "[initSharePresenterData]")
        attachedActivity.lifecycleScope.launch {
            attachedActivity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                MeetingSettingsHolder.getNotifications()
                    .getEventFlow()
                    .collect(ShareEventCollector(this@ShareUIControllerImpl))
            }
        }

        attachedActivity.lifecycleScope.launch {
            attachedActivity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                MeetingSettingsHolder.getNotifications()
                    .getExternalExecution()
                    .collect(ExternalExecutionCollector(this@ShareUIControllerImpl))
            }
        }

        // 监听UI
        attachedActivity.lifecycleScope.launch {
            attachedActivity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                MeetingSettingsHolder.getUiState()
                    .getUiFlag()
                    .collect(ShareUiFlagCollector(this@ShareUIControllerImpl))
            }
        }

        // 监听shareUi
        attachedActivity.lifecycleScope.launch {
            attachedActivity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                MeetingSettingsHolder.getUiState()
                    .getShareActive()
                    .collect(ShareActiveCollector(this@ShareUIControllerImpl))
            }
        }

        // 监听share source
        attachedActivity.lifecycleScope.launch {
            attachedActivity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                MeetingSettingsHolder.getUiState()
                    .getShareSource()
                    .collect(ShareSourceCollector(this@ShareUIControllerImpl))
            }
        }

        // 监听share info
        attachedActivity.lifecycleScope.launch {
            attachedActivity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                MeetingSettingsHolder.getUiState()
                    .getShareInfo()
                    .collect(ShareInfoCollector(this@ShareUIControllerImpl))
            }
        }
    }

    /**
     * Collects presenter status events and hands them to statusListener. This is the only flow
     * routed to the listener rather than to requestHost.
     */
    private fun listenShareSource(attachedActivity: FragmentActivity) {
        ZmLog.e(TAG, "[listenShareSource]")
        attachedActivity.lifecycleScope.launch {
            attachedActivity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                ShareSourceDi.getStates()
                    .getPresenterStatus()
                    .collect(SharePresenterStatusCollector(this@ShareUIControllerImpl))
            }
        }
    }

    private class SharePresenterStatusCollector(
        private val impl: ShareUIControllerImpl,
    ) : FlowCollector<SelectSourceEvent> {
        override suspend fun emit(value: SelectSourceEvent) {
            onSharePresenterStatus(value)
        }

        private suspend fun onSharePresenterStatus(status: SelectSourceEvent) {
            impl.statusListener.onSelectSourceEvent(status)
        }
    }

    private class ShareInfoCollector(
        private val impl: ShareUIControllerImpl,
    ) : FlowCollector<ShareInfo> {
        override suspend fun emit(value: ShareInfo) {
            onShareInfo(value)
        }

        private suspend fun onShareInfo(info: ShareInfo) {
            impl.requestHost.onShareInfo(info)
        }
    }

    private class ShareSourceCollector(
        private val impl: ShareUIControllerImpl,
    ) : FlowCollector<ShareCommands> {
        override suspend fun emit(value: ShareCommands) {
            onShareSource(value)
        }

        private suspend fun onShareSource(source: ShareCommands) {
            impl.requestHost.onShareCommand(source)
        }
    }

    private class ShareActiveCollector(
        private val impl: ShareUIControllerImpl,
    ) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            onShareActive(value)
        }

        private suspend fun onShareActive(active: Boolean) {
            // Goes through setShareUiActive, so repeated values are filtered out before reaching
            // the host.
            impl.setShareUiActive(active)
        }
    }

    private class ShareUiFlagCollector(
        private val impl: ShareUIControllerImpl,
    ) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            onUiFlag(value)
        }

        private suspend fun onUiFlag(show: Boolean) {
            impl.requestHost.setUiFlag(show)
        }
    }

    private class ExternalExecutionCollector(
        private val impl: ShareUIControllerImpl,
    ) : FlowCollector<ExternalExecution> {
        override suspend fun emit(value: ExternalExecution) {
            onExternalExecution(value)
        }

        private suspend fun onExternalExecution(execution: ExternalExecution) {
            impl.dispatchExternalExecution(impl.requestHost, execution)
        }
    }

    private class ShareEventCollector(
        private val impl: ShareUIControllerImpl,
    ) : FlowCollector<AlertContracts> {
        override suspend fun emit(value: AlertContracts) {
            onEvent(value)
        }

        private suspend fun onEvent(event: AlertContracts) {
            impl.requestHost.onEvent(event)
        }
    }

    /**
     * confInstInfo and ret are not read. Only two cmd values are handled, and every other value
     * returns without effect.
     */
    override fun OnConfStatusChanged(confInstInfo: ConfInstInfo, cmd: Int, ret: Long) {
        when (cmd) {
            233 -> {
                MeetingSettingsHolder.getDi().getShareController().show()
            }

            249 -> {
                // The share controller is reset before the host is told that the conference
                // stopped.
                MeetingSettingsHolder.getDi().getShareController().reset()
                requestHost.onConfStopped()
            }
        }
    }

    /**
     * requestHost.onCreate runs before the registration with confStatus, so any status callback
     * reaches a host that has already been created. The registration is what makes
     * OnConfStatusChanged reachable.
     */
    override fun onCreate() {
        ZmLog.e(TAG, "[onCreate]")
        requestHost.onCreate()
        ZmMeetingSDKMgr.get().confStatus.observe(this)
    }

    override fun onDestroy() {
        ZmLog.e(TAG, "[onDestroy]")
        // The bridge is stopped only while it is active and only when an application instance is
        // available. If getApp returns null, the stop is skipped.
        if (ShareBridge.getInstance().isActive()) {
            ZmBaseApplication.getApp()?.let { ShareBridge.getInstance().stop(it) }
        }
        MeetingSettingsHolder.getDi().getShareController().release()
        // Unregistering comes last and matches the observe call in onCreate, so conference status
        // callbacks stop after this point.
        ZmMeetingSDKMgr.get().confStatus.unobserve(this)
    }
}
