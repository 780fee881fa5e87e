// Stands in for a missing part of the meeting SDK: makes the scroll helper of a chat list.
package us.zoom.proguard;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollHelperFactory {
    private ScrollHelperFactory() {}

    public static ScrollHelper create(RecyclerView view) { return new ScrollHelper(view); }
}
