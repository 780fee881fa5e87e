// Stands in for a missing part of the meeting SDK: what the annotation text box asks of its annotation.
package us.zoom.proguard

import android.graphics.Rect
import com.belrozo.annotate.protos.AnnotationProtos

interface AnnoTextCallback {

    /** Where the annotated view sits and how it is moved and scaled. */
    class AnnoViewParams(
        val left: Int,
        val top: Int,
        val translateX: Float,
        val translateY: Float,
        val scale: Float,
        val isMirror: Boolean
    ) {
        // The text box reads the same geometry as the window's transform.
        fun getLeftOffset(): Int = left
        fun getTopOffset(): Int = top
        fun getPanX(): Float = translateX
        fun getPanY(): Float = translateY
        fun getZoomFactor(): Float = scale
        fun isFirstLineIgnored(): Boolean = isMirror
    }

    fun getAnnoViewParams(): AnnoViewParams?
    fun endTextEdit(data: ShortArray, textData: AnnotationProtos.AnnoTextDataInfo)
    fun unscaleSize(originSize: Int): Int
    fun getTextMenuInfo(): AnnotationProtos.AnnoTextMenuInfo?
    fun getVisibleRect(): Rect?

    // The text box asks under these names for the same work.
    fun getEditBounds(): Rect? = getVisibleRect()
    fun onTextData(data: ShortArray, textData: AnnotationProtos.AnnoTextDataInfo) = endTextEdit(data, textData)
    fun convertFontSize(size: Int): Int = unscaleSize(size)
    fun getWindowTransform(): AnnoViewParams? = getAnnoViewParams()
}
