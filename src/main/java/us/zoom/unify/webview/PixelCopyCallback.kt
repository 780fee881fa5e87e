/*
 * Turns PixelCopy's completion callback into a coroutine result by resuming the given continuation
 * with the copy result code.
 */
package us.zoom.unify.webview

import android.view.PixelCopy
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class PixelCopyCallback(
    private val continuation: Continuation<Int>
) : PixelCopy.OnPixelCopyFinishedListener {
    override fun onPixelCopyFinished(copyResult: Int) {
        continuation.resume(copyResult)
    }
}
