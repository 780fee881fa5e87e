// Stands in for a missing part of the meeting SDK: the IPC host, holding its configuration, scope and log.
package us.zoom.proguard

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object ZmIPCHost {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val config = ZmIPCConfig()

    @JvmStatic fun config(): ZmIPCConfig = config

    @JvmStatic fun ipcScope(): CoroutineScope = scope

    @JvmStatic fun logError(tag: String, msg: String) = ZmLog.e(tag, msg)
}

// One endpoint per process; the process name it is reached under.
class ZmIPCEndpoint(val processName: String)

fun interface ZmIPCProcessCallback {
    fun onProcess(process: String)
}

class ZmIPCConfig {
    // Processes that came up; the host reads them to reach their endpoints.
    val startedProcesses: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()
    private val callback = ZmIPCProcessCallback { startedProcesses += it }

    fun processCallback(): ZmIPCProcessCallback = callback
    fun platformEndpoint() = ZmIPCEndpoint("platform")
    fun meetingEndpoint() = ZmIPCEndpoint("meeting")
    fun clipsEndpoint() = ZmIPCEndpoint("clips")
    fun hybridSdkDemoEndpoint() = ZmIPCEndpoint("hybridsdk_demo")
    fun zccVideoEndpoint() = ZmIPCEndpoint("zcc_video")
    fun clinicalNoteEndpoint() = ZmIPCEndpoint("clinical_note")
}
