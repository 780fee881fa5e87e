// Stands in for a missing part of the meeting SDK: the part of a chat screen told of message-row view events.
package us.zoom.proguard;

import android.view.View;

public interface ItemListener extends FragmentComponent {
    void onItemViewEvent(View view, int viewType, boolean hasRender);
}
