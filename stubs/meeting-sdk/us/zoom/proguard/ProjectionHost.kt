// Stands in for a missing part of the meeting SDK: what the app hands the screen capture (context, permission result, settings).
package us.zoom.proguard

import android.content.Context
import android.content.Intent

interface ProjectionHost {
    val context: Context?

    /** The result data of the screen capture permission request. */
    val intent: Intent?

    val settings: CaptureSettings?

    val isAlive: Boolean

    /** The size to capture at instead of the display's own; null keeps the display's. */
    fun resolveSize(width: Int, height: Int, density: Int): CaptureSize?
}
