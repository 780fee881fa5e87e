// Stands in for a missing part of the meeting SDK: the compose box's shortcut row: one labelled button per shortcut, a tap tells the listener.
package us.zoom.proguard;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseOptionMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final List<ShortcutItem> items = new ArrayList<>();
    private OnClickOptionMenuListener listener;

    public void setItems(List<ShortcutItem> newItems) {
        items.clear();
        if (newItems != null) items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void setOnClickOptionMenuListener(OnClickOptionMenuListener listener) { this.listener = listener; }

    @Override
    public int getItemCount() { return items.size(); }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setPadding(24, 24, 24, 24);
        return new RecyclerView.ViewHolder(row) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShortcutItem item = items.get(position);
        TextView row = (TextView) holder.itemView;
        row.setText(item.getOptItem().getLabelRes());
        row.setEnabled(item.isEnabled());
        row.setOnClickListener(v -> {
            if (listener != null && item.isEnabled()) listener.onClickOptionMenu(item);
        });
    }

    // The space between two shortcuts of the row.
    public static class OptionItemDecoration extends RecyclerView.ItemDecoration {
        private final int space;

        public OptionItemDecoration(Context context) { space = DisplayUtils.dip2px(context, 8f); }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0, 0, space, 0);
        }
    }
}
