// Stands in for a missing part of the meeting SDK: one annotation instance of the engine (its handles, drawing config,
// window geometry, layers and tool listeners), kept in memory.
package us.zoom.proguard

import android.graphics.Rect
import com.belrozo.zm2d.Zm2DLayerType
import us.zoom.feature.annotate.core.info.AnnoDrawConfig

class AnnoInstance(
    val annoInstConfig: AnnoInstConfig,
    val annoInfo: AnnoInfo,
    private val instData: InstData?
) {
    class NativeHandles(private val annoId: Long, private val secondaryId: Long) {
        fun getAnnoId(): Long = annoId
        fun getSecondaryId(): Long = secondaryId
    }

    class InstData(private val nativeHandles: NativeHandles?) {
        fun getNativeHandles(): NativeHandles? = nativeHandles
        internal var instConfig: AnnoInstConfig? = null
        fun getInstConfig(): AnnoInstConfig? = instConfig
    }

    class AnnoInfo(val drawConfig: AnnoDrawConfig)

    class Transform(private val translateX: Float, private val translateY: Float, private val scale: Float) {
        fun getTranslateX(): Float = translateX
        fun getTranslateY(): Float = translateY
        fun getScale(): Float = scale
    }

    class AnnoWindowInfo {
        private val viewRect = Rect()
        private val mirrorViewRect = Rect()
        private val transform = Transform(0f, 0f, 1f)

        fun getViewRect(): Rect = viewRect
        fun getMirrorViewRect(): Rect = mirrorViewRect
        fun getTransform(): Transform = transform
    }

    class ViewState {
        var mirror = false

        fun isMirror(): Boolean = mirror
    }

    class AnnoWindow {
        private val windowInfo = AnnoWindowInfo()
        private val viewState = ViewState()

        fun getAnnoWindowInfo(): AnnoWindowInfo = windowInfo
        fun getViewState(): ViewState = viewState
    }

    /** Redraws a layer; the position of the file bitmap on it is kept, (-1, -1) for none. */
    class Zm2DRender {
        /** What the layer last drew; null until it drew. */
        var bitmap: android.graphics.Bitmap? = null
        var fileBitmapX = -1f
            private set
        var fileBitmapY = -1f
            private set
        var refreshCount = 0
            private set

        fun setFileBitmapPos(x: Float, y: Float) {
            fileBitmapX = x
            fileBitmapY = y
        }

        fun sendRefreshMessage() {
            refreshCount++
        }
    }

    class Layer {
        val zm2DRender = Zm2DRender()
    }

    class Layers {
        private val layers = mutableMapOf<Zm2DLayerType, Layer>()

        fun getLayer(type: Zm2DLayerType): Layer = layers.getOrPut(type) { Layer() }
        fun getEventSink(type: Zm2DLayerType): Layer = getLayer(type)
    }

    /** The text-box edit that the toolbar confirms or discards. */
    class Toolbar {
        var confirmed = 0
            private set
        var discarded = 0
            private set

        fun confirm() {
            confirmed++
        }

        fun discard() {
            discarded++
        }
    }

    class ColorController {
        var color: Int? = null
            private set

        fun updateColor(color: Int) {
            this.color = color
        }

        fun setColor(color: Int) = updateColor(color)
    }

    class ToolController {
        val colorController: ColorController? = ColorController()
    }

    /** Follows the tool that the toolbar last selected. */
    class CurrentToolTracker : ToolSelectionListener {
        var currentTool = 0
            private set

        override fun onToolSelected(toolType: Int) {
            currentTool = toolType
        }
    }

    /** Where page changes of this instance go (its page manager). */
    class PageTarget(val instId: String) {
        var curPageNum = 0
            private set
        var totalPageNum = 0
            private set
        var pageId = 0
            private set
        var selectedPageId = 0

        fun update(curPageNum: Int, totalPageNum: Int, pageId: Int) {
            this.curPageNum = curPageNum
            this.totalPageNum = totalPageNum
            this.pageId = pageId
        }
    }

    class PageInfo(val pageTarget: PageTarget)

    /** Where the instance works and under which folder name its saved pages go. */
    class PathInfo(val workDir: String, val saveFolderName: String)

    inner class InstInfo {
        val toolSelectionListener: CurrentToolTracker? = CurrentToolTracker()
        val pageInfo = PageInfo(PageTarget(annoInstConfig.instId))
        var pathInfo = PathInfo("", "")
    }

    val instInfo = InstInfo()
    private val annoWindow = AnnoWindow()
    private val layers = Layers()
    private val toolListeners = mutableListOf<ToolSelectionListener>().apply { instInfo.toolSelectionListener?.let(::add) }
    val toolbar: Toolbar? = Toolbar()
    val toolController: ToolController? = ToolController()

    fun getInstData(): InstData? = instData
    fun getAnnoWindow(): AnnoWindow = annoWindow
    fun getLayers(): Layers = layers

    val layerManager: Layers
        get() = layers

    fun withToolListener(block: (ToolSelectionListener) -> Unit) {
        toolListeners.toList().forEach(block)
    }

    init {
        instData?.instConfig = annoInstConfig
    }

    /** The view module's colour target is the tool controller's colour. */
    inner class ViewModule {
        fun getColorTarget(): ColorController? = toolController?.colorController
    }

    fun getViewModule(): ViewModule = ViewModule()
    fun getRenderSinkHolder(): Layers = layers
    fun forEachToolListener(block: (ToolSelectionListener) -> Unit) = withToolListener(block)

    // The instance's edit mode and kind of drawing (whiteboard or annotation on shared content), as the engine reports them.
    class EditInfo {
        var editMode = false

        fun isEditMode(): Boolean = editMode
    }

    class DrawTypeInfo(
        private val drawType: us.zoom.component.sdk.annotatedef.def.AnnoDrawType = us.zoom.component.sdk.annotatedef.def.AnnoDrawType.OTHER,
        private val viewCapture: Boolean = false,
        private val captureParam: Rect? = null,
    ) {
        fun getDrawType() = drawType
        fun isViewCapture(): Boolean = viewCapture
        fun getCaptureParam(): Rect? = captureParam
    }

    inner class AnnoInstInfo {
        private val editInfo = EditInfo()
        // The engine reports what the instance draws on.
        var drawTypeInfo = DrawTypeInfo()
            @JvmName("drawTypeInfoValue") get

        fun getEditInfo(): EditInfo = editInfo
        fun getDrawTypeInfo(): DrawTypeInfo = drawTypeInfo
        fun getAnnoInstConfig(): AnnoInstConfig = annoInstConfig
    }

    // Saving a whiteboard needs the engine's pages; without the engine a save fails.
    class WbSaver {
        fun save(onResult: (Boolean) -> Unit) = onResult(false)

        fun saveForInterrupt(interrupt: Boolean, onResult: (Boolean) -> Unit) = onResult(false)
    }

    class UiController {
        var resumeCount = 0
            private set

        fun onUIResume() {
            resumeCount++
        }
    }

    class Components {
        private val uiController = UiController()

        fun uiController(): UiController = uiController
    }

    // The renderer draws the annotations; it is absent, so nothing is drawn.
    class DrawHelper {
        fun onDraw(canvas: android.graphics.Canvas) {}

        fun drawAnnotation(canvas: android.graphics.Canvas?) {}
    }

    class SessionState {
        var pendingAnnotation = false

        fun hasPendingAnnotation(): Boolean = pendingAnnotation
    }

    class Session {
        private val lock = Any()
        private val state = SessionState()

        fun lock(): Any = lock
        fun state(): SessionState = state
    }

    private val annoInstInfo = AnnoInstInfo()
    private val wbSaver = WbSaver()
    private val components = Components()
    private val drawHelper = DrawHelper()
    private val session = Session()

    // The annotation view that follows this instance's edit mode.
    var annoViewNotify: AnnoViewNotify? = null

    fun getAnnoInstInfo(): AnnoInstInfo = annoInstInfo
    fun getWbSaver(): WbSaver = wbSaver
    fun getAnnoInst(): AnnoInstance = this
    fun components(): Components = components
    fun drawHelper(): DrawHelper = drawHelper
    fun session(): Session = session

    fun withAnnoViewNotify(block: (AnnoViewNotify?) -> Unit) = block(annoViewNotify)
}
