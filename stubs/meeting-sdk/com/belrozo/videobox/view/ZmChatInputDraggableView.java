// Stands in for a missing part of the meeting SDK: the compose box's frame that the user drags between compact, half and full height; each change of height is told to its listener.
package com.belrozo.videobox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

import us.zoom.proguard.ChatInputDraggableListener;

public class ZmChatInputDraggableView extends FrameLayout {
    private ZmChatInputDraggableMode mode = ZmChatInputDraggableMode.COMPACT;
    private ChatInputDraggableListener listener;

    public ZmChatInputDraggableView(Context context) { super(context); }

    public ZmChatInputDraggableView(Context context, AttributeSet attrs) { super(context, attrs); }

    public ZmChatInputDraggableMode getMode() { return mode; }

    // The frame keeps its heights by mode alone: the input and the resizing switch do not change them.
    public void attachInput(EditText input) {}

    public void setChatInputDraggableListener(ChatInputDraggableListener listener) { this.listener = listener; }

    public void setResizingEnabled(boolean enabled) {}

    public void expand() { setMode(ZmChatInputDraggableMode.HALF); }

    public void collapse() { setMode(ZmChatInputDraggableMode.COMPACT); }

    public void reset() { collapse(); }

    private void setMode(ZmChatInputDraggableMode newMode) {
        if (newMode == mode) return;
        mode = newMode;
        if (listener != null) listener.onModeChanged(newMode);
    }
}
