/*
 * Binds the emoji package download view: a LinearLayout root holding a cancel button, a progress
 * bar and a progress text. inflate creates the tree and optionally attaches it to a parent. bind
 * finds the three children by id in that order and throws on the first absent one. The private
 * constructor then stores them in final fields.
 */
package us.zoom.videomeetings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import us.zoom.videomeetings.R;

/**
 * Views of zm_emoji_panel_install_downloading_view.xml: the download progress and its cancel button.
 */
public final class ZmEmojiPanelInstallDownloadingViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final Button btnCancel;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView txtProcess;

    private ZmEmojiPanelInstallDownloadingViewBinding(@NonNull LinearLayout root, @NonNull Button btnCancel, @NonNull ProgressBar progressBar, @NonNull TextView txtProcess) {
        this.root = root;
        this.btnCancel = btnCancel;
        this.progressBar = progressBar;
        this.txtProcess = txtProcess;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ZmEmojiPanelInstallDownloadingViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): the result is attached to no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ZmEmojiPanelInstallDownloadingViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating without attaching keeps the layout's root as the returned view, which is what
        // bind casts; addView then attaches it when asked.
        View root = inflater.inflate(R.layout.zm_emoji_panel_install_downloading_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ZmEmojiPanelInstallDownloadingViewBinding bind(@NonNull View view) {
        // id is reused for each lookup so the error names the view that failed. For example, a
        // layout lacking txtProcess fails only after btnCancel and progressBar are found.
        int id = R.id.btnCancel;
        Button btnCancel = ViewBindings.findChildViewById(view, id);
        if (btnCancel == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.progressBar;
        ProgressBar progressBar = ViewBindings.findChildViewById(view, id);
        if (progressBar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.txtProcess;
        TextView txtProcess = ViewBindings.findChildViewById(view, id);
        if (txtProcess == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // ClassCastException here if view is not a LinearLayout.
        return new ZmEmojiPanelInstallDownloadingViewBinding((LinearLayout) view, btnCancel, progressBar, txtProcess);
    }
}
