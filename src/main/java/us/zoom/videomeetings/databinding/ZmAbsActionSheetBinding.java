/*
 * Binds an action sheet layout, a LinearLayout root with a cancel button, a RecyclerView of
 * actions and a header text. inflate inflates without attaching, adds the root to the parent on
 * request, and calls bind. bind checks btnCancel, rvContent and tvHeader in that order and throws
 * a NullPointerException for the first missing ID. It casts the root only after all three are
 * found.
 */
package us.zoom.videomeetings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import us.zoom.videomeetings.R;

/**
 * Views of zm_abs_action_sheet.xml: the header, the list of actions and the cancel button.
 */
public final class ZmAbsActionSheetBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final Button btnCancel;
    @NonNull
    public final RecyclerView rvContent;
    @NonNull
    public final TextView tvHeader;

    private ZmAbsActionSheetBinding(@NonNull LinearLayout root, @NonNull Button btnCancel,
            @NonNull RecyclerView rvContent, @NonNull TextView tvHeader) {
        this.root = root;
        this.btnCancel = btnCancel;
        this.rvContent = rvContent;
        this.tvHeader = tvHeader;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ZmAbsActionSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is used for layout parameters only. Attaching happens in the next step, which
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.zm_abs_action_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ZmAbsActionSheetBinding bind(@NonNull View view) {
        // The order of checks decides the message. If both btnCancel and tvHeader are absent, the
        // exception names btnCancel and tvHeader is never searched for.
        int id = R.id.btnCancel;
        Button btnCancel = ViewBindings.findChildViewById(view, id);
        if (btnCancel == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.rvContent;
        RecyclerView rvContent = ViewBindings.findChildViewById(view, id);
        if (rvContent == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.tvHeader;
        TextView tvHeader = ViewBindings.findChildViewById(view, id);
        if (tvHeader == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // The fields hold the exact views that were found, so changes made through the binding act
        // on the inflated hierarchy.
        return new ZmAbsActionSheetBinding((LinearLayout) view, btnCancel, rvContent, tvHeader);
    }
}
