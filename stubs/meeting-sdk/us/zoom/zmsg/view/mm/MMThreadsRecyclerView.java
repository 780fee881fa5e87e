// Stands in for a missing part of the meeting SDK: the list of a chat session's threads.
package us.zoom.zmsg.view.mm;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MMThreadsRecyclerView extends RecyclerView {
    public MMThreadsRecyclerView(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void release() { setAdapter(null); }
}
