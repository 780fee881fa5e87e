/*
 * Ties a Compose page to its controller's lifecycle and passes host events down a tree of pages.
 * MainPage marks the page on screen when it enters composition. While composed, it activates or
 * toggles the controller depending on LocalPageActive. On leaving composition, it marks the page
 * off screen and unloads the controller. Fold mode, window size, activity results and permission
 * results are handled here and then forwarded to child pages that are on screen at that moment.
 */
package us.zoom.component.clientbase.uicore.compose

import android.content.Intent
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import kotlinx.coroutines.launch
import us.zoom.component.clientbase.uicore.ScreenFoldMode
import us.zoom.proguard.CaptionHost
import us.zoom.proguard.ZmLog

abstract class ZmAbsComposePage(
    private val controller: ZmAbsComposePageController,
    private val host: CaptionHost,
    private val parent: ZmAbsComposePage?,
) {
    private var onScreen = false
    val isOnScreen: Boolean get() = onScreen
    protected var childPages: MutableMap<String, ZmAbsComposePage>? = null
    /**
     * Both this and windowSizeClass copy the parent's value once, at construction; later changes
     * reach this page only through the forwarding methods below.
     */
    val screenFoldMode: MutableState<ScreenFoldMode?> = mutableStateOf(parent?.screenFoldMode?.value)
    val windowSizeClass: MutableState<WindowSizeClass?> = mutableStateOf(parent?.windowSizeClass?.value)

    companion object {
        private const val TAG = "ZmAbsComposePage"
        // Defaults to false, so a page composed without a provider activates its controller
        // instead of toggling it.
        val LocalPageActive: ProvidableCompositionLocal<Boolean> = compositionLocalOf { false }
    }

    @Composable
    open fun MainPage() {
        // Keyed on a constant, so onAddToScreen runs once per entry into composition, and the
        // returned disposer runs once when the page leaves it.
        DisposableEffect(true) {
            onAddToScreen()
            PageDisposer(this@ZmAbsComposePage)
        }
        val pageActive = LocalPageActive.current
        if (pageActive) {
            LaunchedEffect(true) {
                controller.toggleActive()
            }
        } else {
            LaunchedEffect(true) {
                controller.activate()
            }
        }
    }

    protected fun runWhenStarted(block: () -> Unit) {
        // Without an attached activity the block is dropped, not queued; otherwise withStarted
        // suspends until the lifecycle is at least STARTED, then runs it.
        val activity = host.attachedActivity ?: return
        activity.lifecycleScope.launch {
            try {
                activity.withStarted {
                    block()
                }
            } catch (e: Exception) {
                // A destroyed lifecycle or a failing block is ignored
            }
        }
    }

    private fun log(text: String) {
        ZmLog.log(TAG, "(${javaClass.simpleName})->${text}")
    }

    open fun onScreenFoldModeChanged(mode: ScreenFoldMode) {
        log("onScreenFoldModeChanged, mode=${mode}")
        screenFoldMode.value = mode
        childPages?.let {
            it.values.forEach { child ->
                if (child.onScreen) {
                    child.onScreenFoldModeChanged(mode)
                }
            }
        }
    }

    open fun onWindowSizeChanged(size: WindowSizeClass) {
        log("onWindowSizeChanged, with=${size.widthSizeClass}, height=${size.heightSizeClass}")
        windowSizeClass.value = size
        childPages?.let {
            it.values.forEach { child ->
                if (child.onScreen) {
                    child.onWindowSizeChanged(size)
                }
            }
        }
    }

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        log("onActivityResult, requestCode=${requestCode}, resultCode=${resultCode}")
        childPages?.let {
            it.values.forEach { child ->
                if (child.onScreen) {
                    child.onActivityResult(requestCode, resultCode, data)
                }
            }
        }
    }

    open fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        log("onRequestPermissionsResult, requestCode=${requestCode}")
        childPages?.let {
            it.values.forEach { child ->
                if (child.onScreen) {
                    child.onRequestPermissionsResult(requestCode, permissions, grantResults)
                }
            }
        }
    }

    protected open fun onAddToScreen() {
        log("onAddToScreen")
        onScreen = true
    }

    protected open fun onRemoveFromScreen() {
        log("onRemoveFromScreen")
        onScreen = false
    }

    protected open fun onRequestClear() {
        log("onRequestClear")
    }

    /**
     * Runs this page's hook, then clears each child depth first, and only then asks this page's
     * controller, so child controllers receive their clear request before the parent's.
     */
    fun clear() {
        onRequestClear()
        childPages?.values?.forEach { it.clear() }
        controller.requestClear()
    }

    fun unload() {
        // Only runs onCreate and onPrepare when the controller is Unprepared or Cleared; in any
        // other state this has no effect.
        controller.prepare()
    }

    /**
     * Marks the page off screen before unloading the controller, and that unload also carries out
     * any clear that requestClear deferred.
     */
    private class PageDisposer(private val page: ZmAbsComposePage) : DisposableEffectResult {
        override fun dispose() {
            page.onRemoveFromScreen()
            page.controller.unloadPage()
        }
    }
}
