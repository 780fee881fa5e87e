// Stands in for a missing part of the meeting SDK: what the capture center gives a capture processor.
package us.zoom.proguard

import android.hardware.display.DisplayManager
import android.media.projection.MediaProjection
import android.os.Handler
import kotlinx.coroutines.CoroutineScope

interface CaptureEnvironment {
    val captureSize: CaptureSize
    fun adjustDisplayMetrics()
    fun getDisplayManager(): DisplayManager?
    val profile: CaptureProfile
    val configName: String
    val mediaProjection: MediaProjection?
    val scope: CoroutineScope?
    fun getHandler(): Handler?
}
