// Stands in for a missing part of the meeting SDK: what a screen share hands the screen capture: the app's context and
// the granted capture's result; it keeps the capture's default settings and the display's own size.
package us.zoom.proguard

import android.content.Context
import android.content.Intent

class ScreenShareCaptureHost(override val context: Context?, override val intent: Intent?) : ProjectionHost {
    override val settings: CaptureSettings? = null
    override val isAlive: Boolean = true

    override fun resolveSize(width: Int, height: Int, density: Int): CaptureSize? = null
}
