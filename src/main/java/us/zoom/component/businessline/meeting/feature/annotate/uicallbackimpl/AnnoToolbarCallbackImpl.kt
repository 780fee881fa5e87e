/*
 * Routes annotation toolbar actions to the native annotation control and to the current annotation
 * instance. Most methods read the anno id from the base class and call getAnnoUIControlNative2
 * only when that id is nonzero; otherwise they do nothing or return a fixed fallback value.
 * Permission and visibility checks combine the presenter flag and platform from the instance's
 * draw config, the tablet check and the meeting's annotation exporter. Save events, textbox clicks
 * and textbox color changes are launched on the supplied scope, so observers receive them after
 * the calling method has returned.
 */
package us.zoom.component.businessline.meeting.feature.annotate.uicallbackimpl

import android.content.Context
import android.graphics.Color
import com.belrozo.zm2d.Zm2DLayerType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import us.zoom.annotation.DebugProperty
import us.zoom.feature.annotate.core.info.AnnoDrawConfig
import us.zoom.feature.annotate.toolbar.enums.ToolbarViewName
import us.zoom.libtools.utils.ZmDeviceUtils
import us.zoom.proguard.AnnoContainerHolder
import us.zoom.proguard.AnnoEvent
import us.zoom.proguard.AnnoInstConfig
import us.zoom.proguard.AnnoManager
import us.zoom.proguard.AnnoToolbarCallback
import us.zoom.proguard.MeetingServiceProvider
import us.zoom.proguard.ToolSelectionListener

class AnnoToolbarCallbackImpl(
    annoInstConfig: AnnoInstConfig,
    private val scope: CoroutineScope,
) : AnnotateCallbackBase(annoInstConfig),
    AnnoToolbarCallback {

    companion object {
        private const val TAG = "AnnoToolbarCallbackImpl"
    }

    override fun setTextFontSize(size: Int) {
        // An id of 0 means there is no native annotation to target, so the setter does nothing.
        // The same guard is repeated in the forwarding methods below.
        val annoId = getAnnoId()
        if (annoId != 0L) {
            getAnnoUIControlNative2().setTextFontSize(annoId, size)
        }
    }

    override fun closeToolBar() {
        val annoId = getAnnoId()
        if (annoId != 0L) {
            getAnnoUIControlNative2().closeToolBar(annoId)
        }
    }

    override fun canExportAnno(): Boolean {
        val annoId = getAnnoId()
        // Export is allowed for the presenter, or when the exporter reports host or co-host for
        // this id.
        return if (annoId != 0L) {
            (isPresenter()
                    || MeetingServiceProvider.getInstance().meetingService.annoService.annoExporter.isHostCoHost(
                annoId
            ))
        } else false
    }

    override fun canUseSelectTool(): Boolean {
        return isPresenter()
    }

    override fun setColor(color: Int) {
        val annoId = getAnnoId()
        if (annoId != 0L) {
            getAnnoUIControlNative2().setColor(annoId, color)
        }
    }

    override fun clearDrawings(type: Int) {
        val annoId = getAnnoId()
        if (annoId != 0L) {
            getAnnoUIControlNative2().clearDrawings(annoId, type)
        }
    }

    override fun undo() {
        val annoId = getAnnoId()
        if (annoId != 0L) {
            getAnnoUIControlNative2().undo(annoId)
        }
    }

    override fun redo() {
        val annoId = getAnnoId()
        if (annoId != 0L) {
            getAnnoUIControlNative2().redo(annoId)
        }
    }

    override fun setTextBold(bold: Boolean) {
        val annoId = getAnnoId()
        if (annoId != 0L) {
            getAnnoUIControlNative2().setTextBold(annoId, bold)
        }
    }

    override fun setTextItalic(italic: Boolean) {
        val annoId = getAnnoId()
        if (annoId != 0L) {
            getAnnoUIControlNative2().setTextItalic(annoId, italic)
        }
    }

    /**
     * Returns 0 when there is no id. afterUpdateColorUI relies on this value, so its when matches
     * no branch in that case.
     */
    override fun getCurrentTool(): Int {
        val annoId = getAnnoId()
        return if (annoId != 0L) {
            getAnnoUIControlNative2().getCurrentTool(annoId)
        } else 0
    }

    override fun setLineWidth(thickness: Int) {
        val annoId = getAnnoId()
        if (annoId != 0L) {
            getAnnoUIControlNative2().setLineWidth(annoId, thickness)
        }
    }

    /**
     * Without an id, a width of 4 is returned for every tool.
     */
    override fun getLineWidth(tool: Int): Int {
        val annoId = getAnnoId()
        return if (annoId != 0L) {
            getAnnoUIControlNative2().getLineWidth(annoId, tool)
        } else 4
    }

    override fun canUseTextTool(): Boolean {
        // On non-tablet devices the text tool is offered only on the demo platform. Tablets always
        // allow it.
        return if (!ZmDeviceUtils.isTabletNew()) {
            isDemoPlatform()
        } else true
    }

    override fun isToolValid(toolType: Int): Boolean {
        val annoId = getAnnoId()
        return if (annoId != 0L) {
            getAnnoUIControlNative2().isToolValid(annoId, toolType)
        } else false
    }

    /**
     * needCallCommon only controls the native setAnnoTool call. The feedback-layer reset and the
     * listener notification still run whenever an instance exists, even when the id is 0.
     */
    override fun selectTool(toolType: Int, needCallCommon: Boolean) {
        if (needCallCommon) {
            val annoId = getAnnoId()
            if (annoId != 0L) {
                getAnnoUIControlNative2().setAnnoTool(annoId, toolType)
            }
        }
        val annoInstance = getAnnoInst()
        if (annoInstance != null) {
            // Tool id 3 keeps its current file bitmap position. Every other tool moves it to (-1,
            // -1) and asks the renderer to refresh.
            if (toolType != 3) {
                // Reset the file bitmap position on the feedback layer and redraw it
                val zm2DRender = annoInstance
                    .getLayers().getLayer(Zm2DLayerType.ANNO_FEEDBACK_LAYER).zm2DRender
                zm2DRender.setFileBitmapPos(-1f, -1f)
                zm2DRender.sendRefreshMessage()
            }
            // Listeners are notified after the layer reset, whether or not the native tool was
            // changed.
            annoInstance.withToolListener { listener: ToolSelectionListener ->
                listener.onToolSelected(
                    toolType
                )
            }
        }
    }

    override fun isTextToolAllowed(): Boolean {
        return if (!ZmDeviceUtils.isTabletNew()) {
            // isDemoPlatform already returns false without an instance, so this gives the same
            // result as canUseTextTool.
            if (getAnnoInst() != null) isDemoPlatform() else false
        } else true
    }

    override fun onClickSave(context: Context) {
        // If no container view notify is registered, save does nothing. Otherwise the event
        // carries this instance's config and a Unit payload.
        val annoContainerViewNotify = AnnoContainerHolder.instance.annoContainerViewNotify
            ?: return
        scope.launch {
            annoContainerViewNotify.onEvent(AnnoEvent(getAnnoInstConfig(), Unit))
        }
    }

    override fun onEntryClick() {
        val annoId = getAnnoId()
        if (annoId != 0L) {
            getAnnoUIControlNative2().onEntryPointClick(annoId)
        }
    }

    override fun confirmEdit() {
        val annoInstance = getAnnoInst()
        // Does nothing when there is no instance or no toolbar. The same holds for discardEdit.
        annoInstance?.toolbar?.confirm()
    }

    override fun discardEdit() {
        val annoInstance = getAnnoInst()
        annoInstance?.toolbar?.discard()
    }

    override fun afterUpdateColorUI(color: Int) {
        // For tool id 3 the color controller is updated synchronously. For tool id 5 the color is
        // posted to the textbox observer on the scope. Every other tool ignores the update.
        when (getCurrentTool()) {
            3 -> {
                val annoInstance = getAnnoInst()
                annoInstance?.toolController?.colorController?.updateColor(color)
            }

            5 -> {
                AnnoManager.instance.textboxObserver?.let { textboxObserver ->
                    scope.launch {
                        textboxObserver.onColorUpdated(AnnoEvent(getAnnoInstConfig(), color))
                    }
                }
            }
        }
    }

    override fun getToolColor(): Int {
        val annoId = getAnnoId()
        // Two native calls: the color is read for whatever tool is currently selected for this id.
        val color = if (annoId != 0L) {
            getAnnoUIControlNative2().getColor(annoId, getAnnoUIControlNative2().getCurrentTool(annoId))
        } else {
            -59111
        }
        // Always report the color fully opaque
        return Color.argb(255, Color.red(color), Color.green(color), Color.blue(color))
    }

    override fun isPresenter(): Boolean {
        val annoInst = getAnnoInst()
        // Returns false when there is no instance, so the select and spotlight checks fail in that
        // case too.
        return annoInst != null && annoInst.annoInfo.drawConfig.isPresenter
    }

    @DebugProperty(value = "isAnnotateDemo")
    private fun isDemoPlatform(): Boolean {
        val annoInst = getAnnoInst()
        return annoInst != null && annoInst.annoInfo.drawConfig.platform == AnnoDrawConfig.AnnoPlatform.CLIENT_DEMO
    }

    override fun requestUpdateUIStatus() {
        val annoInst = getAnnoInst()
        // Only annotations whose annoType reports isWb() forward the request. Other types ignore
        // it.
        if (annoInst != null && annoInst.annoInfo.drawConfig.annoType.isWb()) {
            val annoId = getAnnoId()
            if (annoId != 0L) {
                getAnnoUIControlNative2().requestUpdateUIStatus(annoId)
            }
        }
    }

    override fun onClickTextbox() {
        AnnoManager.instance.textboxObserver?.let { textboxObserver ->
            scope.launch {
                textboxObserver.onTextboxClicked(AnnoEvent(getAnnoInstConfig(), Unit))
            }
        }
    }

    override fun isToolbarViewVisible(name: ToolbarViewName): Boolean {
        // Without an instance every toolbar view is hidden, including those that would otherwise
        // fall into the else branch.
        if (getAnnoInst() == null) {
            return false
        }
        return when (name) {
            ToolbarViewName.selectBtn, ToolbarViewName.spotLightBtn -> isPresenter()
            ToolbarViewName.textBtn -> ZmDeviceUtils.isTabletNew() || isDemoPlatform()
            ToolbarViewName.saveBtn -> {
                // The id is passed to canExport even when it is 0, so that case is left to the
                // exporter. The demo platform shows the save button regardless.
                val annoId = getAnnoId()
                MeetingServiceProvider.getInstance().meetingService.annoService.annoExporter.canExport(
                    annoId
                ) || isDemoPlatform()
            }

            else -> true
        }
    }
}
