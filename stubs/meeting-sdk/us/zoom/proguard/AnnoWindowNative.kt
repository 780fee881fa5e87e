// Stands in for a missing part of the meeting SDK: the JNI wrapper of the engine's annotation window. No engine stands
// behind it, so gestures and text edits go nowhere.
package us.zoom.proguard

import com.belrozo.annotate.protos.AnnotationProtos

class AnnoWindowNative {
    fun panGesture(windowNativeHandle: Long, anchorX: Float, anchorY: Float, panOffsetX: Float, panOffsetY: Float) = Unit
    fun pinchGesture(windowNativeHandle: Long, anchorX: Float, anchorY: Float, scaleFactor: Float) = Unit
    fun touchDown(windowNativeHandle: Long, x: Float, y: Float, isDoubleClick: Boolean, pointerId: Int, eventTime: Long, pressure: Float, contactRectEdgeLength: Float) = Unit
    fun touchMove(windowNativeHandle: Long, x: Float, y: Float, pointerId: Int, eventTime: Long, pressure: Float, contactRectEdgeLength: Float) = Unit
    fun touchUp(windowNativeHandle: Long, x: Float, y: Float, pointerId: Int, eventTime: Long, pressure: Float, contactRectEdgeLength: Float) = Unit
    fun updateFeedbackOffset(windowNativeHandle: Long, inputViewLeft: Int, inputViewTop: Int, windowLeft: Int, windowTop: Int) = Unit
    fun editTextDidEndEditing(secondaryId: Long, data: ShortArray, textData: AnnotationProtos.AnnoTextDataInfo) = Unit
}
