// Stands in for a missing part of the meeting SDK: the annotation engine's manager. It keeps the event hub, the text
// callbacks that the annotations register and the screen rects of annotation views, in memory.
package us.zoom.proguard

import android.graphics.Rect
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

object AnnoManager {
    private val viewRects = MutableStateFlow<Map<ViewInstInfo, Rect>>(emptyMap())

    var listener: AnnoEventListener? = AnnoEventListener()

    var textboxObserver: AnnoTextboxObserver? = null

    var eventListener: AnnoUiEventListener? = null

    var coroutineScope: CoroutineScope? = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    val instance: AnnoManager
        get() = this

    fun getAnnoNotify(): AnnoEventListener? = listener

    // No view of the first commit registers a handler for the engine's text-box events.
    fun getAnnoHandler(): AnnoHandler? = null

    @OptIn(ExperimentalCoroutinesApi::class)
    fun viewRectFlow(viewInstInfoFlow: Flow<ViewInstInfo>): Flow<ViewRectInfo> =
        viewInstInfoFlow.flatMapLatest { info -> viewRects.map { ViewRectInfo(info, it[info]) } }

    private val textboxCallbacks = mutableMapOf<String, AnnoTextCallback>()
    private val textboxNotify = AnnoTextboxNotify()

    // The text callback of an annotation instance, by its instance id, as the annotation registers it.
    fun registerTextboxCallback(instanceId: String, callback: AnnoTextCallback?) {
        if (callback == null) textboxCallbacks.remove(instanceId) else textboxCallbacks[instanceId] = callback
    }

    fun getTextboxCallback(instanceId: String?): AnnoTextCallback? = instanceId?.let { textboxCallbacks[it] }

    fun getNotification(): AnnoTextboxNotify? = textboxNotify

    fun textboxNotify(): AnnoTextboxNotify? = textboxNotify

    @JvmName("currentCoroutineScope") fun getCoroutineScope(): CoroutineScope? = coroutineScope

    fun getScope(): CoroutineScope? = coroutineScope

    fun scope(): CoroutineScope? = coroutineScope

    // The share-screen draw bar's events and the callbacks of the annotation instances, by instance id.
    private val shareScreenNotify = ShareScreenNotify()
    private val drawbarCallbacks = java.util.concurrent.ConcurrentHashMap<String, DrawbarCallback>()

    fun getShareScreenNotify(): ShareScreenNotify? = shareScreenNotify
    fun getColorEventHandler(): ShareScreenNotify? = shareScreenNotify
    fun getCallback(id: String?): DrawbarCallback? = id?.let { drawbarCallbacks[it] }

    fun setCallback(id: String, callback: DrawbarCallback?) {
        if (callback == null) drawbarCallbacks.remove(id) else drawbarCallbacks[id] = callback
    }

    private val wbClickNotifier = AnnoWbClickNotifier()
    private val uiStates = mutableMapOf<ViewInstInfo, AnnoUiState>()

    fun getToolbarRepository(): AnnoEventListener? = listener
    fun entranceNotify(): AnnoEventListener? = listener
    fun getWbClickNotifier(): AnnoWbClickNotifier? = wbClickNotifier

    // The UI state (the entry point's limit) of an annotation view.
    fun getUiState(viewInstInfo: ViewInstInfo): AnnoUiState = uiStates[viewInstInfo] ?: AnnoUiState()

    fun updateUiState(viewInstInfo: ViewInstInfo, update: (AnnoUiState) -> AnnoUiState) {
        uiStates[viewInstInfo] = update(getUiState(viewInstInfo))
    }

    // The engine's tool sink, whose events the use case turns into the toolbar's, and the start and end of an annotation
    // on a share: the engine makes the instance (its handle numbered in order) and reports its startup through the sink.
    val toolSink: AnnoToolSink by lazy {
        us.zoom.feature.annotate.toolbar.usecase.AnnoToolSinkUseCaseImpl(coroutineScope ?: kotlinx.coroutines.MainScope())
    }
    private var lastAnnoId = 0L

    fun startAnnotation(config: AnnoInstConfig, isPresenter: Boolean) {
        if (CompatAnnoFactory.findInstance(config) == null) {
            val handles = AnnoInstance.NativeHandles(++lastAnnoId, 0L)
            val drawConfig = us.zoom.feature.annotate.core.info.AnnoDrawConfig(isPresenter)
            CompatAnnoFactory.register(AnnoInstance(config, AnnoInstance.AnnoInfo(drawConfig), AnnoInstance.InstData(handles)))
        }
        toolSink.onAnnoStartup(config, isPresenter, false)
    }

    fun stopAnnotation(config: AnnoInstConfig) = CompatAnnoFactory.unregister(config)
}
