// Stands in for a missing part of the meeting SDK: the compose box's attachment preview: one row per image or file, each with a remove button.
package us.zoom.zphone.zpbx.ui.sms;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;
import us.zoom.proguard.ImageLoader;
import us.zoom.proguard.PreviewFileItem;
import us.zoom.proguard.PreviewImageItem;
import us.zoom.proguard.PreviewImageListener;
import us.zoom.videomeetings.R;

public class PreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<PreviewImageItem> images = new ArrayList<>();
    private final List<PreviewFileItem> files = new ArrayList<>();
    private int maxCount;
    private PreviewImageListener imageListener;
    private AttachmentPreview.Listener fileListener;

    public PreviewAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        bindRecyclerView(recyclerView);
    }

    public void bindRecyclerView(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }
        if (recyclerView.getAdapter() != this) recyclerView.setAdapter(this);
    }

    // Shows these images in place of what was shown; maxCount caps how many may be picked (0: no cap).
    public void setImages(List<PreviewImageItem> items, ImageLoader loader, int maxCount, boolean removable,
                          String tip, PreviewImageListener listener) {
        images.clear();
        images.addAll(items);
        files.clear();
        this.maxCount = maxCount;
        this.imageListener = listener;
        if (tip != null) showTip(tip);
        notifyDataSetChanged();
    }

    // Shows these files in place of what was shown.
    public void setFiles(List<PreviewFileItem> items, AttachmentPreview.Listener listener) {
        files.clear();
        files.addAll(items);
        images.clear();
        this.fileListener = listener;
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        if (position >= 0 && position < images.size()) images.remove(position);
        else if (position >= images.size() && position - images.size() < files.size()) files.remove(position - images.size());
    }

    public void clear() {
        images.clear();
        files.clear();
        notifyDataSetChanged();
    }

    public void clearFiles() { clear(); }

    public int getMaxCount() { return maxCount; }

    public int getDisplayCount() { return getItemCount(); }

    public void showTip(String tip) { Toast.makeText(context, tip, Toast.LENGTH_SHORT).show(); }

    @Override
    public int getItemCount() { return images.size() + files.size(); }

    @Override
    public int getItemViewType(int position) { return position < images.size() ? 0 : 1; }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        int size = parent.getResources().getDimensionPixelSize(R.dimen.zm_sms_preview_size_hS);
        if (viewType == 0) {
            row.addView(new ImageView(parent.getContext()), new LinearLayout.LayoutParams(size, size));
        } else {
            row.addView(new TextView(parent.getContext()));
        }
        TextView remove = new TextView(parent.getContext());
        remove.setText(R.string.zm_sms_preview_remove_hS);
        remove.setId(R.id.btnPreviewRemove);
        row.addView(remove);
        return new RecyclerView.ViewHolder(row) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LinearLayout row = (LinearLayout) holder.itemView;
        View remove = row.findViewById(R.id.btnPreviewRemove);
        remove.setTag(position);
        if (position < images.size()) {
            String path = images.get(position).getPath();
            ImageView image = (ImageView) row.getChildAt(0);
            if (path != null && !path.contains("://")) image.setImageBitmap(BitmapFactory.decodeFile(path));
            else if (path != null) image.setImageURI(Uri.parse(path));
            image.setOnClickListener(v -> { if (imageListener != null) imageListener.onImageClick(v, path, holder.getBindingAdapterPosition()); });
            remove.setOnClickListener(v -> {
                int at = holder.getBindingAdapterPosition();
                if (at < 0 || at >= images.size()) return;
                images.remove(at);
                notifyDataSetChanged();
                if (imageListener != null) imageListener.onImageRemove(path, at);
            });
        } else {
            PreviewFileItem item = files.get(position - images.size());
            ((TextView) row.getChildAt(0)).setText(item.getName());
            row.getChildAt(0).setOnClickListener(v -> { if (fileListener != null) fileListener.onClick(item); });
            remove.setOnClickListener(v -> { if (fileListener != null) fileListener.onRemove(v, item); });
        }
    }
}
