/*
 * Binds a merge layout, whose views become direct children of the given parent instead of sitting
 * under a root of their own. inflate therefore inflates straight into the parent and binds the
 * parent, so getRoot returns that parent. bind requires four views, checks them in field order,
 * and throws a NullPointerException naming the first missing ID.
 */
package us.zoom.videomeetings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import us.zoom.videomeetings.R;

/**
 * Views of share_info_label_panel_view_layout.xml, a merge layout inflated into its parent: the waiting panel with its
 * text, the paused text and the sharing title.
 */
public final class ShareInfoLabelPanelViewLayoutBinding implements ViewBinding {
    @NonNull
    private final View root;

    @NonNull
    public final LinearLayout panelWaitingShare;
    @NonNull
    public final TextView txtMsgWaitingShare;
    @NonNull
    public final TextView txtMsgPauseShare;
    @NonNull
    public final TextView txtSharingTitle;

    private ShareInfoLabelPanelViewLayoutBinding(@NonNull View root, @NonNull LinearLayout panelWaitingShare,
            @NonNull TextView txtMsgWaitingShare, @NonNull TextView txtMsgPauseShare, @NonNull TextView txtSharingTitle) {
        this.root = root;
        this.panelWaitingShare = panelWaitingShare;
        this.txtMsgWaitingShare = txtMsgWaitingShare;
        this.txtMsgPauseShare = txtMsgPauseShare;
        this.txtSharingTitle = txtSharingTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ShareInfoLabelPanelViewLayoutBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The two-argument inflate attaches the views to the parent. A merge layout needs this
        // because it has no root of its own, so the parent must not be null.
        inflater.inflate(R.layout.share_info_label_panel_view_layout, parent);
        // Binding the parent means every lookup searches all of the parent's views, not only the
        // ones just added. The parent should therefore hold no other view with the same IDs ahead
        // of them.
        return bind(parent);
    }

    @NonNull
    public static ShareInfoLabelPanelViewLayoutBinding bind(@NonNull View view) {
        int id = R.id.panelWaitingShare;
        LinearLayout panelWaitingShare = ViewBindings.findChildViewById(view, id);
        if (panelWaitingShare == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.txtMsgWaitingShare;
        TextView txtMsgWaitingShare = ViewBindings.findChildViewById(view, id);
        if (txtMsgWaitingShare == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.txtMsgPauseShare;
        TextView txtMsgPauseShare = ViewBindings.findChildViewById(view, id);
        if (txtMsgPauseShare == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.txtSharingTitle;
        TextView txtSharingTitle = ViewBindings.findChildViewById(view, id);
        if (txtSharingTitle == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // No cast is made here, so any view that contains the four children can serve as the root.
        return new ShareInfoLabelPanelViewLayoutBinding(view, panelWaitingShare, txtMsgWaitingShare, txtMsgPauseShare,
                txtSharingTitle);
    }
}
