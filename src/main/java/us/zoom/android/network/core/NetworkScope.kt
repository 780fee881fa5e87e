/*
 * Runs network operations as coroutines in one shared scope built from an executor dispatcher
 * (from ThreadPools.io()), a SupervisorJob and a name, then delivers results on Dispatchers.Main.
 * The execute, run, executeWithStates, executeOn and executeFlow calls launch into that scope and
 * differ only in how results and errors reach the caller; most pass exceptions through
 * ExceptionMapper.map as Failure results. executeBlocking uses the same dispatcher but not the
 * scope's job, so cancelAll does not reach it. cancelAll leaves the scope usable, while shutdown
 * ends it and closes the dispatcher.
 */
package us.zoom.android.network.core

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import us.zoom.android.network.exception.ExceptionMapper
import us.zoom.android.network.exception.NetworkException
import us.zoom.proguard.NetworkListener
import us.zoom.proguard.NetworkResult
import us.zoom.proguard.ThreadPools

/**
 * NetworkScope - 网络请求协程作用域
 *
 * 提供独立的协程作用域用于网络请求，支持：
 * - 结构化并发管理
 * - 统一的异常处理
 * - Flow 响应式支持
 * - 请求取消管理
 *
 * 使用示例：
 * ```
 * // 简单异步请求
 * NetworkScope.execute(
 *     operation = { httpClient.get("/api/users") },
 *     onResult = { result -> /* 回调到主线程 */ }
 * )
 *
 * // Flow 请求
 * NetworkScope.executeFlow(
 *     flow = repository.getUsers(),
 *     onResult = { result -> /* 处理结果 */ }
 * )
 * ```
 */
object NetworkScope {

    // ==================== 核心组件 ====================

    /**
     * IO 调度器
     */
    private val dispatcher: ExecutorCoroutineDispatcher =
        ThreadPools.io().asCoroutineDispatcher()

    /**
     * SupervisorJob - 子协程失败不会取消父作用域
     */
    private val supervisorJob = SupervisorJob()

    /**
     * 网络请求专用协程作用域
     */
    val scope: CoroutineScope = CoroutineScope(
        dispatcher + supervisorJob + CoroutineName("NetworkScope")
    )

    // ==================== 异步请求方法 ====================

    /**
     * 执行单次异步请求
     *
     * @param operation 挂起的网络操作
     * @param onResult 结果回调（在主线程执行）
     * @return Job 协程任务句柄，可用于取消
     */
    fun <T> execute(
        operation: suspend () -> NetworkResult<T>,
        onResult: (NetworkResult<T>) -> Unit
    ): Job {
        // Because the try also wraps the Main delivery, an exception thrown by onResult itself is
        // caught, and onResult is then called a second time with a Failure.
        return scope.launch {
            try {
                val result = operation()
                withContext(Dispatchers.Main) {
                    onResult(result)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    onResult(
                        NetworkResult.Failure(ExceptionMapper.map(e))
                    )
                }
            }
        }
    }

    /**
     * 执行单次异步请求，使用 NetworkListener 回调
     *
     * @param operation 挂起的网络操作
     * @param onListener NetworkListener 配置回调
     * @return Job 协程任务句柄
     */
    fun <T> run(
        operation: suspend () -> NetworkResult<T>,
        onListener: (NetworkListener<T>) -> Unit
    ): Job {
        // The listener is created and configured on the scope's dispatcher thread, before
        // operation runs and outside the try block.
        return scope.launch {
            val listener = NetworkListener<T>()
            onListener(listener)
            try {
                val result = operation()
                withContext(Dispatchers.Main) {
                    // A Success goes to onSuccess and a Loading goes to onLoading. Any other
                    // result reaches onError as a generic UnknownError, and the result's own error
                    // is not passed on.
                    if (result.isSuccess()) {
                        listener.onSuccess?.invoke(result as NetworkResult.Success<T>)
                    } else if (result.isLoading()) {
                        listener.onLoading?.invoke(NetworkResult.Loading)
                    } else {
                        listener.onError?.invoke(
                            NetworkException.UnknownError("result target class type is not success.")
                        )
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    listener.onError?.invoke(ExceptionMapper.map(e))
                }
            }
        }
    }

    /**
     * 执行单次异步请求，带状态回调
     *
     * @param operation 挂起的网络操作
     * @param onLoading 加载状态回调
     * @param onSuccess 成功回调
     * @param onError 错误回调
     * @return Job 协程任务句柄
     */
    fun <T> executeWithStates(
        operation: suspend () -> NetworkResult<T>,
        onLoading: (() -> Unit)? = null,
        onSuccess: ((T) -> Unit)? = null,
        onError: ((Exception) -> Unit)? = null
    ): Job {
        return scope.launch {
            try {
                // onLoading runs on Main before operation starts. It is inside the try, so if it
                // throws, onError receives that exception and operation never runs.
                onLoading?.let {
                    withContext(Dispatchers.Main) { it() }
                }

                val result = operation()

                withContext(Dispatchers.Main) {
                    // A Loading result calls no callback. The catch below passes the raw exception
                    // to onError without mapping it, unlike the other methods.
                    when (result) {
                        is NetworkResult.Success -> onSuccess?.invoke(result.data)
                        is NetworkResult.Failure -> onError?.invoke(result.error)
                        is NetworkResult.Loading -> {}
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    onError?.invoke(e)
                }
            }
        }
    }

    // ==================== Flow 支持 ====================

    /**
     * 执行 Flow 并收集结果
     *
     * 内置错误处理：上游异常会转换为失败结果回调。
     *
     * @param flow 网络请求 Flow
     * @param onResult 结果回调（主线程）
     * @return Job 协程任务句柄
     */
    fun <T> executeFlow(
        flow: Flow<NetworkResult<T>>,
        onResult: (NetworkResult<T>) -> Unit
    ): Job {
        return scope.launch {
            // flowOn(IO) also covers this catch, so upstream emission and the error handler both
            // start on IO. catch only sees upstream exceptions, and after it runs the flow
            // completes without emitting anything else.
            flow.catch { e ->
                withContext(Dispatchers.Main) {
                    onResult(NetworkResult.Failure(ExceptionMapper.map(e)))
                }
            }.flowOn(Dispatchers.IO)
                .collect { value ->
                    withContext(Dispatchers.Main) {
                        // Each emitted value is delivered separately on Main, so a flow that emits
                        // Loading and then Success calls onResult twice.
                        onResult(value)
                    }
                }
        }
    }

    // ==================== 阻塞调用 ====================

    /**
     * 阻塞式调用
     *
     * ⚠️ 注意：此方法会阻塞当前线程。
     *
     * @param operation 挂起的网络操作
     * @param timeoutMs 超时时间（毫秒），默认 30 秒
     * @return 网络请求结果
     */
    fun <T> executeBlocking(
        operation: suspend () -> NetworkResult<T>,
        timeoutMs: Long = 30_000L
    ): NetworkResult<T> {
        // This blocks the calling thread until operation finishes or timeoutMs passes; for
        // example, the default 30_000 ms allows up to 30 seconds.
        return runBlocking(dispatcher) {
            try {
                withTimeout(timeoutMs) {
                    try {
                        operation()
                    } catch (e: Exception) {
                        NetworkResult.Failure(ExceptionMapper.map(e))
                    }
                }
            } catch (e: TimeoutCancellationException) {
                // When the limit is exceeded, withTimeout throws TimeoutCancellationException, and
                // the caller gets a Failure instead of an exception.
                NetworkResult.Failure(ExceptionMapper.map(e))
            }
        }
    }

    // ==================== 高级功能 ====================

    /**
     * 在指定调度器执行操作
     *
     * @param dispatcher 目标调度器
     * @param operation 挂起的网络操作
     * @param onResult 结果回调（主线程）
     * @return Job 协程任务句柄
     */
    fun <T> executeOn(
        dispatcher: kotlinx.coroutines.CoroutineDispatcher,
        operation: suspend () -> NetworkResult<T>,
        onResult: (NetworkResult<T>) -> Unit
    ): Job {
        return scope.launch {
            try {
                // Only operation runs on the given dispatcher. The surrounding coroutine and its
                // cancellation still belong to scope.
                val result = withContext(dispatcher) { operation() }
                withContext(Dispatchers.Main) { onResult(result) }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    onResult(NetworkResult.Failure(ExceptionMapper.map(e)))
                }
            }
        }
    }

    // ==================== 生命周期管理 ====================

    /**
     * 取消所有进行中的请求
     */
    fun cancelAll() {
        // Only the children are cancelled and supervisorJob stays active, so later calls still
        // launch normally.
        supervisorJob.cancelChildren()
    }

    /**
     * 检查作用域是否活跃
     */
    fun isActive(): Boolean = scope.isActive

    /**
     * 关闭作用域和调度器
     *
     * ⚠️ 警告：调用后无法再使用。
     */
    fun shutdown() {
        // Once this job is cancelled, coroutines launched into scope are cancelled at once and
        // isActive returns false.
        supervisorJob.cancel()
        // Closing the dispatcher shuts down the executor it wraps, and executeBlocking also
        // dispatches onto it.
        dispatcher.close()
    }
}
