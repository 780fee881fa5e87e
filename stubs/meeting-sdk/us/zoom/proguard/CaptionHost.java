// Stands in for a missing part of the meeting SDK: the host a page asks to close it and to name its activity.
package us.zoom.proguard;

import androidx.fragment.app.FragmentActivity;

public interface CaptionHost {
    void requestClosePage(Object data);

    FragmentActivity getAttachedActivity();
}
