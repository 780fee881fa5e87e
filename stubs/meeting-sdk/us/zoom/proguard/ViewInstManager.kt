// Stands in for a missing part of the meeting SDK: the manager of annotation view instances and their notifier. It
// keeps, per view instance, the share-screen toolbar's state and its callbacks.
package us.zoom.proguard

import java.util.concurrent.ConcurrentHashMap

object ViewInstManager {
    private var notifier: AnnoViewNotifier? = AnnoViewNotifier()

    @JvmStatic
    fun getNotifier(): AnnoViewNotifier? = notifier

    val uiNotifier: AnnoViewNotifier?
        @JvmName("uiNotifier") get() = notifier

    private val instCallbacks = ConcurrentHashMap<AnnoInstConfig, InstCallback>()
    private val funcBarStates = ConcurrentHashMap<ViewInstInfo, FuncBarStateMapper>()
    private var uiCallback: MuiCallback? = null

    @JvmStatic fun getUiNotifier(): AnnoViewNotifier? = notifier
    @JvmStatic fun getShareEventHandler(): AnnoViewNotifier? = notifier
    @JvmStatic fun getInstCallback(config: AnnoInstConfig?): InstCallback? = config?.let { instCallbacks[it] }
    @JvmStatic fun getUiCallback(): MuiCallback? = uiCallback

    @JvmStatic internal fun updateFuncBarState(info: ViewInstInfo, update: (FuncBarStateMapper) -> FuncBarStateMapper) {
        funcBarStates[info] = update(funcBarStates[info] ?: FuncBarStateMapper())
    }

    /** The share-screen toolbar of this instance calls these while it shows; null takes them away. */
    @JvmStatic fun setCallbacks(config: AnnoInstConfig, instCallback: InstCallback?, muiCallback: MuiCallback?) {
        if (instCallback == null) instCallbacks.remove(config) else instCallbacks[config] = instCallback
        uiCallback = muiCallback
    }
}
