/*
 * Binds the installing notice layout, whose only bound view is its root LinearLayout; inflate
 * creates and optionally attaches it, and bind just wraps the root.
 */
package us.zoom.videomeetings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import us.zoom.videomeetings.R;

/**
 * Views of zm_emoji_panel_installing_view.xml: the installing notice.
 */
public final class ZmEmojiPanelInstallingViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;


    private ZmEmojiPanelInstallingViewBinding(@NonNull LinearLayout root) {
        this.root = root;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ZmEmojiPanelInstallingViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ZmEmojiPanelInstallingViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false keeps the layout's root as the returned view; addView throws if
        // parent is null while attachToParent is true.
        View root = inflater.inflate(R.layout.zm_emoji_panel_installing_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ZmEmojiPanelInstallingViewBinding bind(@NonNull View view) {
        // No ids are checked, so any LinearLayout is accepted; another view type fails the cast
        // with ClassCastException.
        return new ZmEmojiPanelInstallingViewBinding((LinearLayout) view);
    }
}
