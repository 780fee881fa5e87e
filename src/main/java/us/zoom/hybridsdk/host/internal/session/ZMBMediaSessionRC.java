/*
 * Connects a native media session, identified by a long handle, to a floating controller panel
 * laid over the conference canvas. The public entry points hand their work to the main thread
 * through runOnMainThread, so the panel, the rect lists and renderHandle change only inside
 * main-thread tasks after construction. Touch events are filtered against the interactive and
 * blocked rect lists, then fed to a ZmGestureDetector. Its click, double-click and long-click
 * callbacks are replayed on the panel at rounded coordinates, and every other gesture is ignored.
 * renderHandle remembers the last attached canvas so reattach can show the panel again, while
 * release hides the panel, frees it and zeroes both handles.
 */
package us.zoom.hybridsdk.host.internal.session;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Keep;

import java.util.List;

import com.google.protobuf.InvalidProtocolBufferException;
import us.zoom.ZoomHybridSDK.media.proto.ZoomHybridMediaProtos;
import us.zoom.hybridsdk.host.api.IZMHybridSDKHostConfUIProvider;
import us.zoom.hybridsdk.host.export.HybridSDKHostFactory;
import us.zoom.hybridsdk.host.internal.view.FloatingViewPanel;
import us.zoom.libtools.helper.ZmGestureDetector;
import us.zoom.proguard.ZmLog;
import us.zoom.proguard.AppContextProvider;

public class ZMBMediaSessionRC implements ZmGestureDetector.OnGestureListener {
    private static final String TAG = "ZMBMediaSessionRC";

    /**
     * Handle passed to the panel and to native calls; cleanupInternal sets it to 0, after which
     * notifyKeyboardDismissed does nothing.
     */
    private long nativeHandle;
    /**
     * Nonzero only between a successful attachToCanvas and the next hideBar or cleanup;
     * reattachIfNeeded uses it to decide whether to show the panel again.
     */
    private long renderHandle;

    private FloatingViewPanel floatingPanel;

    /**
     * Both lists stay null until the first updateInteractiveRegion task runs, and they are
     * reassigned only on the main thread, where the touch hit tests also run.
     */
    private List<ZoomHybridMediaProtos.Rect> interactiveRects;
    private List<ZoomHybridMediaProtos.Rect> blockedRects;


    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ZmGestureDetector gestureDetector;

    public ZMBMediaSessionRC(long nativeHandle) {
        this.nativeHandle = nativeHandle;
        // The detector reports gestures back to this object, so the onClick family below is driven
        // by the events fed in processTouchEvent.
        gestureDetector = new ZmGestureDetector(AppContextProvider.getContext());
        gestureDetector.setOnGestureListener(this);

        floatingPanel = new FloatingViewPanel();
        // When the panel reports a dismissed keyboard, a height of 0 is passed on to native code.
        floatingPanel.setOnKeyboardDismissedListener(this::notifyKeyboardDismissed);
        floatingPanel.setNativeHandle(nativeHandle);
    }


    @Keep
    public void startControllerInput() {
        runOnMainThread(this::beginControllerInput);
    }

    @Keep
    public void stopControllerInput() {
        runOnMainThread(this::endControllerInput);
    }


    private void beginControllerInput() {
        ZmLog.info(TAG, "startControllerInput");

        if (floatingPanel != null) {
            floatingPanel.startControllerInput();
        }

    }

    private void endControllerInput() {

        ZmLog.info(TAG, "stopControllerInput");

        if (floatingPanel != null) {
            floatingPanel.stopControllerInput(nativeHandle);
        }

    }


    @Keep
    public void showControllerBar(long renderHandle) {
        runOnMainThread(() -> showControllerBarNow(renderHandle));
    }

    @Keep
    public void hideControllerBar() {
        runOnMainThread(this::hideBar);
    }

    public void reattach() {
        runOnMainThread(this::reattachIfNeeded);
    }

    @FunctionalInterface
    private interface PanelAction {
        void invoke(FloatingViewPanel panel, int x, int y);
    }

    private void reattachIfNeeded() {
        // A zero handle means the bar was hidden, released or never shown, so nothing is re-shown
        // in that case.
        if (renderHandle != 0) {
            if (floatingPanel == null || !floatingPanel.isShowing()) {
                ZmLog.info(TAG, "reattachIfNeeded, render handler=%d", renderHandle);
                attachToCanvas(renderHandle);
            }
        }
    }

    private void showControllerBarNow(long renderHandle) {
        ZmLog.info(TAG, "showControllerBar, render handler=%d", renderHandle);

        attachToCanvas(renderHandle);
    }

    private void hideBar() {
        ZmLog.info(TAG, "hideControllerBar");

        // Cleared before hiding so a later reattach call will not bring the bar back.
        this.renderHandle = 0;

        if (floatingPanel != null) {
            floatingPanel.hide(nativeHandle);
        }

    }

    @Keep
    public void updateRenderInfo(byte[] renderInfo) {
        runOnMainThread(() -> updateRenderInfoInternal(renderInfo));
    }

    /**
     * Parsing runs on the calling thread, and both lists are then assigned together on the main
     * thread. If either parse throws, neither list changes.
     */
    @Keep
    public void updateInteractiveRegion(byte[] interactiveRegion, byte[] blockedRegion) {

        try {
            ZoomHybridMediaProtos.ZoomInteractiveRectList interactiveProto =
                ZoomHybridMediaProtos.ZoomInteractiveRectList.parseFrom(interactiveRegion);
            List<ZoomHybridMediaProtos.Rect> interactive = interactiveProto.getRectList();

            ZoomHybridMediaProtos.ZoomInteractiveRectList blockedProto =
                ZoomHybridMediaProtos.ZoomInteractiveRectList.parseFrom(blockedRegion);
            List<ZoomHybridMediaProtos.Rect> blocked = blockedProto.getRectList();

            ZmLog.info(TAG, "updateInteractiveRegion %d %d", interactive.size(),
                blocked.size());
            // Both lists are swapped in one main-thread task, so a touch hit test never pairs a
            // new interactive list with an old blocked list.
            runOnMainThread(() -> {
                interactiveRects = interactive;
                blockedRects = blocked;
            });

        } catch (InvalidProtocolBufferException e) {
            ZmLog.error(TAG, e, "convert interact region failed");
        }

    }

    @Keep
    public void updateInteractiveEvent(MotionEvent motionEvent) {
        // Coordinates and the masked action are read now, on the calling thread, and passed to the
        // task with the copy.
        float x = motionEvent.getX();
        float y = motionEvent.getY();

        int action = motionEvent.getActionMasked();
        // The posted task owns this copy and processTouchEvent recycles it in its finally block,
        // so the caller's event is not kept after this call returns.
        MotionEvent eventCopy = MotionEvent.obtain(motionEvent);
        runOnMainThread(() -> dispatchTouchEvent(eventCopy, x, y, action));

    }

    public void release() {
        runOnMainThread(this::cleanupInternal);
    }

    private native void notifyKeyboardHeightChangedImpl(long nativeHandle, float keyboardHeight);

    private void notifyKeyboardDismissed(long nativeHandle) {
        // A zero handle means the session has been released, so no native call is made.
        if (nativeHandle == 0) {
            return;
        }
        ZmLog.info(TAG, "notifyKeyboardDismissed nativeHandle=%d", nativeHandle);
        notifyKeyboardHeightChangedImpl(nativeHandle, 0f);
    }

    private void updateRenderInfoInternal(byte[] renderInfo) {
        ZmLog.info(TAG, "updateRenderInfo");

        if (floatingPanel != null) {
            floatingPanel.updateRenderInfo(renderInfo);
        }
    }

    private void dispatchTouchEvent(MotionEvent motionEvent, float x, float y, int action) {
        processTouchEvent(motionEvent, x, y, action);
    }

    private void processTouchEvent(MotionEvent motionEvent, float x, float y, int action) {
        try {
            boolean interceptToWebView = shouldInterceptTouch(x, y);
            // A touch that lands on the panel's mouse is also kept from the gesture detector.
            boolean hitMouse = floatingPanel != null && floatingPanel.isHitMouse(x, y);

            // Only down and up actions are logged, so move events add no log lines.
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
                ZmLog.info(TAG,
                    "updateInteractiveEvent action=%d x=%f y=%f interceptToWebView=%b hitMouse=%b panelShowing=%b",
                    action, x, y, interceptToWebView, hitMouse,
                    floatingPanel != null && floatingPanel.isShowing());
            }

            if (interceptToWebView || hitMouse) {
                return;
            }

            if (gestureDetector != null) {
                gestureDetector.onTouchEvent(motionEvent);
            }
        } finally {
            // Runs on every path, including the early return, so each copy from
            // updateInteractiveEvent is recycled exactly once.
            motionEvent.recycle();
        }
    }

    /**
     * Only a point inside a blocked rect and outside every interactive rect is left to the gesture detector.
     */
    private boolean shouldInterceptTouch(float x, float y) {
        // With no blocked rects, every point returns true and the gesture detector receives
        // nothing. Interactive rects are tested first, so a point in both kinds of rect counts as
        // interactive.
        if (blockedRects != null && !blockedRects.isEmpty()) {
            if (isInsideRects(x, y, interactiveRects)) {
                return true;
            }
            if (isInsideRects(x, y, blockedRects)) {
                return false;
            }
        }
        return true;
    }

    private boolean isInsideRects(float x, float y, List<ZoomHybridMediaProtos.Rect> rects) {
        if (rects == null || rects.isEmpty()) {
            return false;
        }
        for (ZoomHybridMediaProtos.Rect rect : rects) {
            // Bounds are strict, so edges are outside. For rect x=10, y=10, width=20, height=20,
            // the point (10,15) misses and (11,15) hits.
            if (x > rect.getX() && y > rect.getY()
                && x < rect.getX() + rect.getWidth()
                && y < rect.getY() + rect.getHeight()) {
                return true;
            }
        }
        return false;
    }

    private void cleanupInternal() {
        ZmLog.info(TAG, "clean");

        // The panel is hidden with the still-valid nativeHandle before it is released, so this has
        // to run before the handle is zeroed below.
        if (floatingPanel != null) {
            floatingPanel.hide(nativeHandle);
            floatingPanel.release();
            floatingPanel = null;
        }


        if (gestureDetector != null) {
            gestureDetector.setOnGestureListener(null);
            gestureDetector = null;
        }
        interactiveRects = null;
        blockedRects = null;

        this.nativeHandle = 0;
        this.renderHandle = 0;

        // Drops any runnable still queued on mainHandler, such as pending touch or render-info
        // tasks, so none of them runs after cleanup.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(float x, float y) {
        ZmLog.info(TAG, "onClick x=%f, y=%f", x, y);
        dispatchPanelAction(x, y, "after_onClick", FloatingViewPanel::performClick);
    }

    @Override
    public void onDoubleClick(float x, float y) {
        ZmLog.info(TAG, "onClick x=%f, y=%f", x, y);
        dispatchPanelAction(x, y, "after_onDoubleClick", FloatingViewPanel::performDoubleClick);
    }

    @Override
    public void onLongClick(float x, float y) {
        ZmLog.info(TAG, "onClick x=%f, y=%f", x, y);
        dispatchPanelAction(x, y, "after_onLongClick", FloatingViewPanel::performLongClick);
    }

    @Override
    public void onDragging(float x, float y, float dx, float dy) {
        // not support
    }

    @Override
    public void onDragBegan(float x, float y) {
        // not support
    }

    @Override
    public void onDragFinished(float x, float y) {
        // not support
    }

    @Override
    public void onZoomBegan(float x, float y) {
        // not support
    }

    @Override
    public void onZooming(float x, float y, float dx, float dy, float scaleFactor) {
        // not support
    }

    @Override
    public void onZoomFinished() {
        // not support
    }

    @Override
    public void onMultiDragBegan(float x, float y, int pointerCount) {
        // not support
    }

    @Override
    public void onMultiDragging(float x, float y, float dx, float dy, int pointerCount) {
        // not support
    }

    @Override
    public void onMultiDragFinished() {
        // not support
    }

    private void dispatchPanelAction(float x, float y, String tag, PanelAction action) {
        // Gestures are dropped while the panel is hidden or after release.
        if (floatingPanel != null && floatingPanel.isShowing()) {

            // Math.round rounds halves upward, so x=12.5 becomes 13 and x=12.4 becomes 12.
            int localX = Math.round(x);
            int localY = Math.round(y);

            // The mouse is moved to the gesture point before the action runs, so the click is
            // applied where the mouse now sits.
            floatingPanel.updateMousePosition((float) localX, (float) localY);

            action.invoke(floatingPanel, localX, localY);
            floatingPanel.logState(tag);
        }
    }

    private void runOnMainThread(Runnable runnable) {
        // Calls already on the main thread run at once, in order with the caller; calls from other
        // threads run later, in the order they were posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private void attachToCanvas(long handle) {

        ViewGroup originalCanvas = null;

        IZMHybridSDKHostConfUIProvider confUIProvider =
            HybridSDKHostFactory.getConfMgr().getConfUIProvider();
        if (confUIProvider != null) {
            originalCanvas = confUIProvider.getUICanvasContainer();
        }

        // Both failure returns leave renderHandle unchanged, so a failed attach does not overwrite
        // the handle of an earlier successful one.
        if (originalCanvas == null) {
            ZmLog.error(TAG, "can't find canvas contaienr");
            return;
        }
        ViewGroup overlayHost = resolveOverlayHost(originalCanvas);
        if (overlayHost == null) {
            ZmLog.error(TAG, "can't resolve overlay host from canvas container");
            return;
        }

        if (floatingPanel != null) {
            floatingPanel.show(AppContextProvider.getContext(), overlayHost, originalCanvas,
                handle);
            floatingPanel.logState("after_showControllerBarInternal");
        }

        // Set even when the panel is null, since reattachIfNeeded treats a null panel as not
        // showing.
        this.renderHandle = handle;
    }

    /**
     * 将canvas向上查找，得到一个挂载到window上的view
     */
    private ViewGroup resolveOverlayHost(ViewGroup canvasContainer) {
        if (canvasContainer == null) {
            return null;
        }
        View rootView = canvasContainer.getRootView();
        // The root view is preferred when it is a ViewGroup attached to a window. Otherwise the
        // walk climbs through attached parents, stops at the first detached one, and returns the
        // highest attached ancestor found. It returns null when the container itself is detached
        // and no attached parent was reached.
        if (rootView instanceof ViewGroup && rootView.isAttachedToWindow()) {
            return (ViewGroup) rootView;
        }

        ViewParent parent = canvasContainer.getParent();
        while (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            if (!group.isAttachedToWindow()) {
                break;
            }
            canvasContainer = group;
            parent = group.getParent();
        }

        return canvasContainer.isAttachedToWindow() ? canvasContainer : null;
    }
}
