/*
 * Ties the whiteboard UI's reactions to a FragmentActivity's lifecycle. attach starts one job
 * that, while the activity is at least STARTED, follows the latest notify object from WebWbManager
 * and runs four child coroutines against it. Load-url events show or hide the controller, share-PT
 * events dispatch TRY_SHARE_PT, and state events map numeric states onto controller calls. detach
 * cancels the job, and both handlers return early while the controller reports it is blocked.
 */
package us.zoom.component.features.webwhiteboard

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import us.zoom.proguard.WbEventType
import us.zoom.proguard.WbStateInfo
import us.zoom.proguard.WbUiHelper
import us.zoom.proguard.StringUtils
import us.zoom.proguard.WebWbManager
import us.zoom.proguard.ZmLog

class MeetingWebWbUIProxy {

    /**
     * The single running collection job; it is replaced on each attach and cleared on detach, so
     * one proxy runs at most one set of collectors.
     */
    private var uiJob: Job? = null

    fun attach(activity: FragmentActivity) {
        ZmLog.e(TAG, "attach() called with: activity=$activity")
        // Cancelling first keeps a repeated attach from leaving an older set of collectors running
        // beside the new one.
        uiJob?.cancel()
        uiJob = activity.lifecycleScope.launch {
            // repeatOnLifecycle cancels the block when the activity drops below STARTED and
            // relaunches it on return, so events emitted while stopped are not handled here.
            activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The UI flows are collected again for every new WebWbUiNotify instance.
                WebWbManager.uiNotifyFlow().collectLatest { notify ->
                    if (notify == null) {
                        ZmLog.e(
                            TAG,
                            "wbUiNotify is null; UI flow collectors paused until MeetingWebWbMgr.initialize"
                        )
                        return@collectLatest
                    }
                    // coroutineScope ties the four children to this emission, so collectLatest
                    // cancels all of them when a newer notify value arrives.
                    coroutineScope {
                        launch {
                            notify.loadUrlShared.collect { event ->

                                handleLoadUrlChanged(activity, event.type, event.url)

                            }
                        }

                        launch {
                            // advanceShow gates each event; any event it rejects is dropped
                            // without a dispatch.
                            notify.onTrySharePTWhiteboardFlow.collect { event ->
                                if (!notify.advanceShow(event)) return@collect
                                ZmLog.e(TAG, "onTrySharePTWhiteboardFlow onChanged")
                                WbUiHelper.dispatch(WbEventType.TRY_SHARE_PT, activity)
                            }
                        }

                        launch {
                            // Only events whose sequenceId advanceLoadUrl accepts reach
                            // handleStateChanged.
                            notify.stateChangedShared.collect { event ->
                                if (!notify.advanceLoadUrl(event.sequenceId)) return@collect
                                handleStateChanged(activity, event.payload)

                            }
                        }

                        // Runs once per notify value, alongside the collectors: it checks for a
                        // pending share-PT request, then initializes the controller.
                        launch {
                            notify.checkTrySharePTWhiteboard()

                            WebWbManager.whiteboardController().initialize()

                        }
                    }
                }
            }
        }
    }

    fun detach(activity: FragmentActivity) {
        ZmLog.d(TAG, "detach: activity=$activity")
        uiJob?.cancel()
        uiJob = null
    }

    private fun handleLoadUrlChanged(
        activity: FragmentActivity,
        stateInt: Int,
        url: String?
    ) {
        ZmLog.d(TAG, "handleLoadUrlChanged hashcode=${hashCode()} type=$stateInt,url=$url")

        val controller = WebWbManager.whiteboardController()
        if (controller.isBlocked()) {
            return
        }

        // Type 1 shows the whiteboard; type 2 hides and resets it; any other type is ignored.
        if (stateInt == 1) {
            controller.show(activity)
        }
        else if(stateInt == 2) {
            controller.hide(activity)
            controller.reset()
        }
    }

    private fun handleStateChanged(
        activity: FragmentActivity,
        wbStateInfo: WbStateInfo
    ) {
        val state = wbStateInfo.state
        val id = wbStateInfo.id
        ZmLog.e(TAG, "handleStateChanged onChanged: state=$state id=$id")

        val controller = WebWbManager.whiteboardController()
        if (controller.isBlocked()) {
            return
        }

        // The controller is attached to this activity before any state is applied, even for states
        // that only hide or dismiss it.
        controller.attach(activity)

        if (state == 5) {
            controller.hide(activity)
            return
        }
        // State 9 resets the controller only when it is not active; otherwise it does nothing.
        if (state == 9) {
            if (!controller.isActive()) {
                controller.reset()
            }
            return
        }
        if (state == 13 || state == 14) {
            controller.dismissWhiteboardView()
            return
        }


        // For state 0, an empty id loads the whiteboard itself and clears a pending flag on both
        // the controller and the feature state. A non-empty id is loaded as a url. Both paths end
        // with refresh.
        if (state == 0) {
            controller.setUrl(id)
            if (StringUtils.isEmpty(id)) {
                controller.prepareLoad()
                controller.loadWhiteboard(activity)
                val feature = WebWbManager.meetingFeatureState()
                if (feature.isPending()) {
                    controller.clearPending()
                    feature.setPending(false)
                }
            } else {
                controller.loadUrl(id)
            }
            controller.refresh()
            return
        }
        if (state == 3) {
            controller.refresh()
            return
        }

        // State 1 hides the whiteboard and drops the url, while state 2 reloads the stored url if
        // it is non-empty. Any other state has no effect beyond the attach above.
        if (state == 1) {
            controller.setVisible(false)
            controller.setUrl(null)
        } else if (state == 2) {
            // Restore the previously shared url
            val preShareUrl = controller.getUrl()
            if (!StringUtils.isEmpty(preShareUrl)) {
                controller.setUrl(preShareUrl)
                controller.loadUrl(preShareUrl)
            }
        }
    }

    companion object {
        private const val TAG = "MeetingWebWbUIProxy"
    }
}
