/*
 * Registers a DisplayManager listener and reacts only to changes on the display whose id was read
 * at construction. Each change cancels and restarts a 100 ms coroutine on mainScope, so only the
 * last change in a burst reads the rotation. That read is compared with lastRotation, and only a
 * new value is logged and posted as a CustomEvent.DisplayRotation. lastRotation and rotationJob
 * are shared by the callbacks. Nothing is reported until startObserving registers the listener,
 * and stopObserving unregisters it.
 */
package us.zoom.component.businessline.meeting.business.handler

import android.content.Context
import android.hardware.display.DisplayManager
import android.view.Display
import android.view.WindowManager

import androidx.compose.runtime.internal.StabilityInferred

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import us.zoom.proguard.ZmLog
import us.zoom.proguard.ConfStatusListener2
import us.zoom.proguard.CustomEvent
import us.zoom.proguard.MeetingSdk
import us.zoom.proguard.EventBus2

/**
 * Meeting display rotation business handler.
 *
 * Watches the default display and posts its rotation on the event bus when it changes.
 */
@StabilityInferred(parameters = 0)
class ZmDisplayRotationBizHandler(
    private val appContext: Context,
    private val mainScope: CoroutineScope,
    private val sdk: MeetingSdk,
    private val eventBus: EventBus2,
) : ConfStatusListener2 {

    companion object {
        private const val TAG = "ZmDisplayRotationBizHandler"
    }

    private val displayManager: DisplayManager = appContext.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    private val windowManager: WindowManager = appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    /**
     * The Display is captured once, and every later rotation read goes through this same object.
     */
    private val display: Display = windowManager.defaultDisplay
    private val displayId: Int = display.displayId

    /**
     * Null until the first debounced read, so the first read after construction is always posted.
     */
    private var lastRotation: Int? = null
    /**
     * Holds the pending debounce coroutine, and each matching change replaces it.
     */
    private var rotationJob: Job? = null

    private val listener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) {}
        override fun onDisplayChanged(displayId: Int) {
            if (this@ZmDisplayRotationBizHandler.displayId == displayId) {
                // Debouncing: cancel previous job and wait for 100ms before getting rotation
                rotationJob?.cancel()
                // Example: with changes at 0, 40 and 90 ms, the first two jobs are cancelled and
                // only the one started at 90 ms reads the rotation, at about 190 ms.
                rotationJob = mainScope.launch {
                    delay(100)
                    val newRotation = display.rotation
                    // Only trigger if rotation actually changed to avoid duplicate calls
                    if (lastRotation == null || lastRotation != newRotation) {
                        lastRotation = newRotation
                        onRotationChanged(newRotation)
                    }
                }
            }
        }
        override fun onDisplayRemoved(displayId: Int) {}
    }

    override fun stopObserving() {
        displayManager.unregisterDisplayListener(listener)
    }

    override fun startObserving() {
        // With a null handler, DisplayManager delivers the callbacks on the looper of the thread
        // that calls startObserving.
        displayManager.registerDisplayListener(listener, null)
    }

    private fun onRotationChanged(rotation: Int) {
        ZmLog.info(TAG, "onRotationChanged called, rotation=$rotation")
        eventBus.emitCustomEventInScope(mainScope, CustomEvent.DisplayRotation(rotation))
    }
}
