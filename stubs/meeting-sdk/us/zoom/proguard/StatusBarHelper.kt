// Stands in for a missing part of the meeting SDK: lays a window out under its system bars or not.
package us.zoom.proguard

import android.view.Window
import androidx.core.view.WindowCompat

object StatusBarHelper {
    @JvmStatic fun applyEdgeToEdge(window: Window) = WindowCompat.setDecorFitsSystemWindows(window, false)

    @JvmStatic fun clearEdgeToEdge(window: Window) = WindowCompat.setDecorFitsSystemWindows(window, true)

    // Lays the activity's window out edge to edge, or under its system bars.
    @JvmStatic fun setup(activity: android.app.Activity?, edgeToEdge: Boolean, lightBars: Boolean) {
        val window = activity?.window ?: return
        if (edgeToEdge) applyEdgeToEdge(window) else clearEdgeToEdge(window)
    }
}
