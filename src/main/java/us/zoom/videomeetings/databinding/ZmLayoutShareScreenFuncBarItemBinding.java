/*
 * Gives typed access to ivIcon and tvBottomName after inflate has filled a caller-supplied
 * ViewGroup. That ViewGroup, not a new view, becomes the binding's root.
 */
package us.zoom.videomeetings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import us.zoom.videomeetings.R;

/**
 * Views of zm_layout_share_screen_func_bar_item.xml, a merge layout inflated into its parent: the icon and the label below it.
 */
public final class ZmLayoutShareScreenFuncBarItemBinding implements ViewBinding {
    /**
     * Typed as View, not a layout class, because the root is whatever view the caller supplied.
     */
    @NonNull
    private final View rootView;
    @NonNull
    public final ImageView ivIcon;
    @NonNull
    public final TextView tvBottomName;

    private ZmLayoutShareScreenFuncBarItemBinding(@NonNull View rootView, @NonNull ImageView ivIcon, @NonNull TextView tvBottomName) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.tvBottomName = tvBottomName;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ZmLayoutShareScreenFuncBarItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The two-argument inflate attaches to parent, which therefore must be non-null. Its
        // return value is dropped because bind takes parent directly.
        inflater.inflate(R.layout.zm_layout_share_screen_func_bar_item, parent);
        return bind(parent);
    }

    @NonNull
    public static ZmLayoutShareScreenFuncBarItemBinding bind(@NonNull View rootView) {
        // Each lookup sets id first, so a failed check reports the view it was looking for, ivIcon
        // before tvBottomName.
        int id = R.id.ivIcon;
        ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
        if (ivIcon == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.tvBottomName;
        TextView tvBottomName = ViewBindings.findChildViewById(rootView, id);
        if (tvBottomName == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        // rootView is stored without a cast, so any View passed to bind can serve as root.
        return new ZmLayoutShareScreenFuncBarItemBinding(rootView, ivIcon, tvBottomName);
    }
}
