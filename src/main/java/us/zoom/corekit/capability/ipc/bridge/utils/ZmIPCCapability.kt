/*
 * Runs a caller's block on a dispatcher picked from a ZmThreadMode, either fire-and-forget or
 * waiting briefly for its result, and maps each ZmProcessEntity to an endpoint read from
 * ZmIPCHost.config(). Both run paths start work in ZmIPCHost.ipcScope(), with Main mapped to
 * Dispatchers.Main and every other mode to Dispatchers.Default.
 */
package us.zoom.corekit.capability.ipc.bridge.utils

import android.os.Looper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import us.zoom.corekit.capability.ipc.bridge.ZmProcessEntity
import us.zoom.corekit.capability.ipc.bridge.ZmThreadMode
import us.zoom.proguard.ZmIPCEndpoint
import us.zoom.proguard.ZmIPCHost

object ZmIPCCapability {

    /**
     * Returns at once without the block's value; the result is dropped and the work runs later in
     * ipcScope.
     */
    fun <T> runNonBlocked(
        threadMode: ZmThreadMode,
        block: () -> T
    ) {
        val dispatcher = when (threadMode) {
            ZmThreadMode.Main -> Dispatchers.Main
            ZmThreadMode.Worker -> Dispatchers.Default
            else -> Dispatchers.Default
        }

        ZmIPCHost.ipcScope().launch(dispatcher) {
            block()
        }
    }

    /**
     * Yields null alike when the block returns null, throws an Exception or outlasts the wait, so
     * callers cannot tell these cases apart.
     */
    fun <T> runBlocked(
        threadMode: ZmThreadMode,
        block: () -> T
    ): T? {
        val dispatcher = when (threadMode) {
            ZmThreadMode.Main -> Dispatchers.Main
            ZmThreadMode.Worker -> Dispatchers.Default
            else -> Dispatchers.Default
        }

        // Already on the main thread and the main dispatcher is wanted: run directly
        if (Looper.myLooper() == Looper.getMainLooper() && dispatcher == Dispatchers.Main) {
            // Running inline is needed here: blocking the main thread while awaiting a job
            // dispatched to Main would stall that job until the timeout.
            return try {
                block()
            } catch (e: Exception) {
                ZmIPCHost.logError("Blocked", "Exception on Main: $e")
                null
            }
        }

        // A block that takes 500 ms therefore yields null after 300 ms.
        val timeOutMillis = 300L // 300ms max wait
        val deferred = ZmIPCHost.ipcScope().async(dispatcher) { block() }

        // Return the value, or null if it times out or fails
        return try {
            // The timeout ends only this wait; the deferred job belongs to ipcScope, so it is not
            // cancelled here and may still finish later.
            runBlocking {
                withTimeoutOrNull(timeOutMillis) {
                    deferred.await()
                }
            }.also { result ->
                if (result == null) {
                    ZmIPCHost.logError(
                        "runInThreadModeBlocked",
                        "Task returned null or Timeout (maxExecTime=${timeOutMillis}ms)"
                    )
                }
            }
        } catch (e: Exception) {
            ZmIPCHost.logError("runInThreadModeBlocked", "Execution failed: $e")
            null
        }
    }

    /**
     * The when has no else branch, so adding a ZmProcessEntity constant fails compilation until it
     * gets an endpoint here.
     */
    fun endpointFor(process: ZmProcessEntity): ZmIPCEndpoint {
        return when (process) {
            ZmProcessEntity.Platform -> ZmIPCHost.config().platformEndpoint()
            ZmProcessEntity.Meeting -> ZmIPCHost.config().meetingEndpoint()
            ZmProcessEntity.Clips -> ZmIPCHost.config().clipsEndpoint()
            ZmProcessEntity.HybridSDK_Demo -> ZmIPCHost.config().hybridSdkDemoEndpoint()
            ZmProcessEntity.Zcc_Video -> ZmIPCHost.config().zccVideoEndpoint()
            ZmProcessEntity.CLINICAL_NOTE -> ZmIPCHost.config().clinicalNoteEndpoint()
        }
    }
}
