/*
 * Wires a chat screen to two event sources: session-communication actions found through the
 * service locator, and voicemail flows from the app-wide holder. The session observers are
 * subscribed with the fragment passed as owner. Each voicemail flow is collected in its own
 * coroutine in the owner's lifecycleScope, so collection stops when that lifecycle is destroyed.
 */
@file:JvmName("ChatObserversExtensionKt")

package us.zoom.zimmsg.chats

import F7.u_2
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import us.zoom.proguard.ServiceLocator
import us.zoom.proguard.ActionEvent
import us.zoom.proguard.ZmAppHolder
import us.zoom.zmsg.sessionaction.ISessionCommunicationService
import us.zoom.zmsg.sessionaction.SessionCommunicateAction

fun registerSessionCommunicationObservers(
    fragment: Fragment,
    openCommentObserver: (ActionEvent<Any>) -> Unit,
    scrollBottomObserver: (ActionEvent<Any>) -> Unit
) {
    // If no service is registered, the safe call skips both subscriptions without any error.
    ServiceLocator.getService(ISessionCommunicationService::class.java)?.let { service ->
        service.subscribe(SessionCommunicateAction.OPEN_COMMENT, fragment, openCommentObserver)
        service.subscribe(SessionCommunicateAction.SCROLL_BOTTOM, fragment, scrollBottomObserver)
    }
}

// Collects each voicemail flow in the owner's lifecycle scope and forwards its values to the given observer.
fun registerVoicemailObservers(
    lifecycleOwner: LifecycleOwner,
    sessionId: String,
    vmMediaObserver: ((Int) -> Unit)? = null,
    onVMDeletedObserver: ((String) -> Unit)? = null,
    onVoicemailAdd: ((u_2) -> Unit)? = null,
    onVoicemailStatus: ((Boolean) -> Unit)? = null,
    onPbxFunctionEnable: ((Boolean) -> Unit)? = null,
    telemetryObserver: ((Int) -> Unit)? = null
) {
    // Each flow gets a separate launch because collect suspends, so one endless flow cannot starve
    // the others.
    ZmAppHolder.Companion.getInstance().getVoicemailFlowService().let { service ->
        lifecycleOwner.lifecycleScope.launch {
            // A null flow ends its coroutine at once, while a null observer still collects but
            // drops every value.
            service.getVoicemailMediaStateFlow(sessionId)?.collect { vmMediaObserver?.invoke(it) }
        }
        lifecycleOwner.lifecycleScope.launch {
            service.getOnDeleteSharedFlow(sessionId)?.collect { onVMDeletedObserver?.invoke(it) }
        }
        lifecycleOwner.lifecycleScope.launch {
            service.getOnVoicemailAddFlow(sessionId)?.collect { onVoicemailAdd?.invoke(it) }
        }
        lifecycleOwner.lifecycleScope.launch {
            service.getVoicemailEnableFlow(sessionId)?.collect { onVoicemailStatus?.invoke(it) }
        }
        lifecycleOwner.lifecycleScope.launch {
            // Unlike the other flows, this one is not keyed by sessionId.
            service.getPBXFunctionEnableFlow()?.collect { onPbxFunctionEnable?.invoke(it) }
        }
        lifecycleOwner.lifecycleScope.launch {
            service.getTelemetryEventFlow(sessionId)?.collect { telemetryObserver?.invoke(it) }
        }
    }
}
