package us.zoom.datapipeline

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel

import java.util.concurrent.ConcurrentHashMap

import kotlin.time.measureTimedValue

import us.zoom.proguard.EventResult
import us.zoom.proguard.PipelineHandler
import us.zoom.proguard.ZmEvent
import us.zoom.proguard.ZmLog

/**
 * A singleton event queue that processes events from multiple pipelines.
 * It manages the processing of events based on their associated pipelines, ensuring that events
 * are processed in the correct order and with the appropriate context.
 *
 * Only support one queue at a time.
 *
 * */
@Suppress("UNCHECKED_CAST")
internal class ZmEventQueue private constructor() {
    companion object {
        private const val TAG = "ZmEventQueue"
        private const val DEBUG_ENABLED = false

        private const val DELAY_MS = 1000L

        @Volatile
        private var INSTANCE: ZmEventQueue? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): ZmEventQueue {
            // Synchronized so concurrent first calls create only one instance.
            return INSTANCE ?: ZmEventQueue().also { INSTANCE = it }
        }
    }

    // Event data class
    private data class QueuedEvent(
        val event: ZmEvent<*>,
        val pipelineId: String,
        val queuedTime: Long,
        val callback: ((EventResult<*>) -> Unit)? = null,
    )

    // Single channel for all events with unlimited capacity
    private val eventChannel = Channel<QueuedEvent>(Channel.UNLIMITED)

    // Map of pipeline handlers
    private val handlers = ConcurrentHashMap<String, PipelineHandler<*>>()

    // Single scope for all coroutines
    private val scope = CoroutineScope(
        Dispatchers.Default + SupervisorJob() + CoroutineName("EventQueueWorker")
    )

    @Volatile
    private var processing = false

    // Bumped per worker, so a worker cancelled by release cannot clear its successor's flag.
    @Volatile
    private var workerGeneration = 0

    fun release() {
        if (processing) {
            processing = false
            handlers.clear()
            // Events still queued after cancelling are drained without invoking their callbacks.
            scope.coroutineContext.cancelChildren()
            // Drain all pending events
            while (eventChannel.tryReceive().isSuccess) {
            }
            ZmLog.info(TAG, "Event queue released")
        } else {
            ZmLog.warn(TAG, "can not release, still in processing!")
        }
    }


    // Register a handler for a pipeline
    fun registerPipeline(pipelineId: String, handler: PipelineHandler<*>) {

        // A second registration with the same id replaces the earlier handler.
        handlers[pipelineId] = handler
        if (!processing) {
            startQueueProcessor()
        }

        ZmLog.info(TAG, "Pipeline registered: $pipelineId")
    }

    // Unregister a pipeline handler
    fun unregisterPipeline(pipelineId: String) {

        handlers.remove(pipelineId)
        ZmLog.info(TAG, "Pipeline unregistered: $pipelineId")
    }

    // Post an event
    fun postEvent(event: ZmEvent<*>, pipelineId: String, callback: ((EventResult<*>) -> Unit)? = null) {
        // Events posted before the first registerPipeline are dropped and their callback is never
        // invoked.
        if (!processing) {
            ZmLog.warn(TAG, "event queue is not started yet, abort event: $event")
            return
        }

        val queuedTime = System.currentTimeMillis()
        val queuedEvent = QueuedEvent(event, pipelineId, queuedTime, callback)
        // The channel is unlimited, so trySend enqueues in posting order without suspending on the
        // caller's thread.
        eventChannel.trySend(queuedEvent)
    }

    /**
     * Event processing
     * Handle synchronous events in a blocking manner within the worker.
     *
     * @param queuedEvent
     */
    private suspend fun processEvent(queuedEvent: QueuedEvent) {
        val event = queuedEvent.event
        val pipelineId = queuedEvent.pipelineId
        val handler = handlers[pipelineId]

        // An event whose pipeline was unregistered after posting still gets a callback, with
        // failure code -1.
        if (handler == null) {
            ZmLog.error(TAG, "No handler found for pipeline: $pipelineId")
            queuedEvent.callback?.invoke(EventResult.Failure(-1, "No handler found for pipeline: $pipelineId"))
            return
        }

        val result = try {
            measureTimedValue {
                (handler as PipelineHandler<Any>).handleEvent(event as ZmEvent<Any>)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ZmLog.error(TAG, "Handler failed for pipeline: $pipelineId")
            queuedEvent.callback?.invoke(EventResult.Failure(-1, "Handler failed for pipeline: $pipelineId"))
            return
        }
        // The callback runs on the worker coroutine, before the next event is taken.
        queuedEvent.callback?.invoke(result.value)
    }

    // Worker coroutine
    private fun startQueueProcessor() {
        // Keeps a single worker, since registerPipeline calls this on every registration while
        // stopped.
        if (processing) {
            return
        }
        processing = true
        val generation = ++workerGeneration

        scope.launch {
            try {
                ZmLog.info(TAG, "Event queue processor started")
                while (isActive && processing) {
                    // Events are handled one at a time; the next receive waits until the handler
                    // and callback return, so a slow handler delays every pipeline.
                    processEvent(eventChannel.receive())
                }
            } catch (e: CancellationException) {
                ZmLog.warn(TAG, "Event queue processor cancelled")
            } finally {
                // Runs on cancellation too, so postEvent rejects events once the worker has
                // stopped.
                if (generation == workerGeneration) processing = false
                ZmLog.info(TAG, "Event queue processor stopped")
            }
        }
    }
}
