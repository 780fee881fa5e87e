/*
 * Binds the emoji install panel layout when its views are inflated straight into an existing
 * ViewGroup, so the binding's root is that caller-supplied group rather than a new view.
 */
package us.zoom.videomeetings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import us.zoom.videomeetings.R;

/**
 * Views of zm_emoji_panel_install_view.xml: the emoji install panel's frame.
 */
public final class ZmEmojiPanelInstallViewBinding implements ViewBinding {
    @NonNull
    private final ViewGroup root;


    private ZmEmojiPanelInstallViewBinding(@NonNull ViewGroup root) {
        this.root = root;
    }

    @Override
    @NonNull
    public ViewGroup getRoot() {
        return root;
    }

    @NonNull
    public static ZmEmojiPanelInstallViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // This two-argument inflate adds the layout's views to parent and returns parent, so
        // parent is what bind wraps; parent is therefore required.
        inflater.inflate(R.layout.zm_emoji_panel_install_view, parent);
        return bind(parent);
    }

    @NonNull
    public static ZmEmojiPanelInstallViewBinding bind(@NonNull View view) {
        // No child is looked up; the only check is the cast, which throws ClassCastException if
        // view is not a ViewGroup.
        return new ZmEmojiPanelInstallViewBinding((ViewGroup) view);
    }
}
