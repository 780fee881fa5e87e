/*
 * Fans whiteboard events from native callers out to UI collectors through SharedFlows: each sink
 * or notify method checks the stop flag, wraps its input and passes it to emitOrSchedule. State,
 * visibility and PT-share signals carry increasing sequence numbers and replay their latest value.
 * Collectors pass those numbers to the advance methods to skip values they have already handled.
 * reset stops the instance and clears sequences, cursors and replay caches.
 */
package us.zoom.component.features.webwhiteboard.uinotify

import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import us.zoom.proguard.JsResponse
import us.zoom.proguard.MeetingFeatureState
import us.zoom.proguard.WbStateInfo
import us.zoom.proguard.ZmLog

/**
 * 白板模块 UI 通知中心
 *
 * 设计说明：
 * - 使用 SharedFlow 的 replay 特性，允许在 UI 未订阅/延迟订阅时，重放关键状态。
 */

@OptIn(ExperimentalCoroutinesApi::class)
class WebWbUiNotify(
    private val scope: CoroutineScope,
    private val dataSaverProvider: () -> MeetingFeatureState,
) {
    companion object {
        private const val TAG = "WebWbUiNotify"
    }

    /**
     * Only reset sets this and nothing clears it, so once stopped every sink and notify call
     * returns without emitting; volatile so calls on other threads see the change.
     */
    @Volatile
    private var isStopped = false

    data class LoadUrlState(val type: Int, val url: String?)
    /**
     * Pairs a payload with a sequence number, so a collector that gets the same replayed value
     * twice can detect it through the advance methods.
     */
    data class ReplayableSignal<T>(val sequenceId: Long, val payload: T)

    // URL 事件与 JS 消息使用无重放的广播流。
    private val loadUrlFlow = MutableSharedFlow<LoadUrlState>()
    /**
     * These no-replay flows keep nothing for late subscribers: a value sent while nothing collects
     * is discarded.
     */
    val loadUrlShared = loadUrlFlow.asSharedFlow()

    private val jsToWebFlow = MutableSharedFlow<JsResponse?>()
    val jsToWebShared = jsToWebFlow.asSharedFlow()

    private val jsToNativeFlow = MutableSharedFlow<JsResponse?>()
    val jsToNativeShared = jsToNativeFlow.asSharedFlow()

    private val replaySequence = AtomicLong(0L)

    // 状态变更采用 replay = 1，既能保证最新状态重放，
    // 又能通过序列号避免重复消费。
    private val stateChangedFlow = MutableSharedFlow<ReplayableSignal<WbStateInfo>>(
        replay = 1,
        extraBufferCapacity = 64
    )

    val stateChangedShared = stateChangedFlow.asSharedFlow()

    // 文件事件无重放。
    private val fileFlow = MutableSharedFlow<Pair<String?, ByteArray?>>()
    val fileShared = fileFlow.asSharedFlow()

    /**
     * 尝试共享 PT 白板的信号，带序列号并重放最新一次。
     */

    private val trySharePtSequence = AtomicLong(0L)
    /**
     * The payload is the sequence number itself, so a collector can tell a replayed request from a
     * new one.
     */
    private val trySharePtFlow = MutableSharedFlow<Long>(replay = 1)
    val onTrySharePTWhiteboardFlow = trySharePtFlow.asSharedFlow()

    private val showSequence = AtomicLong(0L)

    /**
     * 白板模块可见性，允许延迟订阅的 UI 依然看到最新状态。
     */
    private val showFlow = MutableSharedFlow<ReplayableSignal<Boolean>>(
        replay = 1,
        extraBufferCapacity = 32
    )

    val showShared = showFlow.asSharedFlow()

    /**
     * 清理通知同时提供重放，保证 UI 在首次订阅前已收到的信号不会被吞掉。
     */
    private val clearFlow = MutableSharedFlow<Boolean>(replay = 1)
    val clearShared = clearFlow.asSharedFlow()

    /**
     * 白板 Web 状态刷新通知。
     */
    private val refreshFlow = MutableSharedFlow<Unit>(replay = 1)
    val refreshShared = refreshFlow.asSharedFlow()

    private val loadUrlCursor = AtomicLong(0L)
    private val showCursor = AtomicLong(0L)
    private val stateCursor = AtomicLong(0L)

    /**
     * Returns at once if anyone already collects state changes; otherwise it suspends, with no
     * timeout, until the subscriber count first turns positive.
     */
    suspend fun awaitStateChangedSubscriber() {
        if (stateChangedFlow.subscriptionCount.value > 0) return
        stateChangedFlow.subscriptionCount.first { it > 0 }
    }

    fun advanceLoadUrl(seq: Long): Boolean = advanceCursor(loadUrlCursor, seq)

    fun advanceShow(seq: Long): Boolean = advanceCursor(showCursor, seq)

    fun advanceState(seq: Long): Boolean = advanceCursor(stateCursor, seq)

    // 仅当序列号大于当前游标时以 CAS 前移游标，返回是否前移成功
    private fun advanceCursor(cursor: AtomicLong, seq: Long): Boolean {
        while (true) {
            val current = cursor.get()
            if (seq <= current) {
                return false
            }
            if (cursor.compareAndSet(current, seq)) {
                return true
            }
        }
    }

    fun sinkLoadUrl(type: Int, url: String?) {
        if (isStopped) return
        // Only types 1 and 2 are forwarded; anything else is logged and dropped.
        if (type != 1 && type != 2) {
            ZmLog.warn(TAG, "sinkLoadUrl ignore unsupported type=$type")
            return
        }
        emitOrSchedule(loadUrlFlow, LoadUrlState(type, url))
    }


    fun sinkPostJSMessageToWeb(type: Int, js: JsResponse?) {
        if (isStopped) return
        when (type) {
            // Type 1 goes to the native-bound flow and type 2 to the web-bound flow.
            1 -> emitOrSchedule(jsToNativeFlow, js)
            2 -> emitOrSchedule(jsToWebFlow, js)
            else -> {
                ZmLog.warn(TAG, "sinkPostJSMessageToWeb ignore unsupported type=$type")
            }
        }
    }

    fun sinkStateChanged(state: Int, id: String?, userId: Long) {
        if (isStopped) return
        // The sequence is taken before emitting, so concurrent callers get distinct, increasing
        // numbers.
        val signal = ReplayableSignal(
            replaySequence.incrementAndGet(),
            WbStateInfo(state, id, userId)
        )
        emitOrSchedule(stateChangedFlow, signal)
    }
    fun sinkFile(fileName: String?, fileData: ByteArray?) {
        if (isStopped) return
        emitOrSchedule(fileFlow, Pair(fileName, fileData))
    }

    fun checkTrySharePTWhiteboard() {
          if (isStopped) return
          val state = dataSaverProvider()

          val isSupport = state.isSupport()
          val isJoined = state.isJoined()
          // Emits only when the feature is both supported and joined, then clears the pending
          // flag; otherwise the flag is left as it was.
          if(isSupport && isJoined){
              ZmLog.e(TAG, "checkTrySharePTWhiteboard emit onTrySharePTWhiteboardFlow")
              val seq = trySharePtSequence.incrementAndGet()
              emitOrSchedule(trySharePtFlow, seq)
              state.setTrySharePtPending(false)
          }
    }
    fun sinkShow(show: Boolean) {
        if (isStopped) return
        val signal = ReplayableSignal(showSequence.incrementAndGet(), show)
        emitOrSchedule(showFlow, signal)
    }

    // 缓冲区放不下时改为在协程中挂起发射
    private fun <T> emitOrSchedule(flow: MutableSharedFlow<T>, value: T) {
        // tryEmit never suspends. When it fails, the emit moves to a new coroutine in scope so the
        // caller is not blocked. emitSuspend rechecks isStopped, so a reset before that coroutine
        // runs discards the value.
        if (!flow.tryEmit(value)) {
            scope.launch {
                emitSuspend(flow, value)
            }
        }
    }

    private suspend fun <T> emitSuspend(flow: MutableSharedFlow<T>, value: T) {
        if (isStopped) return
        flow.emit(value)
    }

    fun notifyWbWebStatusRefresh() {
        // Logs before the stop check, so it still logs after reset.
        ZmLog.debug(TAG, "notifyWbWebStatusRefresh")
        if (isStopped) return
        emitOrSchedule(refreshFlow, Unit)
    }

    fun notifyClear() {
        if (isStopped) return
        emitOrSchedule(clearFlow, true)
    }

    fun reset() {
        // The early return makes a second call do nothing. Sequences and cursors are zeroed
        // together, and replay caches are cleared so a later subscriber gets no stale values.
        if (isStopped) return
        isStopped = true
        replaySequence.set(0L)
        loadUrlFlow.resetReplayCache()
        jsToWebFlow.resetReplayCache()
        jsToNativeFlow.resetReplayCache()
        stateChangedFlow.resetReplayCache()
        fileFlow.resetReplayCache()
        trySharePtSequence.set(0L)
        trySharePtFlow.resetReplayCache()
        showSequence.set(0L)
        loadUrlCursor.set(0L)
        showCursor.set(0L)
        stateCursor.set(0L)
        showFlow.resetReplayCache()
        clearFlow.resetReplayCache()
        refreshFlow.resetReplayCache()
    }
}
