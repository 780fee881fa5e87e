// Stands in for a missing part of the meeting SDK: what the annotation render container hands on to the engine.
package us.zoom.proguard

interface AnnoRenderContainerCallback {
    fun onViewSizeChanged(confinstType: Int, viewHandle: Long, width: Int, height: Int)
    fun requestRepaint(annoInstConfig: AnnoInstConfig)
    fun dismissAllToolbarTips()
    fun panGesture(windowNativeHandle: Long, anchorX: Float, anchorY: Float, panOffsetX: Float, panOffsetY: Float)
    fun pinchGesture(windowNativeHandle: Long, anchorX: Float, anchorY: Float, scaleFactor: Float)
    fun touchDown(windowNativeHandle: Long, xPos: Float, yPos: Float, isDoubleClick: Boolean, pointerid: Int, eventTime: Long, pressure: Float, contactRectEdgeLength: Float)
    fun touchMove(windowNativeHandle: Long, xPos: Float, yPos: Float, pointerId: Int, eventTime: Long, pressure: Float, contactRectEdgeLength: Float)
    fun touchUp(windowNativeHandle: Long, xPos: Float, yPos: Float, pointerId: Int, eventTime: Long, pressure: Float, contactRectEdgeLength: Float)
    fun updateFeedbackOffset(windowNativeHandle: Long, inputViewLeft: Int, inputViewTop: Int, windowLeft: Int, windowTop: Int)
}
