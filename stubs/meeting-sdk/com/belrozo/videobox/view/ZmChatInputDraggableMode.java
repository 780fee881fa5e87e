// Stands in for a missing part of the meeting SDK: the heights of the draggable compose box: full screen, half, or compact (a few lines).
package com.belrozo.videobox.view;

public enum ZmChatInputDraggableMode {
    FULL, HALF, COMPACT
}
