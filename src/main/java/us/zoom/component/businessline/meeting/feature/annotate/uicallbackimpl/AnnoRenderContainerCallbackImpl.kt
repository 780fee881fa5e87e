/*
 * Bridges a render container to native annotation code for one instance. Pan, pinch, touch and
 * feedback-offset calls pass their arguments unchanged to annoWindowNative, keyed by the window
 * handle. View size changes go to the optional AnnoBizApi. Repaint and toolbar-tip dismissal
 * requests become AnnoEvents, which are delivered from coroutines rather than on the caller's
 * stack.
 */
package us.zoom.component.businessline.meeting.feature.annotate.uicallbackimpl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import us.zoom.proguard.AnnoBizApi
import us.zoom.proguard.AnnoContainerHolder
import us.zoom.proguard.AnnoEvent
import us.zoom.proguard.AnnoInstConfig
import us.zoom.proguard.AnnoManager
import us.zoom.proguard.AnnoRenderContainerCallback

class AnnoRenderContainerCallbackImpl(
    annoInstConfig: AnnoInstConfig,
    private val mAnnoBizApi: AnnoBizApi?,
    private val coroutineScope: CoroutineScope
) : AnnotateCallbackBase(annoInstConfig), AnnoRenderContainerCallback {


    override fun onViewSizeChanged(confinstType: Int, viewHandle: Long, width: Int, height: Int) {
        // Nothing happens when no AnnoBizApi was supplied.
        mAnnoBizApi?.onViewSizeChanged(confinstType, viewHandle, width, height)
    }

    override fun requestRepaint(annoInstConfig: AnnoInstConfig) {
        // The event uses the config passed in as a parameter, not the base one. The notifier is
        // read inside the coroutine, so it is null-checked when the coroutine runs.
        coroutineScope.launch {
            AnnoContainerHolder.containerViewNotify?.run {
                notifyRequestRepaint(AnnoEvent(annoInstConfig, Unit))
            }
        }
    }

    override fun dismissAllToolbarTips() {
        // A fresh scope on Main.immediate is made on each call instead of using the injected
        // scope; when already on the main thread, the listener runs right away.
        CoroutineScope(Dispatchers.Main.immediate).launch {
            AnnoManager.eventListener?.onEvent(
                AnnoEvent(getAnnoInstConfig(), Unit)
            )
        }
    }

    /**
     * Gesture and touch methods keep no state here; anchors, offsets, pressure and pointer ids go
     * to native code exactly as received.
     */
    override fun panGesture(windowNativeHandle: Long, anchorX: Float, anchorY: Float, panOffsetX: Float, panOffsetY: Float) {
        annoWindowNative.panGesture(windowNativeHandle, anchorX, anchorY, panOffsetX, panOffsetY)
    }

    override fun pinchGesture(windowNativeHandle: Long, anchorX: Float, anchorY: Float, scaleFactor: Float) {
        annoWindowNative.pinchGesture(windowNativeHandle, anchorX, anchorY, scaleFactor)
    }

    override fun touchDown(windowNativeHandle: Long, xPos: Float, yPos: Float, isDoubleClick: Boolean, pointerid: Int, eventTime: Long, pressure: Float, contactRectEdgeLength: Float) {
        annoWindowNative.touchDown(windowNativeHandle, xPos, yPos, isDoubleClick, pointerid, eventTime, pressure, contactRectEdgeLength)
    }

    override fun touchMove(windowNativeHandle: Long, xPos: Float, yPos: Float, pointerId: Int, eventTime: Long, pressure: Float, contactRectEdgeLength: Float) {
        annoWindowNative.touchMove(windowNativeHandle, xPos, yPos, pointerId, eventTime, pressure, contactRectEdgeLength)
    }

    override fun touchUp(windowNativeHandle: Long, xPos: Float, yPos: Float, pointerId: Int, eventTime: Long, pressure: Float, contactRectEdgeLength: Float) {
        annoWindowNative.touchUp(windowNativeHandle, xPos, yPos, pointerId, eventTime, pressure, contactRectEdgeLength)
    }

    /**
     * The input view's left and top are forwarded first, then the window's, in the same order
     * native code expects.
     */
    override fun updateFeedbackOffset(windowNativeHandle: Long, inputViewLeft: Int, inputViewTop: Int, windowLeft: Int, windowTop: Int) {
        annoWindowNative.updateFeedbackOffset(windowNativeHandle, inputViewLeft, inputViewTop, windowLeft, windowTop)
    }

}
