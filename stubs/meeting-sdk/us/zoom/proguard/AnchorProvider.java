// Stands in for a missing part of the meeting SDK: gives the view that the compose box's popups open above.
package us.zoom.proguard;

import android.view.View;

public interface AnchorProvider {
    View getAnchorView();
}
