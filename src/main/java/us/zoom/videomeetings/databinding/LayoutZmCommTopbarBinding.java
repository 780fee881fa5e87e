/*
 * Binds a layout whose root is itself the top bar, so viewTopBar and getRoot return the same
 * object. No child lookup is done: bind only casts the view it is given.
 */
package us.zoom.videomeetings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import us.zoom.prism.topbar.ZMPrismDefaultTopBar;

import androidx.viewbinding.ViewBinding;

import us.zoom.videomeetings.R;

/** ViewBinding for {@code layout_zm_comm_topbar.xml}. */
public final class LayoutZmCommTopbarBinding implements ViewBinding {
    private final ZMPrismDefaultTopBar root;

    public final ZMPrismDefaultTopBar viewTopBar;

    private LayoutZmCommTopbarBinding(View rootView) {
        // Throws ClassCastException when the view is not a ZMPrismDefaultTopBar. This is the only
        // check made when another layout passes in its included view.
        this.root = (ZMPrismDefaultTopBar) rootView;
        this.viewTopBar = root;
    }

    @Override
    public ZMPrismDefaultTopBar getRoot() {
        return root;
    }

    public static LayoutZmCommTopbarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_zm_comm_topbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** The first view that is missing is named in the NullPointerException. */
    public static LayoutZmCommTopbarBinding bind(View rootView) {
        return new LayoutZmCommTopbarBinding(rootView);
    }
}
