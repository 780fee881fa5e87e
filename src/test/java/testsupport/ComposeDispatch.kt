package testsupport

import androidx.compose.ui.platform.AndroidUiDispatcher
import kotlin.coroutines.ContinuationInterceptor

/**
 * Robolectric drops the main looper's messages between tests. When a compose test ends with a dispatch still
 * scheduled on the main compose dispatcher, its "scheduled" flags stay set and nothing runs on it again in the
 * same sandbox; this clears them so the next compose test starts with a working dispatcher.
 */
object ComposeDispatch {
    fun reset() {
        val main = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        for (name in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch")) {
            AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }.setBoolean(main, false)
        }
    }
}
