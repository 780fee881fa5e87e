/*
 * Handles the reply and like buttons of chat message notifications. Each intent is checked, and
 * then the action either goes through the offline toolkit or through the messenger SDK, depending
 * on connection quality and whether an activity is in front. Every action gets a timeout
 * coroutine, stored in a map in the companion object under an operation ID. Completion removes and
 * cancels that job, and a timeout that fires acts only if its entry is still in the map. Each
 * outcome either dismisses the original notification or posts a failure notification pointing back
 * to the same session, message and thread.
 */
package com.belrozo.videobox.notification.receiver

import android.app.NotificationManager
import android.app.RemoteInput
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock

import com.belrozo.videobox.ZMFirebaseMessagingService
import com.belrozo.videobox.notification.impl.SDKMessageOperationManager
import com.belrozo.videobox.notification.model.MsgEmojiReactionIQ
import com.belrozo.videobox.util.NotificationMgr

import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import us.zoom.android.network.exception.NetworkException
import us.zoom.proguard.ChatMessageChecker
import us.zoom.proguard.ILogger
import us.zoom.proguard.IMNotificationInfo
import us.zoom.proguard.IMNotificationMsgBean
import us.zoom.proguard.ISendMessageCallback
import us.zoom.proguard.LogUtil
import us.zoom.proguard.MessageToolkitManager
import us.zoom.proguard.MessageTracker
import us.zoom.proguard.NetworkUtil
import us.zoom.proguard.NotificationData
import us.zoom.proguard.NotificationReplyHelper
import us.zoom.proguard.OfflineMessageParam
import us.zoom.proguard.ReactMessageParam
import us.zoom.proguard.SendMessageParam
import us.zoom.proguard.StringUtils
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.videomeetings.R
import us.zoom.zimmsg.module.IMModule
import us.zoom.zmsg.chat.ISDKMessageOperationAPI

/**
 * Instances hold only the logger and the connection flag, while pending operations live in the
 * companion maps, which outlive any single onReceive call.
 */
class IMNotificationActionReceiver : BroadcastReceiver() {
    companion object {
        private const val LOG_TAG = "IMNotificationActionReceiver"
        /**
         * Replies get ten seconds before they count as timed out, two seconds more than likes.
         */
        private const val REPLY_TIMEOUT_MS = 10000L // 10 seconds
        private const val LIKE_TIMEOUT_MS = 8000L // 8 seconds
        /**
         * Maps an operation ID to its timeout job, and an entry being present means that reply is
         * still pending. Completion, timeout and cleanup all remove entries, and whichever runs
         * first wins.
         */
        private val replyJobs = ConcurrentHashMap<String, Job>()
        private val likeJobs = ConcurrentHashMap<String, Job>()
        /**
         * SupervisorJob keeps a failing timeout coroutine from cancelling its siblings. The scope
         * is never cancelled here, so timers keep running after onReceive returns.
         */
        private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

        @JvmStatic
        fun cleanup() {
            // The counts are logged before anything is cleared, so they show how many operations
            // were pending at the moment of cleanup.
            LogUtil.debug(LOG_TAG, "[cleanup] Cleaning up ${replyJobs.size} reply operations and ${likeJobs.size} like operations")
            
            // Cancelling a job interrupts its delay, so the matching timeout handler never runs.
            // Later completions then find no entry, and their remove returns null, which makes the
            // cancel call do nothing.
            replyJobs.values.forEach { it.cancel() }
            replyJobs.clear()
            
            likeJobs.values.forEach { it.cancel() }
            likeJobs.clear()
            
            LogUtil.info(LOG_TAG, "[cleanup] All pending operations cleaned up")
        }

        @JvmStatic
        fun getPendingCounts(): Pair<Int, Int> {
            return Pair(replyJobs.size, likeJobs.size)
        }
    }

    /**
     * Every level goes to ZMFirebaseMessagingService while isOnline is true and to LogUtil
     * otherwise. Both branches pass on only the tag and the message text, never the Throwable
     * given to error.
     */
    private val logger = object : ILogger {
        override fun warn(tag: String, message: CharSequence?) {
            if (isOnline) {
                ZMFirebaseMessagingService.logWarn(tag, message?.toString())
            } else {
                LogUtil.warn(tag, message?.toString())
            }
        }

        override fun error(tag: String, throwable: Throwable?, message: CharSequence?) {
            if (isOnline) {
                ZMFirebaseMessagingService.logError(tag, message?.toString())
            } else {
                LogUtil.error(tag, message?.toString())
            }
        }

        override fun info(tag: String, message: CharSequence?) {
            if (isOnline) {
                ZMFirebaseMessagingService.logInfo(tag, message?.toString())
            } else {
                LogUtil.info(tag, message?.toString())
            }
        }

        override fun debug(tag: String, message: CharSequence?) {
            if (isOnline) {
                ZMFirebaseMessagingService.logDebug(tag, message?.toString())
            } else {
                LogUtil.debug(tag, message?.toString())
            }
        }
    }
    /**
     * Starts as true, so any logging before onReceive takes the Firebase branch. onReceive
     * overwrites it on every intent, and it also decides between the offline and the SDK send
     * paths.
     */
    private var isOnline = true

    override fun onReceive(context: Context?, intent: Intent?) {
        // Android can hand these in as null through the nullable signature, so this returns before
        // any field is read.
        if (context == null || intent == null) {
            logger.error(LOG_TAG, null, "Received null context or intent")
            return
        }
        // A missing messenger counts as offline, so the intent is then routed to the offline
        // toolkit path.
        isOnline = IMModule.getInstance().zoomMessenger?.isConnectionGood ?: false
        logger.debug(LOG_TAG, "Received action: ${intent.action}, isOnline=${isOnline}")
        val msgBean = intent.getParcelableExtra<IMNotificationMsgBean>("extra_msg_bean")
        // -1 is the fallback when the extra is missing, and the check below rejects it.
        val notificationId = intent.getIntExtra("extra_notification_id", -1)
        val notificationInformation = intent.getParcelableExtra<IMNotificationInfo>("extra_notification_information")
        val sessionId = msgBean?.sessionId
        // All three extras must be present, and the session ID must be non-empty, or no action is
        // taken at all.
        if (sessionId.isNullOrEmpty() || notificationId == -1 || notificationInformation == null) {
            logger.error(LOG_TAG, null, "Invalid session ID or notification ID")
            return
        }
        when (intent.action) {
            "com.belrozo.videobox.notification.ACTION_REPLY_WITH_TEXT" -> {
                // msgBean cannot be null here because sessionId came from it and passed the check.
                // The let only narrows the type.
                msgBean?.let { messageData ->
                    handleReplyAction(context, messageData, intent, notificationId)
                }
            }

            "com.belrozo.videobox.notification.ACTION_LIKE_BUTTON_CLICK" -> {
                msgBean?.let { messageData ->
                    handleLikeAction(context, messageData, notificationId)
                }
            }

            else -> {
                logger.warn(LOG_TAG, "Unknown action: ${intent.action}")
            }
        }
    }

    /**
     * Reads the typed text from the RemoteInput results under the reply key, then hands off to the
     * send path. A missing or empty text returns before any timeout is registered.
     */
    private fun handleReplyAction(context: Context, msgBean: IMNotificationMsgBean, intent: Intent, notificationId: Int) {
        val sessionId = msgBean.sessionId
        logger.debug(LOG_TAG, "Handling reply action for session: $sessionId")
        
        // For example, session "s1" at 1700000 ms gives "s1_1700000".
        val operationId = "${sessionId}_${System.currentTimeMillis()}"
        val remoteInput: Bundle? = RemoteInput.getResultsFromIntent(intent)
        val messageText = remoteInput?.getString(NotificationReplyHelper.getReplyKey())
        if (messageText.isNullOrEmpty()) {
            logger.warn(LOG_TAG, "[handleReplyWithText] message body is empty, so exit.")
            return
        }
        // The timeout is registered before sending so that a completion which runs synchronously
        // inside sendReplyMessage finds the entry and cancels it. In the reverse order the
        // completion would remove nothing, and the timer would later fire, dismiss the
        // notification and record a timeout.
        startReplyTimeout(context, operationId, sessionId, messageText, notificationId, msgBean)
        sendReplyMessage(context, msgBean, messageText, operationId, notificationId)
    }

    private fun handleLikeAction(context: Context, msgBean: IMNotificationMsgBean, notificationId: Int) {
        val sessionId = msgBean.sessionId
        logger.debug(LOG_TAG, "Handling like button click for session: $sessionId")
        
        // For example, session "s1" gives "s1_like_1700000". The "_like_" infix keeps these IDs
        // apart from reply IDs, although the two live in separate maps anyway.
        val operationId = "${sessionId}_like_${System.currentTimeMillis()}"
        // As with replies, the timer is in the map before the reaction is sent, so a synchronous
        // result can cancel it.
        startLikeTimeout(context, operationId, sessionId, notificationId)
        
        // Send like reaction
        sendLikeReaction(context, sessionId, msgBean, operationId, notificationId)
        logger.info(LOG_TAG, "Like reaction sent successfully.")
    }

    private fun sendReplyMessage(context: Context, msgBean: IMNotificationMsgBean, messageText: String, operationId: String, notificationId: Int) {
        // When no network is available, the send fails at once, with no dismissal of the original
        // notification.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            logger.warn(LOG_TAG, "[sendReplyMessage] unavailable network.")
            completeReplyOperation(operationId, false, isSending = false)
            showSendFailedNotification(context, msgBean)
            return
        }
        // This catches whitespace-only text such as "  ", which passed the earlier isNullOrEmpty
        // check.
        if (messageText.isBlank()) {
            logger.warn(LOG_TAG, "[sendReplyMessage] empty body.")
            completeReplyOperation(operationId, false, isSending = false)
            showSendFailedNotification(context, msgBean)
            return
        }
        // The SDK path is used only when the messenger connection is good and some activity is in
        // front. Otherwise the offline toolkit sends over its own channel.
        if (!isOnline || ZMActivity.getFrontActivity() == null) {
            logger.info(LOG_TAG, "[sendReplyMessage] Try to send offline message.")
            sendOfflineReplyMessage(context, msgBean, messageText, operationId, notificationId)
        } else {
            logger.info(LOG_TAG, "[sendReplyMessage] Try to send online message.")
            sendReplyOnline(context, msgBean, messageText, operationId, notificationId)
        }
    }

    private fun sendReplyOnline(context: Context, msgBean: IMNotificationMsgBean, messageText: String, operationId: String, notificationId: Int) {
        // The start time is taken before the checker runs, so the elapsed time logged on success
        // includes the check.
        val start = SystemClock.elapsedRealtime()
        // The send happens inside the lambda given to the checker, so it depends on when and
        // whether check invokes it.
        ChatMessageChecker().check(msgBean) {
            sendOnlineReplyMessage(context, msgBean, messageText, operationId, notificationId, start)
        }
    }

    /**
     * Uses the same online-or-offline test as replies, with the same state read from isOnline.
     */
    private fun sendLikeReaction(context: Context, sessionId: String, msgBean: IMNotificationMsgBean, operationId: String, notificationId: Int) {
        logger.debug(LOG_TAG, "[sendLikeReaction] Sending like reaction to session: $sessionId")
        if (!isOnline || ZMActivity.getFrontActivity() == null) {
            logger.info(LOG_TAG, "[sendReplyMessage] Try to react to the message by offline.")
            sendOfflineLikeReaction(context, sessionId, msgBean, operationId, notificationId)
        } else {
            logger.info(LOG_TAG, "[sendReplyMessage] Try to react to the message by using SDK API.")
            sendReactionBySdk(context, sessionId, msgBean, operationId, notificationId)
        }
    }

    /**
     * reactToMsg returns its result synchronously, and the like operation finishes within this
     * call.
     */
    private fun sendReactionBySdk(
        context: Context,
        sessionId: String,
        msgBean: IMNotificationMsgBean,
        operationId: String,
        notificationId: Int
    ) {
        // Use ISDKMessageOperationAPI to send like reaction
        val iDSMessageOperationAPI: ISDKMessageOperationAPI = SDKMessageOperationManager()
        val reactParam = ReactMessageParam(
            sessionId,
            msgBean.messageId,
            action = "add",
        )
        val result = iDSMessageOperationAPI.reactToMsg(reactParam)
        // A null or empty result counts as failure, and any non-empty string counts as success.
        val success = !result.isNullOrEmpty()
        if (success) { // 只有确定成功我们才根据成功处理。
            logger.info(LOG_TAG, "[sendReactionBySDK] Like reaction sent successfully - Session: $sessionId")
        } else {
            logger.info(LOG_TAG, "[sendReactionBySDK] Like reaction sent failure - Session: $sessionId")
        }
        completeLikeOperation(operationId, success)
        if (success) {
            dismissNotification(context, notificationId)
        } else {
            showLikeFailedNotification(context, msgBean)
        }
        // The tracker receives "0" on success and "404" on failure, whatever the cause.
        MessageTracker.trackReactionResult(IMModule.getInstance(), if (success) "0" else "404")

    }

    private fun startReplyTimeout(
        context: Context,
        operationId: String,
        sessionId: String,
        messageText: String,
        notificationId: Int,
        msgBean: IMNotificationMsgBean
    ) {
        // A WeakReference keeps the coroutine from pinning the context for the whole ten seconds.
        // If the context has been collected by then, the timeout still removes the entry and
        // tracks it but skips the dismissal.
        val contextRef = WeakReference(context)
        val job = scope.launch {
            delay(REPLY_TIMEOUT_MS)
            handleReplyTimeout(contextRef, operationId, sessionId, messageText, notificationId, msgBean)
        }
        // The job is stored after launch, and the initial delay guarantees that the handler cannot
        // check the map before this line runs.
        replyJobs[operationId] = job
        logger.debug(LOG_TAG, "[startReplyTimeout] Started timeout monitoring for reply operation: $operationId")
    }

    private fun startLikeTimeout(context: Context, operationId: String, sessionId: String, notificationId: Int) {
        val contextRef = WeakReference(context)
        val job = scope.launch {
            delay(LIKE_TIMEOUT_MS)
            handleLikeTimeout(contextRef, operationId, sessionId, notificationId)
        }
        // Uses the same pattern as the reply timeout, but with the eight-second delay and the like
        // map.
        likeJobs[operationId] = job
        logger.debug(LOG_TAG, "[startLikeTimeout] Started timeout monitoring for like operation: $operationId")
    }

    private fun handleReplyTimeout(
        contextRef: WeakReference<Context>,
        operationId: String,
        sessionId: String,
        messageText: String,
        notificationId: Int,
        msgBean: IMNotificationMsgBean
    ) {
        // If a completion or cleanup already removed the entry, the operation is not reported as
        // timed out, even if the coroutine got this far.
        if (replyJobs.containsKey(operationId)) {
            logger.warn(
                LOG_TAG,
                "[handleReplyTimeout] ⏰ Reply operation timed out after ${REPLY_TIMEOUT_MS}ms - " +
                        "OperationId: $operationId, SessionId: $sessionId, MessageText: ${messageText.take(30)}..."
            )
            // Removing the entry before tracking means a late result gets null from
            // completeReplyOperation's remove. Its dismissal and failure notifications still run.
            replyJobs.remove(operationId)
            
            // Only replies record a timeout metric, and the like timeout below has none.
            MessageTracker.trackReplyTimeout(IMModule.getInstance())
            val context = contextRef.get()
            if (context != null) {
                dismissNotification(context, notificationId)
            }
        }
    }

    private fun handleLikeTimeout(contextRef: WeakReference<Context>, operationId: String, sessionId: String, notificationId: Int) {
        if (likeJobs.containsKey(operationId)) {
            logger.warn(
                LOG_TAG,
                "⏰ [TIMEOUT] Like operation timed out after ${LIKE_TIMEOUT_MS}ms - " +
                        "OperationId: $operationId, SessionId: $sessionId"
            )
            likeJobs.remove(operationId)

            val context = contextRef.get()
            if (context != null) {
                // A timed-out like dismisses the notification without posting any failure notice.
                dismissNotification(context, notificationId)
            }
        }
    }

    private fun completeReplyOperation(operationId: String, success: Boolean, isSending: Boolean) {
        // remove returns the job only for the first caller, so repeat calls for the same ID do
        // nothing beyond logging.
        replyJobs.remove(operationId)?.cancel()
        val operation = if (success) {
            "✅ SUCCESS"
        } else {
            // isSending is true only from the SDK onSending callback. That callback cancels the
            // timeout without declaring success or failure.
            if (isSending) {
                "\u231b\ufe0f Sending"
            } else {
                "❌ FAILURE"
            }
        }
        logger.debug(LOG_TAG, "[completeReplyOperation] {$operation} Reply operation completed - OperationId: $operationId")
    }

    private fun completeLikeOperation(operationId: String, success: Boolean) {
        likeJobs.remove(operationId)?.cancel()
        val operation = if (success) "✅ SUCCESS" else "❌ FAILURE"
        logger.debug(LOG_TAG, "[completeLikeOperation] {$operation} Like operation completed - OperationId: $operationId")
    }

    private fun sendOfflineReplyMessage(
        context: Context,
        msgBean: IMNotificationMsgBean,
        messageText: String,
        operationId: String,
        notificationId: Int
    ) {
        val sessionId = msgBean.sessionId
        logger.debug(LOG_TAG, "[sendOfflineReplyMessage] Sending reply message to session: $sessionId, text: $messageText")

        // The toolkit is an object, so init runs on every call, and isStartedUp decides whether it
        // can send at all.
        val mToolkitManager = MessageToolkitManager
        mToolkitManager.init(context)
        // A toolkit that fails to start counts as a failed reply: the timeout is cancelled and the
        // failure notice is shown.
        if (!mToolkitManager.isStartedUp()) {
            logger.debug(LOG_TAG, "[sendOfflineReplyMessage] MessageToolkitManager startups failure.")
            completeReplyOperation(operationId, false, isSending = false)
            showSendFailedNotification(context, msgBean)
            return
        }

        var replayMessageId: String
        // Threaded messages are answered by thread ID and others by their own message ID.
        replayMessageId = if (!msgBean.threadId.isNullOrEmpty()) msgBean.threadId!! else msgBean.messageId
        // A threadTime of 0 means there is no thread time, so the message's server time is used
        // instead.
        val timestamp = if (msgBean.threadTime != 0L) msgBean.threadTime else msgBean.serverTime

        // The name is the thread sender's ID when one exists, otherwise the sender's ID. Any text
        // from the last "@" onward is removed, so "u1@host" becomes "u1". An ID without "@" is
        // kept whole, and a null senderId leaves the name null.
        var replayReplyName: String?
        if (!msgBean.threadSenderId.isNullOrEmpty()) {
            if (msgBean.threadSenderId.contains("@")) {
                val string = msgBean.threadSenderId
                val index = string.lastIndexOf("@")
                replayReplyName = string.substring(0, index)
            } else {
                replayReplyName = msgBean.threadSenderId
            }
        } else {
            val string = msgBean.senderId
            if (string != null && string.contains("@")) {
                val index = string.lastIndexOf("@")
                replayReplyName = string.substring(0, index)
            } else {
                replayReplyName = msgBean.senderId
            }
        }

        val replyBean = OfflineMessageParam(
            msgBean.myJid,
            msgBean.myName,
            messageText,
            sessionId,
            msgBean.sessionName,
            msgBean.token,
            if (msgBean.messageType == 17) 17 else 0,
            replayMessageId,
            timestamp,
            replayReplyName,
            msgBean.sessionType
        )
        replyBean.setExtraInfo(msgBean.extraInfo)
        // The parameter's own messageId is reused as its client message ID, and the success log
        // below prints it next to the server's new ID.
        replyBean.setClientMessageId(replyBean.messageId)
        replyBean.setServerTime(msgBean.serverTime)

        mToolkitManager.sendOfflineMessage(
            replyBean,
            context
        ) {
            // A reply succeeds only if the transfer succeeded, the response code is "0" and a
            // non-empty message ID came back. The original notification is dismissed in every
            // outcome here.
            onResult { result ->
                var successful = false
                if (result.isSuccess) {
                    val response = result.response
                    if (response.code == "0" && response.messageId.isNotEmpty()) {
                        successful = true
                        logger.info(
                            LOG_TAG,
                            "✅ Message sent successfully! ID: " +
                                    replyBean.messageId + ", new msg id: " +
                                    response.messageId
                        )
                    } else {
                        logger.info(LOG_TAG,"✅ Sent message meet with error(code: " +
                                response.code + ", msg: " +
                                response.msg + ", reason: " +
                                response.reason + "), errorCode: " +
                                response.errorCode + ", so break down! ID: " +
                                response.messageId
                        )
                    }
                } else {
                    logger.info(
                        LOG_TAG,
                        "✅ Sent message failed between transferring! result: " +
                                result.response.code + ", msg: " +
                                result.response.msg + ", reason: " +
                                result.response.reason
                    )
                }
                // Completion cancels the timeout first, so a result arriving within the ten
                // seconds suppresses the timeout path.
                completeReplyOperation(operationId, successful, isSending = false)
                dismissNotification(context, notificationId)
                // 只有不成功我们才展示失败的通知，否则用户已经看过通知栏就不展示。
                if (!successful) {
                    showSendFailedNotification(context, msgBean)
                }
            }
            // Errors here are NetworkExceptions. This branch leaves the original notification in
            // place and picks the failure text by error code.
            onError { error ->
                logger.warn(LOG_TAG, "❌ Failed to send message: ${error.message}")
                completeReplyOperation(operationId, success = false, isSending = false)
                handleNetworkError(context, msgBean, error)
            }
            onStart {
                logger.debug(
                    LOG_TAG,
                    "📤 Sending message..."
                )
            }
        }
    }

    /**
     * Rejects the reply early when the messenger is missing, the PMC group cannot send, or the
     * session or message is unknown. Each of these cases shows the failure notice and tracks "-1".
     * It then fills in any missing thread fields from the local message store before sending
     * through the SDK.
     */
    private fun sendOnlineReplyMessage(context: Context, msgBean: IMNotificationMsgBean, messageText: String, operationId: String, notificationId: Int, startTime: Long) {
        val sessionId = msgBean.sessionId
        logger.debug(LOG_TAG, "[sendOnlineReplyMessage] Sending reply message to session: $sessionId, text: $messageText")
        val zoomMessenger = IMModule.getInstance().zoomMessenger
        if (zoomMessenger == null) {
            logger.error(LOG_TAG, null, "[sendOnlineReplyMessage] Messenger is null")
            completeReplyOperation(operationId, false, false)
            showSendFailedNotification(context, msgBean)
            MessageTracker.trackReplyResult(IMModule.getInstance(), "-1")
            return
        }

        // if pmc, judge whether pmc can send message or not.
        val isPMCGroup = zoomMessenger.isPMCGroup(sessionId)
        // Only PMC groups are checked for send permission, and other sessions skip this test.
        if (isPMCGroup && !zoomMessenger.isPMCCanSendMessage(sessionId)) {
            logger.debug(LOG_TAG, "[sendOnlineReplyMessage] There is no permission to send message in current session.")
            completeReplyOperation(operationId, false, false)
            showSendFailedNotification(context, msgBean)
            MessageTracker.trackReplyResult(IMModule.getInstance(), "-1")
            return
        }

        // These start from the notification data, and the branches below fill only the fields that
        // are still empty or zero.
        var replayMessageId = if (StringUtils.isEmptyOrNull(msgBean.threadId)) msgBean.messageId else msgBean.threadId
        var timestamp = if (msgBean.threadTime == 0L) msgBean.serverTime else msgBean.threadTime
        var replayName = if (StringUtils.isEmptyOrNull(msgBean.threadSenderId)) msgBean.senderId else msgBean.threadSenderId

        val sessionById = zoomMessenger.getSessionById(sessionId)
        if (sessionById == null) {
            logger.error(LOG_TAG, null, "[sendOnlineReplyMessage] Session not found for sessionId: $sessionId")
            completeReplyOperation(operationId, false, false)
            showSendFailedNotification(context, msgBean)
            MessageTracker.trackReplyResult(IMModule.getInstance(), "-1")
            return
        }

        val messageById = sessionById.getMessageById(msgBean.messageId)
        if (messageById == null) {
            logger.error(LOG_TAG, null, "[sendOnlineReplyMessage] Message not found for msgId: ${msgBean.messageId}")
            completeReplyOperation(operationId, false, false)
            showSendFailedNotification(context, msgBean)
            MessageTracker.trackReplyResult(IMModule.getInstance(), "-1")
            return
        }

        // For a message inside a thread, the reply targets the thread: its thread ID and time, and
        // the sender of the thread's parent message. That sender is looked up by the resolved
        // thread ID and stays unset if the parent is not stored.
        if (messageById.isComment()) {
            if (replayMessageId.isNullOrEmpty()) {
                replayMessageId = messageById.getThreadID()
            }
            if (timestamp == 0L) {
                timestamp = messageById.getThreadTime()
            }
            if (replayName.isNullOrEmpty()) {
                val messageParent = sessionById.getMessageById(replayMessageId)
                if (messageParent != null) {
                    replayName = messageParent.getSenderID()
                }
            }
        } else {
            // A top-level message supplies its own ID, server-side time and sender.
            if (replayMessageId.isNullOrEmpty()) {
                replayMessageId = messageById.getMessageID()
            }
            if (timestamp == 0L) {
                timestamp = messageById.getServerSideTime()
            }
            if (replayName.isNullOrEmpty()) {
                replayName = messageById.getSenderID()
            }
        }

        val sendBean = SendMessageParam(messageText, sessionId, isPMCGroup, replayMessageId, timestamp, replayName)
        val iDSMessageOperationAPI: ISDKMessageOperationAPI = SDKMessageOperationManager()
        // onSending only cancels the timeout. onFailure and onSuccess both go through
        // handleReplyResult with the codes 8 and 0.
        iDSMessageOperationAPI.sendMessage(sendBean, object : ISendMessageCallback {
            override fun onFailure() {
                logger.error(LOG_TAG, null, "❌ [sendOnlineReplyMessage] Failed to send message, resultCode: $resultCode")
                handleReplyResult(operationId, context, msgBean, 8, false, notificationId)
            }

            override fun onSending() {
                logger.info(LOG_TAG, "✅ [sendOnlineReplyMessage] Message is sending.")
                // From this point the ten-second timeout can no longer dismiss the notification,
                // and only a later onSuccess or onFailure changes what the user sees.
                completeReplyOperation(operationId, false, true)
            }

            override fun onSuccess() {
                logger.info(LOG_TAG, "✅ [sendOnlineReplyMessage] Message sent successfully")
                logger.info(LOG_TAG, "✅ [sendOnlineReplyMessage] total elapsed time: " + (SystemClock.elapsedRealtime() - startTime))
                handleReplyResult(operationId, context, msgBean, 0, true, notificationId)
            }
        })
    }

    /**
     * The tracked value is the negated code: 8 becomes "-8" and 0 becomes "0". Success dismisses
     * the original notification, and failure posts the send-failed notice.
     */
    private fun handleReplyResult(operationId: String, context: Context, msgBean: IMNotificationMsgBean, resultCode: Int, state: Boolean, notificationId: Int) {
        completeReplyOperation(operationId, state, false)
        if (state) {
            dismissNotification(context, notificationId)
        } else {
            showSendFailedNotification(context, msgBean)
        }
        MessageTracker.trackReplyResult(IMModule.getInstance(), (-1 * resultCode).toString())
    }

    private fun sendOfflineLikeReaction(context: Context, sessionId: String, msgBean: IMNotificationMsgBean, operationId: String, notificationId: Int) {
        logger.debug(LOG_TAG, "[sendOfflineReplyMessage] Sending reply message to session: $sessionId, emoji: 👍")

        // Uses the same toolkit startup check as replies, but a failure here shows the like-failed
        // notice instead.
        val mToolkitManager = MessageToolkitManager
        mToolkitManager.init(context)
        if (!mToolkitManager.isStartedUp()) {
            logger.debug(LOG_TAG, "[sendOfflineReplyMessage] MessageToolkitManager startups failure.")
            completeLikeOperation(operationId, false)
            showLikeFailedNotification(context, msgBean)
            return
        }

        // The reaction targets the message by its message ID and server time, and it carries the
        // notification's token.
        val replyBean = MsgEmojiReactionIQ(
            msgBean.myJid,
            sessionId,
            msgBean.serverTime,
            msgBean.messageId,
            token = msgBean.token
        )

        mToolkitManager.sendEmojiReaction(
            replyBean,
            context
        ) {
            // Unlike replies, a reaction counts as successful on code "0" alone, without any
            // returned ID.
            onResult { result ->
                var successful = false
                if (result.isSuccess) {
                    val r = result.response
                    if (r.code == "0") {
                        successful = true
                        logger.info(LOG_TAG, "🏅 succeed reacting to a message: " + replyBean.requestId)
                    } else {
                        logger.debug(LOG_TAG, "❌ fail to react to a message within transferring: " +
                                replyBean.requestId + ", code=" +
                                r.code + ", msg=" +
                                r.msg + ", reason=" +
                                r.reason)
                    }
                } else {
                    logger.debug(
                        LOG_TAG, "❌ Broken down when reacting to a message: "
                                + replyBean.requestId
                                + ", errorMsg="
                                + result.response.msg
                                + ", reason="
                                + result.response.reason
                    )
                }
                completeLikeOperation(operationId, successful)
                if (successful) {
                    dismissNotification(context, notificationId)
                } else {
                    showLikeFailedNotification(context, msgBean)
                }
            }
            // Transfer errors go through the same code-based notification choice as failed
            // replies.
            onError { error ->
                logger.warn(LOG_TAG, "❌ Failed to react to a message: ${error.message}")
                completeLikeOperation(operationId, success = false)
                handleNetworkError(context, msgBean, error)
            }
            onStart {
                logger.debug(LOG_TAG, "📤 Reacting to a message, waiting...")
            }
        }
    }


    /**
     * Posts the app name as title and the like-failed text as body, passing the original session,
     * message and thread identifiers. The remaining arguments are the same constants in all three
     * failure notices.
     */
    private fun showLikeFailedNotification(context: Context, msgBean: IMNotificationMsgBean) {
        val notificationText = NotificationData.NotificationText(
            context.getString(R.string.zm_app_name),
            context.getString(R.string.zm_hint_msg_like_failed)
        )
        NotificationMgr.showIMNotification(
            context,
            true,
            0L,
            null,
            msgBean.sessionId,
            msgBean.messageId,
            msgBean.serverTime,
            msgBean.threadId,
            msgBean.threadTime,
            notificationText,
            false,
            null
        )
    }

    /**
     * Identical to the like-failed notice except for the body string.
     */
    private fun showSendFailedNotification(context: Context, msgBean: IMNotificationMsgBean) {
        val notificationText = NotificationData.NotificationText(
            context.getString(R.string.zm_app_name),
            context.getString(R.string.zm_hint_msg_send_failed)
        )
        NotificationMgr.showIMNotification(
            context,
            true,
            0L,
            null,
            msgBean.sessionId,
            msgBean.messageId,
            msgBean.serverTime,
            msgBean.threadId,
            msgBean.threadTime,
            notificationText,
            false,
            null
        )
    }

    /**
     * Any exception while cancelling is logged and swallowed, so the result callbacks that call
     * this go on to their tracking and failure notices.
     */
    private fun dismissNotification(context: Context, notificationId: Int, ) {
        try {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(notificationId)
            logger.debug(LOG_TAG, "Notification dismissed: $notificationId")
        } catch (e: Exception) {
            logger.error(LOG_TAG, e, "Error dismissing notification")
        }
    }

    private fun handleNetworkError(context: Context, msgBean: IMNotificationMsgBean, networkError: NetworkException) {
        // Codes 490 and 493 show the token-expired notice, and every other code shows the
        // send-failed notice.
        if (networkError.code == 490 || networkError.code == 493) {
            showTokenExpiredNotification(context, msgBean)
        } else {
            showSendFailedNotification(context, msgBean)
        }
    }

    /**
     * Built the same way as the other failure notices, with the token-expired text as its body.
     */
    private fun showTokenExpiredNotification(context: Context, msgBean: IMNotificationMsgBean) {
        val notificationText = NotificationData.NotificationText(
            context.getString(R.string.zm_app_name),
            context.getString(R.string.zm_hint_notification_token_expired_1077763)
        )
        NotificationMgr.showIMNotification(
            context,
            true,
            0L,
            null,
            msgBean.sessionId,
            msgBean.messageId,
            msgBean.serverTime,
            msgBean.threadId,
            msgBean.threadTime,
            notificationText,
            false,
            null
        )
    }
}
