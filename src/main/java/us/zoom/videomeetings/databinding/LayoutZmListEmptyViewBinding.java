/*
 * Binds the empty-list layout, a LinearLayout root holding an icon, a tips line, a sub-tips line
 * and a react line. The constructor looks up each child by ID through RequiredViews, which throws
 * if one is absent. A binding therefore exists only when all four views are present.
 */
package us.zoom.videomeetings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.LinearLayout;
import us.zoom.prism.image.ZMPrismImageView;
import us.zoom.prism.text.ZMPrismTextView;

import androidx.viewbinding.ViewBinding;

import us.zoom.videomeetings.R;

/** ViewBinding for {@code layout_zm_list_empty_view.xml}. */
public final class LayoutZmListEmptyViewBinding implements ViewBinding {
    private final LinearLayout root;

    public final ZMPrismImageView ivIcon;
    public final ZMPrismTextView tvTips;
    public final ZMPrismTextView tvSubTips;
    public final ZMPrismTextView tvReact;

    private LayoutZmListEmptyViewBinding(View rootView) {
        this.root = (LinearLayout) rootView;
        // Lookups run in field order. If both ivIcon and tvReact are absent, the exception names
        // ivIcon.
        this.ivIcon = RequiredViews.find(rootView, R.id.ivIcon);
        this.tvTips = RequiredViews.find(rootView, R.id.tvTips);
        this.tvSubTips = RequiredViews.find(rootView, R.id.tvSubTips);
        this.tvReact = RequiredViews.find(rootView, R.id.tvReact);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static LayoutZmListEmptyViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout parameters only. The root is added to it only when
        // attachToParent is true, and that case needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_zm_list_empty_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** The first view that is missing is named in the NullPointerException. */
    public static LayoutZmListEmptyViewBinding bind(View rootView) {
        return new LayoutZmListEmptyViewBinding(rootView);
    }
}
