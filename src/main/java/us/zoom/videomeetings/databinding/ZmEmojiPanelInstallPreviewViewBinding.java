/*
 * Binds the emoji install preview view, a LinearLayout root with the button that starts use of the
 * package. inflate builds the tree, and bind checks for the button before the constructor stores
 * it.
 */
package us.zoom.videomeetings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import us.zoom.videomeetings.R;

/**
 * Views of zm_emoji_panel_install_preview_view.xml: the offer to download the emoji package.
 */
public final class ZmEmojiPanelInstallPreviewViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final Button btnStartUse;

    private ZmEmojiPanelInstallPreviewViewBinding(@NonNull LinearLayout root, @NonNull Button btnStartUse) {
        this.root = root;
        this.btnStartUse = btnStartUse;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ZmEmojiPanelInstallPreviewViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): a detached tree whose root has no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ZmEmojiPanelInstallPreviewViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so the returned view is the layout's own root, the one bind
        // casts; addView attaches it only on request.
        View root = inflater.inflate(R.layout.zm_emoji_panel_install_preview_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ZmEmojiPanelInstallPreviewViewBinding bind(@NonNull View view) {
        // A missing btnStartUse throws with its full resource name in the message.
        int id = R.id.btnStartUse;
        Button btnStartUse = ViewBindings.findChildViewById(view, id);
        if (btnStartUse == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // ClassCastException if view is not a LinearLayout.
        return new ZmEmojiPanelInstallPreviewViewBinding((LinearLayout) view, btnStartUse);
    }
}
