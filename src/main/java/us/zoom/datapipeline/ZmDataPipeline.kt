/*
 * Base for a typed data pipeline that links UI code to a shared event queue. start registers a
 * subclass-built handler under a unique id and can tie shutdown to a lifecycle's destroy.
 * UI_CONTROL events go into the queue through postUIEvent, and their results return on the main
 * thread through each event's callback. Data flows the other way: subclasses call postDataUpdate
 * with DATA_LOADING or DATA_UPDATE events, which collectors read from the events SharedFlow.
 * shutdown unregisters the id and cancels both coroutine scopes.
 */
package us.zoom.datapipeline

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import us.zoom.proguard.ZmDataEvent
import us.zoom.proguard.ZmEvent
import us.zoom.proguard.PipelineHandler as ZmEventHandler
import us.zoom.proguard.EventResult as ZmEventResult
import us.zoom.proguard.ZmLog

abstract class ZmDataPipeline<T> {

    companion object {
        private const val TAG = "ZmDataPipeline"
        const val PIPELINE_PREFIX = "pipeline\u0024"
        private val idCounter = AtomicLong(0)
    }

    /**
     * getPipelineName is an abstract call made during construction, before subclass fields are
     * initialised, so its implementation must not depend on subclass state.
     */
    private val logTag = "${TAG}_${getPipelineName()}"

    /**
     * For example, the third pipeline built in the process with name X gets PIPELINE_PREFIX
     * followed by 3_X; the shared counter keeps ids unique even when names repeat.
     */
    private val pipelineId = "${PIPELINE_PREFIX}${idCounter.incrementAndGet()}_${getPipelineName()}"

    private val eventQueue = ZmEventQueue.getInstance()

    private val mainScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    protected val workerScope = CoroutineScope(
        Dispatchers.Default + SupervisorJob() + CoroutineName(getPipelineName() + "_Worker")
    )

    /**
     * replay = 1 hands a new collector the latest event at once; with 64 extra slots, emit
     * suspends only once 65 values are waiting on slow collectors.
     */
    private val mutableEvents = MutableSharedFlow<ZmEvent<T>>(
        replay = 1,
        extraBufferCapacity = 64,
    )

    val events: SharedFlow<ZmEvent<T>> = mutableEvents.asSharedFlow()

    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            shutdown(owner, "onDestroy")
        }
    }

    protected abstract fun getPipelineName(): String

    protected abstract fun createEventHandler(): ZmEventHandler<T>

    protected fun postDataUpdate(event: ZmEvent<T>) {
        // Only DATA_LOADING and DATA_UPDATE pass; a UI_CONTROL event throws here instead of
        // reaching collectors.
        if (!canPostToUi(event)) {
            throw IllegalArgumentException("can not post ${event.eventType} event to ui")
        }
        // UNDISPATCHED runs emit on the caller's thread until its first suspension, so when buffer
        // space exists the event is in the flow before postDataUpdate returns.
        workerScope.launch(start = CoroutineStart.UNDISPATCHED) {
            mutableEvents.emit(event)
        }
    }

    open fun start(owner: LifecycleOwner?) {
        ZmLog.log(logTag, "start pipeline $pipelineId")
        owner?.lifecycle?.addObserver(lifecycleObserver)
        // Every start call creates a new handler from the subclass.
        eventQueue.registerPipeline(pipelineId, createEventHandler())
    }

    fun postUIEvent(event: ZmEvent<T>) {
        if (!canPostFromUi(event)) {
            throw IllegalArgumentException("can not post ${event.eventType} event from ui")
        }
        eventQueue.postEvent(event, pipelineId) {
            // The queue's result is cast to this pipeline's result type, and dispatchUiResult then
            // moves the callback to the main thread.
            dispatchUiResult(event, it as ZmEventResult<T>)
        }
    }

    /**
     * The when has no else branch, so a new ZmEventType value fails to compile until it is
     * classified here and in canPostFromUi.
     */
    private fun canPostToUi(event: ZmEvent<T>) = when (event.eventType) {
        ZmEventType.DATA_LOADING,
        ZmEventType.DATA_UPDATE -> true

        ZmEventType.UI_CONTROL -> false
    }

    /**
     * Called directly, or by the lifecycle observer on destroy; owner may be null when start was
     * given none.
     */
    open fun shutdown(owner: LifecycleOwner?, reason: String? = null) {
        ZmLog.log(logTag, "shutdown data pipeline: $pipelineId, reason: $reason")
        owner?.lifecycle?.removeObserver(lifecycleObserver)
        eventQueue.unregisterPipeline(pipelineId)
        // Neither scope is recreated, so work launched on them after shutdown never runs; only
        // postDataUpdate, which starts undispatched, still emits at once.
        mainScope.cancel()
        workerScope.cancel()
    }

    private fun canPostFromUi(event: ZmEvent<T>) = when (event.eventType) {
        ZmEventType.DATA_UPDATE,
        ZmEventType.DATA_LOADING -> false

        ZmEventType.UI_CONTROL -> true
    }

    private fun dispatchUiResult(
        event: ZmEvent<T>,
        result: ZmEventResult<T>
    ) {
        mainScope.launch {
            // If the event carries no callback, the result is not delivered anywhere.
            event.callback?.invoke(result)
        }
    }

    fun postUIEvent(
        eventType: ZmEventType,
        data: T? = null,
        uiCallback: ((ZmEventResult<T>) -> Unit),
    ) {
        // Wraps the arguments in a ZmDataEvent, which passes through the same UI_CONTROL check, so
        // any other type throws.
        postUIEvent(ZmDataEvent(eventType, data, uiCallback))
    }

    protected fun executeOnWorkerThread(
        block: suspend CoroutineScope.() -> Unit
    ) {
        // workerScope uses a SupervisorJob, so a failing block does not cancel other blocks
        // running on it.
        workerScope.launch { block() }
    }
}
