// Stands in for a missing part of the meeting SDK: what the screen-capture preventer's container is built on.
package us.zoom.uicommon.capture.preventer.base

import kotlinx.coroutines.CoroutineScope
import us.zoom.proguard.CaptureApi
import us.zoom.proguard.CapturePreventerStore

interface ICapturePreventerHost {
    val state: CapturePreventerStore
    val api: CaptureApi?
    val lifecycleScope: CoroutineScope?
}
