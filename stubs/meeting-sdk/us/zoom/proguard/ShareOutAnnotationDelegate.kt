// Stands in for a missing part of the meeting SDK: the annotation over content that this device shares out. It keeps
// whether annotation is on and over which content, asks its host for a new frame when that changes, and lays the
// annotation container (through its handle) over each content view that supports annotation; the engine that draws
// the strokes is a stand-in.
package us.zoom.proguard

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.FrameLayout
import androidx.core.view.children
import androidx.lifecycle.LifecycleOwner
import us.zoom.component.businessline.meeting.feature.annotate.uicallbackimpl.AnnoTextUiCallbackImpl
import us.zoom.component.sdk.annotatedef.def.AnnoBizType
import us.zoom.component.sdk.annotatedef.def.AnnoUIState
import us.zoom.feature.annotate.annohandle.AnnoContainerHandle
import us.zoom.feature.annotate.containerview.AnnoContainer

class ShareOutAnnotationDelegate(private val host: ShareOutAnnotationHost) {
    var enabled = false
        private set
    var content: ShareCommands? = null
        private set

    fun setAnnotationEnabled(enabled: Boolean) {
        if (this.enabled != enabled) {
            this.enabled = enabled
            handle.setAnnotationEnable(enabled)
            host.requestRecapture()
        }
    }

    fun attachAnnotationLayer(container: FrameLayout, lifecycleOwner: LifecycleOwner, context: Context) {
        layer = container
        layerOwner = lifecycleOwner
    }

    fun onShareOutViewChanged(info: ShareCommands, view: BaseShareOutView) {
        content = info
        // The content view replaced whatever the container held; the annotation container goes over the new one.
        val container = layer ?: return
        val owner = layerOwner ?: return
        if (container.children.none { it is AnnoContainer }) {
            val source = MeetingSettingsHolder.uiState.getShareOutSourceInfo().value
            val whiteboard = info is ShareCommands.ShareOldWhiteBoardCommand
            val params = AnnoInitParams(source?.getConfInstInfo()?.confInstType ?: 0, source?.getShareSourceId() ?: 0L, whiteboard, owner)
            AnnoBizRegistry.register(AnnoBizType.NORMAL_SHARE_OUT, bizApi)
            handle.init(container, params, drawViewListener)
            // The text box asks the annotation instance for its geometry and hands it the edited text.
            handle.getAnnoInstConfig()?.let { AnnoManager.registerTextboxCallback(it.instId, AnnoTextUiCallbackImpl(it)) }
            // The presenter annotates the content it shares: the engine starts the annotation on it once the container
            // (whose toolbar follows the engine's events) is up.
            container.post { handle.getAnnoInstConfig()?.let { AnnoManager.startAnnotation(it, true) } }
        }
    }

    fun clearAnnotation() {
        content = null
        enabled = false
        if (handle.isInitialized()) {
            handle.getAnnoInstConfig()?.let {
                AnnoManager.registerTextboxCallback(it.instId, null)
                AnnoManager.stopAnnotation(it)
            }
            handle.onUIStop()
        }
    }

    fun getAnnotationBitmap(): Bitmap? = host.getShareBitmap()
    fun hasAnnotationContent(): Boolean = handle.hasPendingAnnotation()
    fun isAnnotationActive(): Boolean = enabled && content != null
    fun drawAnnotation(canvas: Canvas?) = handle.drawAnnotation(canvas)
    fun onAnnotationStateChanged(state: ShareAnnotationState) = Unit
    fun onFrameDrawn(bitmap: Bitmap, canvas: Canvas) = Unit
    fun onContentHeightChanged(height: Int) = Unit
    fun onSettingsChanged(info: MeetingSettingsUiState) = Unit
    fun updateToolbarVisibility(visible: Boolean) = Unit

    fun release() {
        clearAnnotation()
    }

    private var layer: FrameLayout? = null
    private var layerOwner: LifecycleOwner? = null
    private val handle = AnnoContainerHandle(AnnoBizType.NORMAL_SHARE_OUT)

    private val drawViewListener = object : AnnoDrawViewListener {
        override fun onRepaintAnno() = host.requestRecapture()
        override fun forceBarToPoint() = handle.switchToolbarToPoint()
        override fun beforeUISwitchState(state: AnnoUIState) = when (state) {
            AnnoUIState.SHOW_BAR -> handle.beforeToolbarSwitchToBar()
            AnnoUIState.SHOW_POINT -> handle.beforeToolbarSwitchToPoint()
            AnnoUIState.SHOW_NONE -> handle.beforeToolbarSwitchToNone()
        }
        override fun getShareContentBitmap(): Bitmap? = host.getShareBitmap()
    }

    /** Annotating is open on content that supports it unless the meeting turned annotation off. */
    private val bizApi = object : AnnoBizApi {
        override fun isEnabled() = content != null && AnnoContainerBridge.confBizApi()?.isAnnotationDisabled() != true
        override fun isVisible() = content != null
        override fun bindView(view: android.view.View) = Unit
        override fun dispose() = Unit
        override fun onViewSizeChanged(confInstType: Int, viewHandle: Long, width: Int, height: Int) = Unit
    }
}
