/*
 * Queues outgoing offline chat messages and emoji reactions and sends them over the network on a
 * background coroutine. sendOfflineMsg and opReaction give each request a fresh id, store the
 * caller's callback in a map under that id, start the processor if needed and push the message
 * into a bounded channel. The processor loop waits while paused, takes one message, holds a
 * semaphore permit and hands it to dispatchMessage, which routes it to the offline or reaction
 * processor. Each processor validates, builds a request, calls MessageApi and passes the outcome
 * to a success or failure handler. That handler either re-sends the message after a backoff delay,
 * or records the outcome, removes the callback and posts the result on the main thread, while
 * counters and a StateFlow of QueueStatus report progress.
 */
package com.belrozo.videobox.notification.impl

import android.content.Context
import android.util.Base64
import com.google.gson.GsonBuilder
import com.google.gson.Strictness
import com.belrozo.videobox.notification.dto.response.MsgReactionSetResultDTO
import com.belrozo.videobox.notification.dto.response.MsgResultDTO
import com.belrozo.videobox.notification.model.MsgEmojiReactionIQ
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import us.zoom.android.network.converter.GsonConverterFactory
import us.zoom.proguard.NetworkListener as NetworkRequestApi
import us.zoom.proguard.NetworkResult
import us.zoom.proguard.NetworkResult as ApiResult
import us.zoom.proguard.AppContextProvider
import us.zoom.proguard.EmojiRequest
import us.zoom.proguard.EmojiResult
import us.zoom.proguard.MessageApi
import us.zoom.proguard.MessageReactionTelemetryManager
import us.zoom.proguard.MessageResult
import us.zoom.proguard.MessageSender
import us.zoom.proguard.MessageTelemetryManager
import us.zoom.proguard.NetworkHolder
import us.zoom.proguard.NetworkListener
import us.zoom.proguard.NetworkUtil
import us.zoom.proguard.NotificationConfig
import us.zoom.proguard.OfflineMessageBody
import us.zoom.proguard.OfflineMsgIQ
import us.zoom.proguard.OfflineRequest
import us.zoom.proguard.RequestInterceptor
import us.zoom.proguard.StringUtils
import us.zoom.proguard.TelemetryManager
import us.zoom.proguard.TelemetryProvider
import us.zoom.proguard.ZmLog

/**
 * A single process-wide instance: all queue state lives in its fields, so every caller shares one
 * channel, one processor job and one set of callback maps.
 */
internal object MessageOperationManager :
    MessageSender,
    TelemetryProvider {
    private const val TAG = "MessageOperationManager"

    /**
     * Start value for both atomic counters below.
     */
    private const val INITIAL_COUNT = 0

    // Queue configuration
    private const val QUEUE_CAPACITY = 1000
    /**
     * Number of permits in concurrencyLimiter; the processor holds one for the whole of each
     * dispatch.
     */
    private const val MAX_CONCURRENT = 3
    private const val MAX_RETRIES = 3
    /**
     * Base of the exponential backoff in both failure handlers: the delay is this value times 2 to
     * the power of the retry count, so retry 1 waits 2000 ms and retry 2 waits 4000 ms.
     */
    private const val BASE_RETRY_DELAY_MS = 1000L

    // Coroutine scope for async operations
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    // Semaphore for controlling concurrency
    internal val concurrencyLimiter = Semaphore(MAX_CONCURRENT)

    // Channel for message queue
    internal val messageQueue = Channel<QueuedMessage>(capacity = QUEUE_CAPACITY)

    // State management
    private val isPaused = MutableStateFlow(false)
    /**
     * Guards creation and teardown of processorJob in ensureProcessorStarted and shutdown.
     */
    internal val lock = Any()
    /**
     * Volatile because ensureProcessorStarted reads processorJob outside the lock on its fast path
     * and must see a job written by another thread.
     */
    @Volatile
    internal var processorJob: Job? = null

    // Message ID generation
    private val messageIdCounter = AtomicLong(0)

    // Queue status
    internal val queuedCounter = AtomicInteger(INITIAL_COUNT)
    /**
     * Messages currently inside a processor: raised only after the callback lookup succeeds and
     * lowered in finally, so an exception cannot leave it raised.
     */
    private val processingCounter = AtomicInteger(INITIAL_COUNT)

    /**
     * As a getter this reads mutableStatus at call time, so it does not matter that mutableStatus
     * is declared further down; an initializer here would run before that field is set during
     * object initialization.
     */
    val currentStatus: QueueStatus
        get() = mutableStatus.value

    // Callbacks storage
    internal val offlineCallbacks = ConcurrentHashMap<Long, (Any) -> Unit>()
    /**
     * Reaction callbacks keyed by the id from messageIdCounter; each enqueue takes one new id and
     * puts it in exactly one of the two maps.
     */
    internal val emojiCallbacks = ConcurrentHashMap<Long, (Any) -> Unit>()

    /**
     * Latest QueueStatus; every change goes through update { copy(...) }, which retries on
     * contention, so increments from concurrent coroutines are not lost.
     */
    private val mutableStatus = MutableStateFlow(QueueStatus())

    // Observable queue status
    val queueStatusFlow: StateFlow<QueueStatus> = mutableStatus

    // Pending messages for tracking
    internal val pendingMessages = ConcurrentHashMap<Long, QueuedMessage>()

    // The names the queue helpers (ProcessMessageQueue, RetryOfflineMessage, ...) read these by.
    internal val pausedState: StateFlow<Boolean> get() = isPaused
    /**
     * Exposes the mutable flow itself, not the read-only view, so code using this name can change
     * the status.
     */
    internal val _statusFlow get() = mutableStatus
    /**
     * Aliases of the two telemetry properties under the names the queue helpers use.
     */
    internal val offlineMessageTelemetry get() = messageTelemetry
    internal val emojiReactionTelemetry get() = reactionTelemetry

    // Telemetry managers
    private val telemetryManagers = HashMap<Int, TelemetryManager<*, *, *>>().apply {
        // The two properties below look these up by keys 0 and 1 and cast them, so each key must
        // stay paired with the type its property expects.
        put(0, MessageTelemetryManager())
        put(1, MessageReactionTelemetryManager())
    }
    /**
     * A mismatch here would throw ClassCastException while the object is being initialized.
     */
    override val messageTelemetry: MessageTelemetryManager
            = telemetryManagers[0] as MessageTelemetryManager
    override val reactionTelemetry: MessageReactionTelemetryManager
            = telemetryManagers[1] as MessageReactionTelemetryManager


    // =============================================================================
    // QUEUE MESSAGE DATA CLASS
    // =============================================================================

    data class QueuedMessage(
        val id: Long,
        val priority: MessagePriority,
        val type: MessageType,
        val payload: Any,
        val context: Context,
        var status: MessageStatus = MessageStatus.QUEUED,
        var retryCount: Int = 0,
        var lastAttemptTime: Long = 0,
        val createdTime: Long = System.currentTimeMillis(),
        val retryCountLimit: Int = 0
    ) {
        /**
         * Alias of id; both return the value assigned from messageIdCounter.
         */
        val messageId: Long get() = id

        /**
         * The var status already compiles to a JVM setter named setStatus with this signature, so
         * this function needs another JVM name to avoid a clash.
         */
        @JvmName("updateStatus")
        fun setStatus(status: MessageStatus) {
            this.status = status
        }

        /**
         * Maps the reaction op type to the action string placed in EmojiRequest.
         */
        enum class ReactionAction(val action: String) {
            /**
             * ADD yields "add"; any other op type yields "remove" through fromActionEnum.
             */
            ADD("add"),
            REMOVE("remove");

            companion object {
                /**
                 * Convert MsgEmojiReactionIQ.OpType enum to action string
                 */
                fun fromActionEnum(actionEnum: MsgEmojiReactionIQ.OpType): String =
                    if (actionEnum == MsgEmojiReactionIQ.OpType.ADD) ADD.action else REMOVE.action
            }
        }

        /**
         * Message types
         */
        enum class MessageType {
            /**
             * Routed by dispatchMessage to processOfflineMessage, where the payload is cast to
             * OfflineMsgIQ.
             */
            OFFLINE_MESSAGE,
            /**
             * Routed to processEmojiReaction, where the payload is cast to MsgEmojiReactionIQ.
             */
            EMOJI_REACTION
        }
    }

    // =============================================================================
    // ENUMS
    // =============================================================================

    enum class MessagePriority(val value: Int) {
        /**
         * Values rank 1 to 4; the priority is stored on each queued message and named in the
         * enqueue log.
         */
        LOW(1),
        NORMAL(2),
        HIGH(3),
        URGENT(4)
    }

    /**
     * Enqueue creates messages as QUEUED; the processors set SENDING, and the handlers set
     * SUCCESS, FAILED or RETRY_PENDING.
     */
    enum class MessageStatus {
        QUEUED, PROCESSING, SENDING, SUCCESS, FAILED, RETRY_PENDING
    }

    // =============================================================================
    // QUEUE STATUS DATA CLASS
    // =============================================================================

    data class QueueStatus(
        val queueSize: Int = 0,
        val processingCount: Int = 0,
        val totalProcessed: Long = 0,
        val successCount: Long = 0,
        val failedCount: Long = 0,
        val retryCount: Long = 0,
        val isProcessorActive: Boolean = false
    )


    /**
     * Reads the current pause flag; the processor loop itself suspends on the flow instead of
     * polling this.
     */
    fun isPaused() = isPaused.value

    /**
     * Retry annotation for result handling
     */
    @Target(AnnotationTarget.FUNCTION)
    @Retention(AnnotationRetention.SOURCE)
    annotation class RetryResultRestrict


    /**
     * Validator results: VALID lets the send proceed, while INVALID and NETWORK_UNAVAILABLE both
     * end in a failure result with code -2.
     */
    object ValidationCodes {
        const val NONE = 0
        const val VALID = 1
        const val INVALID = 3
        const val NETWORK_UNAVAILABLE = 4
    }

    /**
     * Check if validation code indicates network issue
     */
    private fun isNetworkError(code: Int) = code == ValidationCodes.NETWORK_UNAVAILABLE

    /**
     * Dispatch message to appropriate processor based on type
     */
    internal suspend fun dispatchMessage(message: QueuedMessage) {
        // Exhaustive over both message types, so adding a MessageType requires a branch here.
        when (message.type) {
            QueuedMessage.MessageType.OFFLINE_MESSAGE -> processOfflineMessage(message)
            QueuedMessage.MessageType.EMOJI_REACTION -> processEmojiReaction(message)
        }
    }


    /**
     * Process offline message
     */
    private suspend fun processOfflineMessage(message: QueuedMessage) {
        // Unchecked cast done before the try block: a payload of another type throws to the
        // processor loop instead of reaching the failure handler.
        val data = message.payload as OfflineMsgIQ
        val callback = offlineCallbacks[message.id]
        // Without a registered callback the message is dropped: nothing is counted, no handler
        // runs and the status flow is not updated.
        if (callback == null) {
            ZmLog.w(TAG, "No callback found for message ${message.id}")
            return
        }

        processingCounter.incrementAndGet()

        try {
            message.status = MessageStatus.SENDING
            message.lastAttemptTime = System.currentTimeMillis()

            // Validate message data
            val validationCode = validateOfflineMessageData(data, message.context)
            // Any code other than VALID, including NETWORK_UNAVAILABLE, goes to the failure
            // handler with result code -2, which may retry it.
            if (validationCode != ValidationCodes.VALID) {
                val errorResult = createOfflineResult("-2", "Message validation failed")
                handleMessageFailure(message, callback, errorResult, "Validation failed")
                return
            }

            // Prepare session ID (remove domain if present)
            val sessionId = if (data.senderId.contains("@")) {
                // Cuts at the last '@', so user@a@b becomes user@a; a sender id without '@' is
                // used unchanged.
                data.senderId.substring(0, data.senderId.lastIndexOf('@'))
            } else {
                data.senderId
            }

            // Create message body with quote replacement
            val body = OfflineMessageBody.from(data).text.replace("\"", "'")

            // Create request
            val request = OfflineRequest(
                sessionId = sessionId,
                message = body
            ).apply {
                // The extra field is copied from the payload after construction rather than
                // through the constructor.
                val extra = data.extra
                this.extra = extra
            }

            // Get or create messageApi
            if (!NetworkHolder.isInitialized()) {
                // NetworkHolder must be initialized before getOrCreate below; the message's own
                // context is used for that.
                NetworkHolder.init(message.context)
            }
            // Cached under the class name of MessageApi; processEmojiReaction uses the same key,
            // so whichever processor runs first creates the instance both share, and the two
            // factories configure it the same way. If the factory throws on an empty token, the
            // catch below turns that into a -1 result.
            val messageApi = NetworkHolder.getOrCreate(MessageApi::class.java.name) {
                createOfflineApi()
            }

            // Execute network request
            val traceCode = UUID.randomUUID().toString()
            // A fresh random id for each attempt, logged and sent with the request, so each retry
            // carries its own id.
            ZmLog.i(TAG, "[processOfflineMessage] tracking_id = $traceCode")
            // Start time for the logged duration, which covers only the request call and not
            // validation or API creation.
            val startTime = System.currentTimeMillis()
            ZmLog.i(TAG, "[processOfflineMessage] \ud83d\ude80 Starting network request for message ${message.id}")

            // Log request details
            val session = data.targetSessionId
            val bodyLength = data.body.length
            ZmLog.i(TAG, "[processOfflineMessage] \ud83d\udcca Request details: session=$session, body_length=$bodyLength")

            // Suspends until the API returns one of the three NetworkResult shapes handled below.
            val result = messageApi.sendMessage(traceCode, request)
            val duration = System.currentTimeMillis() - startTime
            ZmLog.i(TAG, "[processOfflineMessage] \u2705 Network request completed for message ${message.id} in ${duration}ms")
            ZmLog.i(TAG, "[processOfflineMessage] http code = $result")

            // Track network performance
            try {
                // The stats are only logged; a failure reading them is caught here so it cannot
                // turn a completed send into a failure.
                val networkPerformance = NetworkHolder.networkManager.networkPerformance
                if (networkPerformance != null) {
                    ZmLog.i(TAG, "[processOfflineMessage] \ud83d\udcca Network Performance: ${networkPerformance.summary}")
                }
            } catch (e: Exception) {
                ZmLog.w(TAG, "[processOfflineMessage] Failed to get network performance stats", e)
            }

            // Only Success and Failure end the message; Loading leaves it registered.
            when (result) {
                is ApiResult.Success -> {
                    // A null msgId becomes an empty string, and the numeric result is turned into
                    // a string so handleMessageSuccess can compare it with "0".
                    val messageResult = MessageResult(
                        msgId = result.data.msgId ?: "",
                        reason = result.data.reason,
                        resultCode = result.data.result.toString(),
                        msg = result.data.msg
                    ).apply {
                        errorCode = result.data.errorCode
                    }
                    handleMessageSuccess(message, callback, messageResult)
                }

                is ApiResult.Failure -> {
                    // Result code -1 with the HTTP code from the error; the failure handler then
                    // chooses between a retry and a final failure.
                    val errorResult = createOfflineResult("-1", "API failure: ${result.error.message}", httpCode = result.error.code)
                    handleMessageFailure(message, callback, errorResult, result.error.message ?: "Unknown error")
                }

                is ApiResult.Loading -> {
                    // No handler runs here: the callback stays registered, the status stays
                    // SENDING and no counter changes.
                    ZmLog.d(TAG, "Message ${message.id} sending in progress")
                    // The callback receives a fresh listener to configure, then that listener's
                    // onLoading, if set, is told about the loading state.
                    NetworkListener<MsgResultDTO>().apply {
                        callback.invoke(this)
                        onLoading?.invoke(ApiResult.Loading)
                    }
                }
            }

        } catch (e: Exception) {
            // Any exception from the steps above, including a throwing API factory or request,
            // becomes a -1 result through the same failure path.
            val errorResult =
                createOfflineResult("-1", "Request error: ${e.message}")
            handleMessageFailure(message, callback, errorResult, e.message ?: "Unknown error")
        } finally {
            // Runs on every exit after the increment, including the early return after validation.
            processingCounter.decrementAndGet()
        }
    }

    /**
     * Process emoji reaction
     */
    private suspend fun processEmojiReaction(message: QueuedMessage) {
        // Unchecked cast outside the try block, as in processOfflineMessage.
        val data = message.payload as MsgEmojiReactionIQ
        val callback = emojiCallbacks[message.id]
        if (callback == null) {
            ZmLog.w(TAG, "No emoji callback found for message ${message.id}")
            return
        }

        processingCounter.incrementAndGet()

        try {
            message.status = MessageStatus.SENDING
            message.lastAttemptTime = System.currentTimeMillis()

            // Validate reaction data
            val context = AppContextProvider.getContext()
            // Validation here uses the context from AppContextProvider, not the message's own
            // context.
            val validationCode = validateReactionData(data, context)
            if (validationCode != ValidationCodes.VALID) {
                // The text depends on isNetworkError: NETWORK_UNAVAILABLE gives "bad network.",
                // any other code a validation message, and both use code -2.
                val errorResult = createEmojiResult("-2", if (isNetworkError(validationCode)) "bad network." else "Reaction validation failed")
                handleEmojiFailure(message, callback, data, errorResult)
                return
            }

            // Prepare account info
            val info = data.accountId + "/" + data.resourceId

            // Prepare session ID
            val sessionId = if (data.sessionId.contains("@")) {
                // Cuts at the first '@', unlike the offline path, so user@a@b becomes user rather
                // than user@a.
                data.sessionId.substring(0, data.sessionId.indexOf('@'))
            } else {
                data.sessionId
            }

            // Create request
            val request = EmojiRequest(
                info = info,
                sessionId = sessionId,
                senderId = data.senderId,
                timestamp = data.timestamp,
                msgId = data.msgId,
                emoji = Base64.encodeToString(
                    data.emoji.toByteArray(),
                    Base64.DEFAULT
                ).run {
                    // Drop the trailing line break added by Base64.DEFAULT
                    if (last() == '\n') substring(0, length - 1) else this
                },
                action = QueuedMessage.ReactionAction.fromActionEnum(data.opType),
                mpmByUid = data.mpmByUid
            ).apply {
                // The domain is copied from the payload after construction.
                val domain = data.domain
                this.domain = domain
            }

            // Get or create messageApi
            if (!NetworkHolder.isInitialized()) {
                // Same initialization guard as the offline path, using the message's context.
                NetworkHolder.init(message.context)
            }
            // Same cache key as the offline path; if createEmojiApi throws, the catch below yields
            // a -1 result.
            val messageApi = NetworkHolder.getOrCreate(MessageApi::class.java.name) {
                createEmojiApi()
            }

            // Execute network request
            val traceCode = UUID.randomUUID().toString()
            ZmLog.i(TAG, "[processEmojiReaction] tracking_id = $traceCode")
            val startTime = System.currentTimeMillis()
            ZmLog.i(TAG, "[processEmojiReaction] \ud83d\ude80 Starting emoji reaction network request for message ${message.id}")

            // Log emoji details
            ZmLog.i(TAG, "[processEmojiReaction] \ud83d\udcca Emoji details: session=${data.sessionId}, emoji=${data.emoji}, action=${data.opType}")

            // Suspends until the reaction request returns Success, Failure or Loading.
            val result = messageApi.sendReaction(traceCode, request)
            val duration = System.currentTimeMillis() - startTime
            ZmLog.i(TAG, "[processEmojiReaction] \u2705 Emoji reaction network request completed for message ${message.id} in ${duration}ms")

            // Track network performance
            try {
                val networkPerformance = NetworkHolder.networkManager.networkPerformance
                if (networkPerformance != null) {
                    ZmLog.i(TAG, "[processEmojiReaction] \ud83d\udcca Network Performance: ${networkPerformance.summary}")
                }
            } catch (e: Exception) {
                ZmLog.w(TAG, "[processEmojiReaction] Failed to get network performance stats", e)
            }

            when (result) {
                is ApiResult.Success -> {
                    // Null msg and reason become empty strings; the numeric result is turned into
                    // a string.
                    val emojiResult = EmojiResult(
                        resultCode = result.data.result.toString(),
                        msg = result.data.msg ?: "",
                        reason = result.data.reason ?: ""
                    )
                    handleEmojiSuccess(message, callback, emojiResult)
                }

                is ApiResult.Failure -> {
                    // Result code -1 with the HTTP code from the error, passed to the
                    // retry-or-fail decision.
                    val errorResult = createEmojiResult("-1", "API failure: ${result.error.message}", httpCode = result.error.code)
                    handleEmojiFailure(message, callback, data, errorResult)
                }

                is ApiResult.Loading -> {
                    // As on the offline path, loading keeps the reaction registered and unchanged.
                    ZmLog.d(TAG, "Emoji reaction ${message.id} sending in progress")
                    NetworkListener<MsgReactionSetResultDTO>().apply {
                        callback.invoke(this)
                        onLoading?.invoke(ApiResult.Loading)
                    }
                }
            }

        } catch (e: Exception) {
            // Any exception above, including one from the API factory, becomes a -1 result.
            val errorResult = createEmojiResult("-1", "Request error: ${e.message}")
            handleEmojiFailure(message, callback, data, errorResult)
        } finally {
            // Balances the increment on every exit, including the validation return.
            processingCounter.decrementAndGet()
        }
    }


    /**
     * Create offline message result
     */
    internal fun createOfflineResult(
        resultCode: String,
        errorMessage: String,
        httpCode: Int = -1
    ): MessageResult {
        // Builds a client-side result with an empty msgId and reason; httpCode stays -1 unless
        // given, as for validation, exception and queue-full results.
        return MessageResult(
            msgId = "",
            reason = "",
            resultCode = resultCode,
            msg = errorMessage
        ).apply {
            this.msg = errorMessage
            // httpCode is set after construction; deliverToListener passes it into the error it
            // raises.
            this.httpCode = httpCode
        }
    }

    /**
     * Create emoji reaction result
     */
    internal fun createEmojiResult(resultCode: String, errorMessage: String, httpCode: Int = -1): EmojiResult {
        // Reaction counterpart of createOfflineResult; every code used with it here is negative.
        return EmojiResult(
            resultCode = resultCode,
            msg = errorMessage,
            reason = "",
            httpCode = httpCode
        )
    }

    /**
     * Let the callback configure a request api and report the loading state to it
     */
    private suspend fun <T> handleLoading(message: QueuedMessage, callback: NetworkRequestApi<T>.() -> Unit) {
        // Creates a listener, lets the callback set its handlers, then fires onLoading if one was
        // set.
        val api = NetworkRequestApi<T>()
        callback.invoke(api)
        api.onLoading?.invoke(NetworkResult.Loading)
    }



    /**
     * Create offline messageApi
     */
    private fun createOfflineApi(): MessageApi {
        // Derives a builder from the shared manager's client and adds a RequestInterceptor;
        // building from newBuilder leaves the shared client unchanged.
        val networkManager = NetworkHolder.networkManager
        val okHttpClient = networkManager.httpClient.newBuilder()
            .addInterceptor(RequestInterceptor())
            .build()

        // The token is read once here and fixed into the TokenProvider passed to createApi.
        val accessToken = NotificationConfig.accessToken()
        // An empty token throws IllegalStateException, which processOfflineMessage catches and
        // reports as a -1 request error.
        if (accessToken.isNullOrEmpty()) {
            throw IllegalStateException("Access token is null or empty")
        }

        // Lenient parsing accepts malformed JSON such as unquoted names, serializeNulls writes
        // null fields out, and disableHtmlEscaping keeps characters such as < and = unescaped.
        val gson = GsonBuilder()
            .setStrictness(Strictness.LENIENT)
            .serializeNulls()
            .disableHtmlEscaping()
            .create()

        return networkManager.createApi(
            MessageApi::class.java,
            okHttpClient,
            GsonConverterFactory.FACTORY.createWithGson(gson),
            NetworkHolder.TokenProvider(accessToken)
        )
    }

    /**
     * Create emoji messageApi
     */
    private fun createEmojiApi(): MessageApi {
        // Builds the API exactly as createOfflineApi does, with the same interceptor, token rule
        // and Gson settings.
        val networkManager = NetworkHolder.networkManager
        val okHttpClient = networkManager.httpClient.newBuilder()
            .addInterceptor(RequestInterceptor())
            .build()

        val accessToken = NotificationConfig.accessToken()
        // The exception thrown here is caught in processEmojiReaction and becomes a -1 result.
        if (accessToken.isNullOrEmpty()) {
            throw IllegalStateException("Access token is null or empty")
        }

        val gson = GsonBuilder()
            .setStrictness(Strictness.LENIENT)
            .serializeNulls()
            .disableHtmlEscaping()
            .create()

        return networkManager.createApi(
            MessageApi::class.java,
            okHttpClient,
            GsonConverterFactory.FACTORY.createWithGson(gson),
            NetworkHolder.TokenProvider(accessToken)
        )
    }



    /**
     * Handle successful message send
     */
    private suspend fun handleMessageSuccess(
        message: QueuedMessage,
        callback: (Any) -> Unit,
        result: MessageResult
    ) {
        // Removing the id from both maps ends the message; a later dispatch of the same id would
        // find no callback and return early.
        message.status = MessageStatus.SUCCESS

        // Remove from pending messages
        pendingMessages.remove(message.id)
        offlineCallbacks.remove(message.id)
        // Telemetry counts the send as successful only when the code is "0" and msg is non-empty,
        // so code "0" with an empty msg is recorded as a failure while the callback still receives
        // the result.
        val isSuccess = result.resultCode == "0" && result.msg.isNotEmpty()
        // A null reason is recorded as an empty string.
        messageTelemetry.recordOfflineMessage(message.payload as OfflineMsgIQ, isSuccess, result.resultCode, result.reason ?: "")

        ZmLog.i(TAG, "Message ${message.id} sent successfully: ${result.msg}")

        // Invoke success callback
        invokeCallback(callback, result, shouldInvokeSuccessCallback = true)

        // Update status
        mutableStatus.update {
            // totalProcessed counts only final outcomes; scheduled retries are counted separately
            // in retryCount.
            it.copy(
                totalProcessed = it.totalProcessed + 1,
                successCount = it.successCount + 1
            )
        }
    }

    /**
     * Handle failed message send
     */
    private suspend fun handleMessageFailure(
        message: QueuedMessage,
        callback: (Any) -> Unit,
        errorResult: MessageResult,
        errorMessage: String
    ) {
        // Retries while retryCount is below the message's retryCountLimit: with a limit of 2, the
        // first failure schedules retry 1 after 2000 ms, the second schedules retry 2 after 4000
        // ms, and the third is final.
        if (message.retryCount < message.retryCountLimit) {
            // Incremented before the delay is computed, so the first retry already uses a shift of
            // 1.
            message.retryCount++
            message.status = MessageStatus.RETRY_PENDING

            // Calculate retry delay with exponential backoff
            val retryDelay = BASE_RETRY_DELAY_MS * (1L shl message.retryCount)

            ZmLog.w(TAG, "Message ${message.id} failed, scheduling retry ${message.retryCount}/${message.retryCountLimit} in ${retryDelay}ms")

            // Schedule retry
            scope.launch {
                // The wait runs in its own coroutine on scope, so the processor loop is not held
                // during backoff; shutdown cancels pending retries along with the scope.
                delay(retryDelay)
                // send suspends while the channel is full instead of dropping the retry as trySend
                // would; the callback stays registered so the next attempt finds it.
                messageQueue.send(message)
            }

            // Update retry count
            mutableStatus.update {
                // Counts each scheduled retry; totalProcessed waits for the final outcome.
                it.copy(retryCount = it.retryCount + 1)
            }
        } else {
            // Final failure: the message leaves both maps before telemetry and the callback run.
            message.status = MessageStatus.FAILED

            // Remove from pending messages
            pendingMessages.remove(message.id)
            offlineCallbacks.remove(message.id)

            // Track telemetry
            messageTelemetry.recordOfflineMessage(message.payload as OfflineMsgIQ,
                false,
                errorResult.resultCode,
                errorMessage)

            ZmLog.e(TAG, "Message ${message.id} failed permanently after ${message.retryCountLimit} retries")

            // Invoke failure callback
            invokeCallback(callback, errorResult, shouldInvokeSuccessCallback = true)

            // Update status
            mutableStatus.update {
                it.copy(
                    totalProcessed = it.totalProcessed + 1,
                    failedCount = it.failedCount + 1
                )
            }
        }
    }

    /**
     * Handle emoji reaction success
     */
    private suspend fun handleEmojiSuccess(
        message: QueuedMessage,
        callback: (Any) -> Unit,
        result: EmojiResult
    ) {
        // Unlike handleMessageSuccess, no telemetry is recorded for a successful reaction.
        message.status = MessageStatus.SUCCESS

        pendingMessages.remove(message.id)
        emojiCallbacks.remove(message.id)

        ZmLog.i(TAG, "Emoji reaction ${message.id} sent successfully")

        invokeEmojiCallback(callback, result, shouldInvokeSuccessCallback = true)

        mutableStatus.update {
            it.copy(
                totalProcessed = it.totalProcessed + 1,
                successCount = it.successCount + 1
            )
        }
    }

    /**
     * Handle emoji reaction failure
     */
    private suspend fun handleEmojiFailure(
        message: QueuedMessage,
        callback: (Any) -> Unit,
        data: MsgEmojiReactionIQ,
        errorResult: EmojiResult
    ) {
        // Same retry rule as handleMessageFailure: 2000 ms before retry 1 and 4000 ms before retry
        // 2, while below retryCountLimit.
        if (message.retryCount < message.retryCountLimit) {
            message.retryCount++
            message.status = MessageStatus.RETRY_PENDING

            // Same backoff formula as handleMessageFailure, without a retry log line.
            val retryDelay = BASE_RETRY_DELAY_MS * (1L shl message.retryCount)

            // Schedule retry
            scope.launch {
                delay(retryDelay)
                messageQueue.send(message)
            }

            mutableStatus.update {
                it.copy(retryCount = it.retryCount + 1)
            }
        } else {
            // Final failure: the reaction leaves both maps and its telemetry records the error's
            // code and reason.
            message.status = MessageStatus.FAILED

            pendingMessages.remove(message.id)
            emojiCallbacks.remove(message.id)

            // Track telemetry
            reactionTelemetry.recordReaction(data, false, errorResult.resultCode, errorResult.reason)

            ZmLog.e(TAG, "Emoji reaction ${message.id} failed permanently after ${message.retryCountLimit} retries")

            invokeEmojiCallback(callback, errorResult, shouldInvokeSuccessCallback = true)

            mutableStatus.update {
                it.copy(
                    totalProcessed = it.totalProcessed + 1,
                    failedCount = it.failedCount + 1
                )
            }
        }
    }


    /**
     * Enqueue offline message for processing
     */
    override fun sendOfflineMsg(
        data: OfflineMsgIQ,
        context: Context,
        priority: MessagePriority,
        callback: (Any) -> Unit
    ) {
        // The first id is 1; sendOfflineMsg and opReaction draw from this one counter, so ids are
        // unique across both message types.
        val messageId = messageIdCounter.incrementAndGet()

        val queuedMessage = QueuedMessage(
            id = messageId,
            priority = priority,
            type = QueuedMessage.MessageType.OFFLINE_MESSAGE,
            payload = data,
            context = context
        )

        // Registered before the offer, so the processor can find the callback as soon as it
        // receives the message.
        offlineCallbacks[messageId] = callback

        // Started before the offer so a consumer exists once the message is in the channel.
        ensureProcessorStarted()

        // trySend never suspends; it fails when the 1000-slot buffer is full or the channel is
        // closed.
        val offered = messageQueue.trySend(queuedMessage).isSuccess
        if (!offered) {
            // The callback is removed, and the -3 error is launched on scope rather than invoked
            // inline; invokeCallback then posts it to the main thread.
            offlineCallbacks.remove(messageId)
            ZmLog.e(TAG, "Failed to add message to queue - queue full")
            val errorResult =
                createOfflineResult("-3", "Message queue is full")
            scope.launch { invokeCallback(callback, errorResult, false) }
            return
        }

        // Counted only after a successful offer; the processor lowers it on each receive.
        queuedCounter.incrementAndGet()
        updateQueueStatus()
        ZmLog.d(TAG, "Message $messageId added to queue with priority ${priority.name}")
    }

    /**
     * Enqueue emoji reaction for processing
     */
    override fun opReaction(
        data: MsgEmojiReactionIQ,
        context: Context,
        priority: MessagePriority,
        callback: (Any) -> Unit
    ) {
        // Same flow as sendOfflineMsg, with the callback stored in emojiCallbacks and the message
        // typed EMOJI_REACTION.
        val messageId = messageIdCounter.incrementAndGet()

        val queuedMessage = QueuedMessage(
            id = messageId,
            priority = priority,
            type = QueuedMessage.MessageType.EMOJI_REACTION,
            payload = data,
            context = context
        )

        emojiCallbacks[messageId] = callback

        ensureProcessorStarted()

        val offered = messageQueue.trySend(queuedMessage).isSuccess
        if (!offered) {
            // A full queue removes the reaction callback and delivers a -3 error the same way as
            // for offline messages.
            emojiCallbacks.remove(messageId)
            ZmLog.e(TAG, "Failed to add emoji reaction to queue - queue full")
            val errorResult =
                createEmojiResult("-3", "Message queue is full")
            scope.launch { invokeEmojiCallback(callback, errorResult, false) }
            return
        }

        queuedCounter.incrementAndGet()
        updateQueueStatus()
        ZmLog.d(TAG, "Emoji reaction $messageId added to queue with priority ${priority.name}")
    }


    /**
     * Validate offline message data
     */
    private fun validateOfflineMessageData(data: OfflineMsgIQ, context: Context): Int {
        // Checks run in order and the first failing one decides the code, so an empty sender id is
        // reported even when the network is also down; only the last check yields
        // NETWORK_UNAVAILABLE.
        return when {
            StringUtils.isEmpty(data.senderId) -> {
                ZmLog.e(TAG, "[validateOfflineMessageData] SenderId is empty")
                ValidationCodes.INVALID
            }
            StringUtils.isEmpty(data.body) -> {
                ZmLog.e(TAG, "[validateOfflineMessageData] Message body is empty")
                ValidationCodes.INVALID
            }
            StringUtils.isEmpty(data.targetSessionId) -> {
                ZmLog.e(TAG, "[validateOfflineMessageData] TargetSessionId is empty")
                ValidationCodes.INVALID
            }
            // A missing token is reported here as a -2 validation failure, before the API factory
            // could be reached and throw.
            StringUtils.isEmpty(NotificationConfig.accessToken()) -> {
                ZmLog.e(TAG, "[validateOfflineMessageData] NT token is empty")
                ValidationCodes.INVALID
            }
            // Fails only when push and action are both disabled; either one enabled is enough.
            !NotificationConfig.isPushEnabled() && !NotificationConfig.isActionEnabled() -> {
                ZmLog.e(TAG, "[validateOfflineMessageData] Notification action is disabled")
                ValidationCodes.INVALID
            }
            !NetworkUtil.isNetworkAvailable(context) -> {
                ZmLog.e(TAG, "[validateOfflineMessageData] Network is not available")
                ValidationCodes.NETWORK_UNAVAILABLE
            }
            else -> ValidationCodes.VALID
        }
    }

    /**
     * Validate reaction data
     */
    private fun validateReactionData(data: MsgEmojiReactionIQ, context: Context): Int {
        // The first failing check decides, in the order shown; this validator returns only INVALID
        // or VALID.
        return when {
            StringUtils.isEmpty(data.sessionId) -> {
                ZmLog.e(TAG, "[validateMsgReactionData] session is empty.")
                ValidationCodes.INVALID
            }
            StringUtils.isEmpty(data.msgId) -> {
                ZmLog.e(TAG, "[validateMsgReactionData] msg id is empty.")
                ValidationCodes.INVALID
            }
            StringUtils.isEmpty(data.emoji) -> {
                ZmLog.e(TAG, "[validateMsgReactionData] emoji string is empty.")
                ValidationCodes.INVALID
            }
            // A timestamp of 0 counts as unset and rejects the reaction.
            data.timestamp == 0L -> {
                ZmLog.e(TAG, "[validateMsgReactionData] msg timestamp is invalid.")
                ValidationCodes.INVALID
            }
            else -> ValidationCodes.VALID
        }
    }



    /**
     * Invoke callback with result on the main thread
     */
    internal fun invokeCallback(callback: (Any) -> Unit, result: MessageResult, shouldInvokeSuccessCallback: Boolean) {
        // Each call creates a new Main-dispatcher scope that is not a child of scope, so shutdown
        // does not cancel callbacks already posted.
        CoroutineScope(Dispatchers.Main).launch {
            callback.invoke(result)
        }
    }

    // A callback that configures a network listener gets the result through it: a client-side
    // failure (a negative result code) as an error, anything else as a success.
    @JvmName("invokeListenerCallback")
    internal fun invokeCallback(callback: (NetworkListener<MessageResult>) -> Unit, result: MessageResult, shouldInvokeSuccessCallback: Boolean) =
        invokeCallback({ _: Any -> deliverToListener(callback, result, result.resultCode, result.msg, result.httpCode) }, result, shouldInvokeSuccessCallback)

    /**
     * Both overloads of each name take a Function1 and erase to the same JVM signature, so each
     * listener overload needs its own JVM name; it wraps the listener callback in an (Any) -> Unit
     * lambda that ignores its argument and builds the listener itself.
     */
    @JvmName("invokeEmojiListenerCallback")
    internal fun invokeEmojiCallback(callback: (NetworkListener<EmojiResult>) -> Unit, result: EmojiResult, shouldInvokeSuccessCallback: Boolean) =
        invokeEmojiCallback({ _: Any -> deliverToListener(callback, result, result.resultCode, result.msg, result.httpCode) }, result, shouldInvokeSuccessCallback)

    /**
     * Lets the callback fill in a new listener's handlers, then calls one: a code starting with
     * '-' (e.g. "-3" for a full queue) calls onError with an UnknownError carrying msg and
     * httpCode, and any other code (e.g. "0") calls onSuccess; an unset handler means nothing is
     * delivered.
     */
    private fun <R> deliverToListener(callback: (NetworkListener<R>) -> Unit, result: R, resultCode: String, message: String, httpCode: Int) {
        val listener = NetworkListener<R>().apply(callback)
        if (resultCode.startsWith("-")) {
            listener.onError?.invoke(us.zoom.android.network.exception.NetworkException.UnknownError(message, httpCode))
        } else {
            listener.onSuccess?.invoke(NetworkResult.Success(result))
        }
    }

    /**
     * Invoke emoji callback with result on the main thread
     */
    internal fun invokeEmojiCallback(callback: (Any) -> Unit, result: EmojiResult, shouldInvokeSuccessCallback: Boolean) {
        // Same main-thread posting as invokeCallback, for reaction results.
        CoroutineScope(Dispatchers.Main).launch {
            callback.invoke(result)
        }
    }


    // =============================================================================
    // QUEUE PROCESSING METHODS
    // =============================================================================

    /**
     * Ensure queue processor is started
     */
    private fun ensureProcessorStarted() {
        // Fast path without the lock when a job is already active; the check is repeated inside
        // the lock so two callers cannot both launch a processor.
        if (processorJob?.isActive == true) return

        synchronized(lock) {
            if (processorJob?.isActive != true) {
                // The loop never returns on its own; it ends only when the job or scope is
                // cancelled, as shutdown does.
                processorJob = scope.launch {
                    while (true) {
                        // Wait while the queue is paused, before a message leaves the channel
                        isPaused.first { !it }

                        // Suspends until a message arrives; the pause check runs before each
                        // receive, so pausing keeps new messages in the channel but does not stop
                        // one already received.
                        val message = messageQueue.receive()
                        // Lowered as soon as the message leaves the channel, before it waits for a
                        // permit.
                        queuedCounter.decrementAndGet()

                        // Acquire concurrency permit
                        concurrencyLimiter.acquire()

                        try {
                            // Awaited inside the permit, so the loop takes its next message only
                            // after this dispatch returns; release in finally keeps the permit
                            // count intact on exceptions and cancellation.
                            dispatchMessage(message)
                        } finally {
                            // Release concurrency permit
                            concurrencyLimiter.release()
                        }
                    }
                }
            }
        }
    }

    /**
     * Pause queue processing
     */
    fun pauseQueue() {
        // Takes effect at the processor's next loop iteration; a message already being dispatched
        // finishes.
        isPaused.value = true
        ZmLog.i(TAG, "Queue processing paused")
    }

    /**
     * Resume queue processing
     */
    fun resumeQueue() {
        // Clearing the flag releases the processor's wait, and ensureProcessorStarted launches a
        // processor if none is active.
        isPaused.value = false
        ensureProcessorStarted()
        ZmLog.i(TAG, "Queue processing resumed")
    }

    /**
     * Shutdown the manager
     */
    fun shutdown() {
        // Order: stop the processor under the lock, drain the channel, then cancel scope, which
        // also cancels delayed retries and queue-full callbacks that have not run yet.
        synchronized(lock) {
            processorJob?.cancel()
            processorJob = null
        }
        clearQueue()
        scope.cancel()
        ZmLog.i(TAG, "MessageOperationManager shutdown")
    }

    /**
     * Clear all pending messages
     */
    fun clearQueue() {
        // Drained at once, not on the scope, so shutdown's cancel cannot stop it.
        while (true) {
            // tryReceive never suspends and fails once the channel is empty or closed, which ends
            // the loop; drained messages are discarded without their callbacks being invoked.
            val result = messageQueue.tryReceive()
            if (result.isFailure) break
        }
    }

    /**
     * Update queue status
     */
    internal fun updateQueueStatus() {
        // queueSize adds messages still in the channel to those tracked in pendingMessages; for
        // example, 2 queued and 1 pending give 3.
        val isActive = processorJob?.isActive ?: false
        mutableStatus.update {
            it.copy(
                queueSize = queuedCounter.get() + pendingMessages.size,
                processingCount = processingCounter.get(),
                isProcessorActive = isActive
            )
        }
    }
}
