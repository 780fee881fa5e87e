/*
 * Answers a text annotation tool's queries about the live annotation view and hands finished text
 * edits to native code. The view data covers offset, pan and zoom transform, mirror state, visible
 * area and unscaled sizes. Each call looks up the instance or id from the base class. When that is
 * missing or zero, the method returns null, returns the input unchanged, or does nothing.
 */
package us.zoom.component.businessline.meeting.feature.annotate.uicallbackimpl

import android.graphics.Rect
import com.belrozo.annotate.protos.AnnotationProtos
import us.zoom.proguard.AnnoInstConfig
import us.zoom.proguard.AnnoTextCallback

class AnnoTextUiCallbackImpl(
    annoInstConfig: AnnoInstConfig,
) : AnnotateCallbackBase(annoInstConfig), AnnoTextCallback {

    override fun getAnnoViewParams(): AnnoTextCallback.AnnoViewParams? {
        val inst = getAnnoInst() ?: return null
        return inst.getAnnoWindow().getAnnoWindowInfo().run {
            AnnoTextCallback.AnnoViewParams(
                getViewRect().left,
                getViewRect().top,
                getTransform().getTranslateX(),
                getTransform().getTranslateY(),
                getTransform().getScale(),
                inst.getAnnoWindow().getViewState().isMirror()
            )
        }
    }

    override fun endTextEdit(data: ShortArray, textData: AnnotationProtos.AnnoTextDataInfo) {
        // A zero secondary id means there is no native target, so the edit result is dropped.
        if (getAnnoSecondaryId() != 0L) {
            getAnnoWindowNative2().editTextDidEndEditing(getAnnoSecondaryId(), data, textData)
        }
    }

    override fun unscaleSize(originSize: Int): Int {
        val inst = getAnnoInst() ?: return originSize
        val mirror = inst.getAnnoWindow().getViewState().isMirror()
        val scale = inst.getAnnoWindow().getAnnoWindowInfo().getTransform().getScale()
        // Mirrored views skip unscaling, and a zero scale would divide by zero. Otherwise the
        // result is truncated, e.g. 31 at scale 2 gives 15.
        return if (mirror || scale == 0f) {
            originSize
        } else {
            (originSize / scale).toInt()
        }
    }

    override fun getTextMenuInfo(): AnnotationProtos.AnnoTextMenuInfo? {
        return if (getAnnoId() != 0L) {
            getAnnoUIControlNative2().getTextToolParams(getAnnoId())
        } else {
            null
        }
    }

    override fun getVisibleRect(): Rect? {
        val inst = getAnnoInst() ?: return null
        // Mirrored views report their own rect instead of the normal view rect.
        return if (inst.getAnnoWindow().getViewState().isMirror()) {
            inst.getAnnoWindow().getAnnoWindowInfo().getMirrorViewRect()
        } else {
            inst.getAnnoWindow().getAnnoWindowInfo().getViewRect()
        }
    }

}
