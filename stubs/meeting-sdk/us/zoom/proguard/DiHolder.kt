// Stands in for a missing part of the meeting SDK: holds the screen-capture preventer that its screens enroll in.
package us.zoom.proguard

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import us.zoom.uicommon.capture.preventer.base.ICapturePreventerHost
import us.zoom.uicommon.capture.preventer.di.CapturePreventerDiContainerImpl

class DiHolder private constructor() {
    private var container: CapturePreventerDiContainerImpl? = null
    private var scope: CoroutineScope? = null

    val di: CapturePreventerDiContainerImpl
        get() = checkNotNull(container) { "capture preventer is not initialized" }

    fun diOrNull(): CapturePreventerDiContainerImpl? = container

    fun initialize(apiFactory: () -> CaptureApi) {
        if (container != null) return
        val hostScope = MainScope()
        val captureApi = apiFactory()
        scope = hostScope
        container = CapturePreventerDiContainerImpl(object : ICapturePreventerHost {
            override val state = CapturePreventerStore()
            override val api: CaptureApi? = captureApi
            override val lifecycleScope: CoroutineScope? = hostScope
        })
    }

    fun release() {
        container?.release()
        container = null
        scope?.cancel()
        scope = null
    }

    companion object {
        @JvmStatic
        val instance = DiHolder()
    }
}
