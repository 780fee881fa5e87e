// Stands in for a missing part of the meeting SDK: the list of a thread's comments, which keeps its rows in memory.
package us.zoom.zmsg.view.mm;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import us.zoom.proguard.ZmMessageItem;

public class MMCommentsRecyclerView extends RecyclerView {
    private final List<ZmMessageItem> messages = new ArrayList<>();

    public MMCommentsRecyclerView(Context context) {
        super(context);
    }

    public List<ZmMessageItem> getAllMsgs() { return messages; }

    // Replaces the row of the same message id, or adds it.
    public void updateMessage(ZmMessageItem message, boolean scrollTo) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).messageId != null && messages.get(i).messageId.equals(message.messageId)) {
                messages.set(i, message);
                return;
            }
        }
        messages.add(message);
    }
}
