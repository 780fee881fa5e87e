// Stands in for a missing part of the meeting SDK: told when the draggable compose box changes height or is dragged.
package us.zoom.proguard;

import com.belrozo.videobox.view.ZmChatInputDraggableMode;

public interface ChatInputDraggableListener {
    void onModeChanged(ZmChatInputDraggableMode mode);
    void onDragStart(ZmChatInputDraggableMode mode);
    void onDragEnd(ZmChatInputDraggableMode mode);
}
