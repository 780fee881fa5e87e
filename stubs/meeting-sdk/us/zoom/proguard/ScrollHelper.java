// Stands in for a missing part of the meeting SDK: scrolls a chat list to a message and marks it.
package us.zoom.proguard;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollHelper {
    private final RecyclerView view;
    private boolean highlightEnabled;
    private String highlighted;

    public ScrollHelper(RecyclerView view) { this.view = view; }

    public void setHighlightEnabled(boolean enabled) { highlightEnabled = enabled; }

    // Rows carry their message id as tag; the list scrolls to the row that holds it.
    public void scrollToMessage(String messageId) {
        highlighted = highlightEnabled ? messageId : null;
        for (int i = 0; i < view.getChildCount(); i++) {
            if (messageId != null && messageId.equals(view.getChildAt(i).getTag())) {
                view.smoothScrollToPosition(view.getChildAdapterPosition(view.getChildAt(i)));
            }
        }
    }

    public String getHighlighted() { return highlighted; }

    public void clearHighlight() { highlighted = null; }
}
