/*
 * Waits for a limited window after a message send to learn that message's final state, then
 * reports the outcome through the send call's callback. `attach` registers two listeners on a
 * messenger. `startup` snapshots the response, call and request, adds a lifecycle observer and
 * starts a coroutine that removes everything after `DELAY_MS`. `CmcResultListener` records which
 * message id to watch. `MessengerSessionListener` matches a sent confirmation against that id and
 * the snapshot's session, reports failure or a response according to the message state, and calls
 * `release`. `attach` must come before a confirmation arrives, because the confirmation handler
 * returns early while the attached messenger is null.
 */
package us.zoom.zmsg.message.send.uc

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import us.zoom.proguard.IMessengerInst
import us.zoom.proguard.ZmLog
import us.zoom.proguard.MsgSendCall
import us.zoom.proguard.MsgSendResponse
import us.zoom.proguard.MsgSendRequest
import us.zoom.proguard.MsgSendCallback
import us.zoom.proguard.MsgSendCallWithCallback
import us.zoom.zmsg.ptapp.SimpleZoomMessengerUIListener
import us.zoom.zmsg.ptapp.callback.ZoomNormalMessageSinkUI

class AsyncWakeUpper {

    /**
     * Set only by `attach` and cleared by `release`; `startup` takes its own messenger argument,
     * which the delayed cleanup and the observer use instead.
     */
    private var messenger: IMessengerInst? = null
    /**
     * A copy taken in `startup`, so the `copy(messageId, code)` calls in the confirmation handler
     * build on this snapshot rather than the caller's object.
     */
    private var lastResponse: MsgSendResponse? = null
    private var call: MsgSendCall? = null
    private var request: MsgSendRequest? = null
    private var startJob: Job? = null
    private var messageId: String? = null
    private var cleanupObserver: LifecycleCleanupObserver? = null

    /**
     * The lazy delegates yield one listener instance per upper, so the same references given to
     * `addListener` can later be passed to `removeListener`.
     */
    private val messengerUIListenerLazy = lazy { MessengerSessionListener(this) }
    private val messengerUIListener by messengerUIListenerLazy
    private val sinkListenerLazy = lazy { CmcResultListener(this) }
    private val sinkListener by sinkListenerLazy

    /**
     * Whether the given xmpp code is 321.
     */
    @Suppress("MemberVisibilityCanBePrivate", "unused")
    fun isPendingCode(xmppCode: Int) =
        xmppCode == 321

    /**
     * Keep the messenger and register the listeners on it.
     * @param messenger The messenger.
     */
    fun attach(messenger: IMessengerInst) {
        this.messenger = messenger
        messenger.messengerUIListenerMgr.addListener(messengerUIListener)
        messenger.zoomNormalMessageSinkUI.addListener(sinkListener)
    }

    /**
     * Bind to the lifecycle owner of the request and start the waking-up procedure.
     * After a delay, clean up the resources.
     */
    fun startup(messenger: IMessengerInst, lastResponse: MsgSendResponse, request: MsgSendRequest, call: MsgSendCall) {
        // The job runs in this owner's `lifecycleScope`, so it is bound to the requester's
        // lifecycle.
        val owner = request.lifecycleOwner

        this.lastResponse = lastResponse.copy()
        this.call = call
        this.request = request

        // The job slot starts as null because the job does not exist yet; it is filled in right
        // after `async` returns.
        val observer = LifecycleCleanupObserver(messenger, messengerUIListener, sinkListener, null)
        owner.lifecycle.addObserver(observer)
        cleanupObserver = observer

        try {
            // The IO dispatcher only hosts the wait; after 5000 ms the cleanup switches to Main,
            // where lifecycle observers may be removed.
            startJob = owner.lifecycleScope.async(Dispatchers.IO) {
                delay(DELAY_MS)
                withContext(Dispatchers.Main) {
                    /* Clean the resources. */
                    messenger.messengerUIListenerMgr.removeListener(messengerUIListener)
                    messenger.zoomNormalMessageSinkUI.removeListener(sinkListener)
                    // Nulling the observer's fields makes a later destroy event skip listener
                    // removal and job cancellation.
                    observer.messenger = null
                    observer.messengerUIListener = null
                    observer.job = null
                    owner.lifecycle.removeObserver(observer)
                    cleanupObserver = null
                    this@AsyncWakeUpper.call = null
                    this@AsyncWakeUpper.request = null
                    this@AsyncWakeUpper.lastResponse = null
                    startJob = null
                }
            }
            // With the job stored here, destroying the owner before the wait ends cancels the
            // pending cleanup.
            observer.job = startJob
        } catch (e: Exception) {
            ZmLog.error(TAG, e, "[startup]")
        }
    }

    /**
     * Called after a result is reported. Cancels the delayed cleanup, detaches the observer from
     * the stored request's lifecycle and unregisters both listeners from the attached messenger.
     */
    private fun release() {
        startJob?.cancel()
        startJob = null
        cleanupObserver?.let { request?.lifecycleOwner?.lifecycle?.removeObserver(it) }
        cleanupObserver = null
        messenger?.messengerUIListenerMgr?.removeListener(messengerUIListener)
        messenger?.zoomNormalMessageSinkUI?.removeListener(sinkListener)
        messenger = null
    }

    private class MessengerSessionListener(private val upper: AsyncWakeUpper) :
        SimpleZoomMessengerUIListener() {

        /**
         * Fires when a message is sent from this client.
         * @param sessionId ID of the session
         * @param messageId ID of the message
         * @param result 0 means OK, otherwise an error code.
         */
        override fun onConfirm_MessageSent(sessionId: String?, messageId: String?, result: Int) {
            // Any missing piece (before `startup`, after the delayed cleanup, or after `release`)
            // ends the handler without reporting anything.
            val call = upper.call ?: return
            val request = upper.request ?: return
            val messenger = upper.messenger ?: return
            val lastResponse = upper.lastResponse ?: return
            if (result != 0) {
                ZmLog.info(TAG, "[messengerUIListener\$onConfirm_MessageSent] result is not ok.")
                return
            }

            if (lastResponse.sessionId != sessionId) {
                ZmLog.info(TAG, "[messengerUIListener\$onConfirm_MessageSent] session is not that specific.")
                return
            }

            // If no id has been recorded yet, `upper.messageId` is null and any non-null confirmed
            // id fails this check.
            if (messageId != upper.messageId) {
                ZmLog.info(TAG, "[messengerUIListener\$onConfirm_MessageSent] message id[$messageId] is not equal to ${upper.messageId}.")
                return
            }

            // A lookup that finds no message returns without reporting or releasing, so the
            // listeners stay registered until the delayed cleanup.
            val message = messenger.zoomMessenger
                ?.getSessionById(sessionId)
                ?.getMessageById(messageId)
                ?: return

            /* Report the result based on the message state. */
            when (message.messageState) {
                // This branch reports failure and then calls release, so later confirmations
                // are dropped.
                1 -> {
                    // Calls that carry no callback of their own report to
                    // `MsgSendCallback.DEFAULT`.
                    val event = (call as? MsgSendCallWithCallback)?.callback ?: MsgSendCallback.DEFAULT
                    event.onFailure(call, 19)
                    upper.release()
                }

                // Example: with a snapshot for session "s" and a confirmation for message "m" in
                // state 2, the response sent is the snapshot with `messageId` "m" and code 9; any
                // state other than 1 or 2 sends code 8 instead.
                2 -> {
                    val event = (call as? MsgSendCallWithCallback)?.callback ?: MsgSendCallback.DEFAULT
                    event.onResponse(call, lastResponse.copy(messageId = messageId, code = 9), request)
                    upper.release()
                }

                else -> {
                    val event = (call as? MsgSendCallWithCallback)?.callback ?: MsgSendCallback.DEFAULT
                    event.onResponse(call, lastResponse.copy(messageId = messageId, code = 8), request)
                    upper.release()
                }
            }
        }
    }

    private class CmcResultListener(private val upper: AsyncWakeUpper) :
        ZoomNormalMessageSinkUI.SimpleZoomNormalMessageSinkUIListener() {
        override fun NotifySendMessageForCMCResult(
            xmppCode: Int,
            sessionId: String,
            messageId: String,
        ) {
            // Notifications with code 322 leave the stored id untouched; any other code overwrites
            // it, so the most recent notification wins.
            if (xmppCode == 322) return
            upper.messageId = messageId
        }
    }

    /**
     * The fields are nullable and mutable so that either the delayed cleanup or `onDestroy` can
     * disconnect it.
     */
    private class LifecycleCleanupObserver(
        var messenger: IMessengerInst?,
        var messengerUIListener: SimpleZoomMessengerUIListener?,
        var sinkListener: ZoomNormalMessageSinkUI.IZoomNormalMessageSinkUIListener?,
        var job: Job?
    ) : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            // Only the transition into DESTROYED (the ON_DESTROY event) triggers cleanup; every
            // other event is ignored.
            if (event.targetState != Lifecycle.State.DESTROYED) return

            onDestroy(source)
        }

        private fun onDestroy(source: LifecycleOwner) {
            source.lifecycle.removeObserver(this)
            messengerUIListener?.let { listener ->
                messenger?.messengerUIListenerMgr?.removeListener(listener)
            }
            sinkListener?.let { listener ->
                messenger?.zoomNormalMessageSinkUI?.removeListener(listener)
            }
            messengerUIListener = null
            messenger = null
            // Cancelling the job stops the delayed cleanup block, which would otherwise run after
            // the owner is gone.
            job?.cancel()
            job = null
        }

    }

    companion object {
        private const val TAG = "AsyncWakeUpper"
        /**
         * Length of the window during which a confirmation can still be reported.
         */
        private const val DELAY_MS = 5000L
    }
}
