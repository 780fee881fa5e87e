// Stands in for a missing part of the meeting SDK: the web whiteboard manager: its controller, its feature flags and the current UI notify.
package us.zoom.proguard

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import us.zoom.component.features.webwhiteboard.MeetingWebWbUIProxy
import us.zoom.component.features.webwhiteboard.uinotify.WebWbUiNotify

object WebWbManager {
    val controller = WebWbController()
    private val featureState = MeetingFeatureState()
    private val notifyFlow = MutableStateFlow<WebWbUiNotify?>(null)
    private val proxies = HashMap<FragmentActivity, MeetingWebWbUIProxy>()

    fun controller(): WebWbController = controller
    fun whiteboardController(): WebWbController = controller
    val dataHelper: WebWbController get() = controller

    fun meetingFeatureState(): MeetingFeatureState = featureState
    fun uiNotifyFlow(): StateFlow<WebWbUiNotify?> = notifyFlow
    fun uiNotify(): WebWbUiNotify? = notifyFlow.value

    /** Makes the UI notify on first use and lets the activity's UI proxy follow it. */
    fun addObserver(activity: FragmentActivity) {
        if (notifyFlow.value == null) {
            notifyFlow.value = WebWbUiNotify(CoroutineScope(SupervisorJob() + Dispatchers.Main)) { featureState }
        }
        proxies.getOrPut(activity) { MeetingWebWbUIProxy() }.attach(activity)
    }

    fun removeObserver(activity: FragmentActivity) {
        proxies.remove(activity)?.detach(activity)
    }
}
