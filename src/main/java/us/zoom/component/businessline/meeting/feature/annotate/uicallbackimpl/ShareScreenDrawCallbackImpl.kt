/*
 * Drives drawing-toolbar actions for one annotation instance. Each action resolves the current
 * annotation id and calls native UI control only when that id is non-zero; otherwise it does
 * nothing or returns a fixed default. Tool and editable changes also go to the instance's tool
 * listeners. Color changes and outside touches are reported as AnnoEvents launched on the supplied
 * coroutine scope.
 */
package us.zoom.component.businessline.meeting.feature.annotate.uicallbackimpl

import android.graphics.Color
import com.belrozo.zm2d.Zm2DLayerType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import us.zoom.proguard.AnnoEvent
import us.zoom.proguard.AnnoInstConfig
import us.zoom.proguard.AnnoManager
import us.zoom.proguard.DrawbarCallback
import us.zoom.proguard.ToolSelectionListener

class ShareScreenDrawCallbackImpl(
    annoInstConfig: AnnoInstConfig,
    private val coroutineScope: CoroutineScope,
) : AnnotateCallbackBase(annoInstConfig), DrawbarCallback {

    override fun setColorFromUI(color: Int, axResId: Int) {
        getAnnoUIControlNative2().apply {
            if (getAnnoId() != 0L) {
                setColor(getAnnoId(), color)
            }
        }
        // The native color is set right away, but the handler event runs later on coroutineScope
        // and is skipped if the instance or its config can no longer be resolved.
        coroutineScope.launch {
            getAnnoInst()?.getInstData()?.getInstConfig()?.let { confInstType ->
                AnnoManager.getColorEventHandler()?.apply {
                    onColorChanged(
                        AnnoEvent(
                            confInstType,
                            Pair(color, axResId)
                        )
                    )
                }
            }
        }
    }

    override fun undo3() {
        getAnnoUIControlNative2().apply {
            if (getAnnoId() != 0L) {
                undo(getAnnoId())
            }
        }
    }

    override fun redo3() {
        getAnnoUIControlNative2().apply {
            if (getAnnoId() != 0L) {
                redo(getAnnoId())
            }
        }
    }

    override fun setEditable(editable: Boolean) {
        fun applyTool(editable: Boolean, l: ToolSelectionListener) {
            l.onEditableChanged(editable)
        }
        getAnnoInst()?.apply {
            forEachToolListener { listener ->
                applyTool(editable, listener)
            }
        }
    }

    override fun setColor3(color: Int) {
        // When there is no annotation id, getCurrentTool3 returns 0, so the color target is left
        // unchanged.
        if (getCurrentTool3() == 3) {
            getAnnoInst()?.getViewModule()?.getColorTarget()?.setColor(color)
        }
    }

    override fun getColor2(tool: Int): Int {
        getAnnoUIControlNative2().apply {
            if (getAnnoId() != 0L) {
                // Alpha is forced to 255 and the RGB channels are kept, so a native value of
                // 0x80FF0000 comes back as 0xFFFF0000.
                getColor(getAnnoId(), tool).let { opaqueColor ->
                    return Color.argb(
                        255,
                        Color.red(opaqueColor),
                        Color.green(opaqueColor),
                        Color.blue(opaqueColor)
                    )
                }
            }
        }
        // fallback color when no annotation is active
        return -59111
    }

    override fun setAnnoTool2(tool: Int) {
        fun applyTool(tool: Int, l: ToolSelectionListener) {
            l.onToolChanged(tool)
        }
        // The native tool is set first, and every tool listener is then told, even when there was
        // no id and the native call was skipped.
        getAnnoUIControlNative2().apply {
            if (getAnnoId() != 0L) {
                setAnnoTool(getAnnoId(), tool)
            }
        }
        getAnnoInst()?.apply {
            forEachToolListener { listener ->
                applyTool(tool, listener)
            }
        }

        // clear annotate feedback buffer
        if (tool != 3) {
            // The feedback bitmap is moved to (-1, -1) and a refresh is sent for every tool other
            // than 3, the same value setColor3 checks.
            getAnnoInst()?.getRenderSinkHolder()
                ?.apply {
                    getEventSink(Zm2DLayerType.ANNO_FEEDBACK_LAYER)?.zm2DRender?.apply {
                        setFileBitmapPos(-1.0f, -1.0f)
                        sendRefreshMessage()
                    }
                }
        }
    }


    /**
     * Returns a width of 4 when no annotation id is available.
     */
    override fun getLineWidth3(toolType: Int): Int {
        return if (getAnnoId() != 0L) getAnnoUIControlNative2().getLineWidth(
            getAnnoId(),
            toolType
        ) else 4
    }

    override fun setLineWidth3(width: Int) {
        getAnnoUIControlNative2().apply {
            if (getAnnoId() != 0L) {
                setLineWidth(getAnnoId(), width)
            }
        }
    }

     override fun clearDrawings3() {
            getAnnoUIControlNative2().apply {
                if (getAnnoId() != 0L) {
                    clearDrawings(getAnnoId(), 0)
                }
            }
    }

    override fun getCurrentTool3(): Int {
        getAnnoUIControlNative2().apply {
            if (getAnnoId() != 0L) {
                // With no id this falls through and returns 0.
                return getCurrentTool(getAnnoId())
            }
        }
        return 0
    }

    override fun touchColorViewOutSide() {
        // Unlike setColorFromUI, this has no native side and only posts an onTouchOutside event
        // with a Unit payload.
        coroutineScope.launch {
            getAnnoInst()?.getInstData()?.getInstConfig()?.let { confInstType ->
                AnnoManager.getColorEventHandler()?.apply {
                    onTouchOutside(
                        AnnoEvent(
                            confInstType,
                            Unit
                        )
                    )
                }
            }
        }
    }
}
