// Stands in for a missing part of the meeting SDK: ties the compose box's panels to its draggable frame: when panels change, the frame follows and the listener is told; the screen says where the keyboard is and whether the input is hidden.
package us.zoom.proguard;

import android.view.View;

import com.belrozo.videobox.view.ZmChatInputDraggableView;

import us.zoom.uicommon.widget.view.ZMKeyboardDetector;

public abstract class PanelBinding {
    private final ZmChatInputDraggableView draggableView;
    private final PanelListener listener;

    public PanelBinding(ZmChatInputDraggableView draggableView, PanelListener listener) {
        this.draggableView = draggableView;
        this.listener = listener;
    }

    public abstract ZMKeyboardDetector getKeyboardDetector();

    public abstract boolean isInputHidden();

    public void onPanelsChanged() {
        if (draggableView != null) draggableView.setVisibility(isInputHidden() ? View.GONE : View.VISIBLE);
        listener.onVisibilityChanged();
    }
}
