// Stands in for a missing part of the meeting SDK: the list of files and chat app cards waiting in the compose box; each row shows a file's name and is removed by a tap.
package us.zoom.proguard;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.ptapp.ZMsgProtos;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DraftFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<DraftFileItem> items = new ArrayList<>();
    private final List<ZMsgProtos.ChatAppMessagePreviewV2> chatAppPreviews = new ArrayList<>();
    private OnDraftFileDeleteListener deleteListener;
    private int selectionMode;

    public interface OnDraftFileDeleteListener {
        void onFileDeleted(String filePath, int count);
    }

    public void setDraftFiles(List<DraftFileItem> files) {
        items.clear();
        items.addAll(files);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        chatAppPreviews.clear();
        notifyDataSetChanged();
    }

    public void setOnDraftFileDeleteListener(OnDraftFileDeleteListener listener) { deleteListener = listener; }

    public void setSelectionMode(int mode) { selectionMode = mode; }

    public List<ZMsgProtos.ChatAppMessagePreviewV2> getChatAppPreviews() { return new ArrayList<>(chatAppPreviews); }

    // Images and videos.
    public List<DraftFileItem> getImageItems() {
        List<DraftFileItem> images = new ArrayList<>();
        for (DraftFileItem item : items) if (item.getType() == 1 || item.getType() == 3) images.add(item);
        return images;
    }

    public List<DraftFileItem> getFileItems() {
        List<DraftFileItem> files = new ArrayList<>();
        for (DraftFileItem item : items) if (item.getType() == 2) files.add(item);
        return files;
    }

    public long getTotalFileSize() {
        long total = 0;
        for (DraftFileItem item : items) total += item.getFileSize();
        return total;
    }

    public DraftFileItem getItem(int position) { return items.get(position); }

    public void removeItem(int position) {
        DraftFileItem removed = items.remove(position);
        notifyItemRemoved(position);
        if (deleteListener != null) deleteListener.onFileDeleted(removed.getPath(), items.size());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView row = (TextView) holder.itemView;
        row.setText(new File(items.get(position).getPath()).getName());
        row.setOnClickListener(v -> removeItem(holder.getBindingAdapterPosition()));
    }

    @Override
    public int getItemCount() { return items.size(); }
}
