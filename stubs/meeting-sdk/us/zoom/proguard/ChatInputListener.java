// Stands in for a missing part of the meeting SDK: hears a chat input's state and keyboard changes.
package us.zoom.proguard;

import android.view.View;

public interface ChatInputListener {
    void onInputStateChanged(int newState);

    View getAnchorView();

    void onKeyboardHeightChanged(int newState);
}
