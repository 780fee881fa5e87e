/*
 * Binds the emoji install failure view, a LinearLayout root with a retry button. inflate builds
 * the tree and bind checks for the button before the constructor stores it.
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
 * Views of zm_emoji_panel_install_failed_view.xml: the failure notice and its retry button.
 */
public final class ZmEmojiPanelInstallFailedViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final Button btnRetry;

    private ZmEmojiPanelInstallFailedViewBinding(@NonNull LinearLayout root, @NonNull Button btnRetry) {
        this.root = root;
        this.btnRetry = btnRetry;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ZmEmojiPanelInstallFailedViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false); the result is attached to no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ZmEmojiPanelInstallFailedViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so bind gets the layout's root rather than parent; a null
        // parent with attachToParent true throws at addView.
        View root = inflater.inflate(R.layout.zm_emoji_panel_install_failed_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ZmEmojiPanelInstallFailedViewBinding bind(@NonNull View view) {
        // If btnRetry is missing, the exception message carries its full resource name from
        // getResourceName.
        int id = R.id.btnRetry;
        Button btnRetry = ViewBindings.findChildViewById(view, id);
        if (btnRetry == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // The cast needs view to be a LinearLayout, otherwise ClassCastException.
        return new ZmEmojiPanelInstallFailedViewBinding((LinearLayout) view, btnRetry);
    }
}
