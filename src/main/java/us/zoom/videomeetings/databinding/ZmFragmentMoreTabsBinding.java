/*
 * Binds the more-tabs layout: a LinearLayout root with a reorder row, its text view, the tab list
 * RecyclerView and an empty-state text view. Unlike the other bindings here, the lookups run in
 * the private constructor through RequiredViews.find, and bind only forwards the view to it. The
 * fields carry no null annotations.
 */
package us.zoom.videomeetings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

import us.zoom.videomeetings.R;

/** ViewBinding for {@code zm_fragment_more_tabs.xml}. */
public final class ZmFragmentMoreTabsBinding implements ViewBinding {
    private final LinearLayout root;

    public final LinearLayout reorderTabBarBtn;
    public final TextView reorderTv;
    public final RecyclerView tabListRv;
    public final TextView emptyContainer;

    private ZmFragmentMoreTabsBinding(View rootView) {
        // The root cast runs before any lookup, so a view that is not a LinearLayout fails with
        // ClassCastException even if all children exist.
        this.root = (LinearLayout) rootView;
        // Lookups run in field order, and each result must match its field's type or the
        // assignment fails with ClassCastException.
        this.reorderTabBarBtn = RequiredViews.find(rootView, R.id.reorderTabBarBtn);
        this.reorderTv = RequiredViews.find(rootView, R.id.reorderTv);
        this.tabListRv = RequiredViews.find(rootView, R.id.tabListRv);
        this.emptyContainer = RequiredViews.find(rootView, R.id.emptyContainer);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ZmFragmentMoreTabsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the layout's root as the returned view for bind; addView
        // attaches it only when attachToParent is true.
        View root = inflater.inflate(R.layout.zm_fragment_more_tabs, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** The first view that is missing is named in the NullPointerException. */
    public static ZmFragmentMoreTabsBinding bind(View rootView) {
        return new ZmFragmentMoreTabsBinding(rootView);
    }
}
