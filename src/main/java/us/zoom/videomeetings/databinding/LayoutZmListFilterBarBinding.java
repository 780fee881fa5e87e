/*
 * Binds the list filter bar, a LinearLayout root with a filter button, a selected-option group, a
 * text view for the selected option and a deselect button. Each child is required and is looked up
 * under the root when the binding is built. inflate only creates the root and passes it to bind.
 */
package us.zoom.videomeetings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.LinearLayout;
import android.widget.TextView;
import us.zoom.prism.button.ZMPrismButton;

import androidx.viewbinding.ViewBinding;

import us.zoom.videomeetings.R;

/** ViewBinding for {@code layout_zm_list_filter_bar.xml}. */
public final class LayoutZmListFilterBarBinding implements ViewBinding {
    private final LinearLayout root;

    public final ZMPrismButton btnFilter;
    public final LinearLayout selectedOpt;
    public final TextView tvSelectedOpt;
    public final ZMPrismButton btnDeselect;

    private LayoutZmListFilterBarBinding(View rootView) {
        // The root must be a LinearLayout. Any other view type fails here with a
        // ClassCastException before any child is looked up.
        this.root = (LinearLayout) rootView;
        this.btnFilter = RequiredViews.find(rootView, R.id.btnFilter);
        this.selectedOpt = RequiredViews.find(rootView, R.id.selectedOpt);
        this.tvSelectedOpt = RequiredViews.find(rootView, R.id.tvSelectedOpt);
        this.btnDeselect = RequiredViews.find(rootView, R.id.btnDeselect);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static LayoutZmListFilterBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_zm_list_filter_bar, parent, false);
        // The root is attached before bind runs. If a child is missing, the exception is thrown
        // after the parent already holds the view.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** The first view that is missing is named in the NullPointerException. */
    public static LayoutZmListFilterBarBinding bind(View rootView) {
        return new LayoutZmListFilterBarBinding(rootView);
    }
}
