/*
 * Holds typed references to the views of the annotation toolbar layout, so callers can reach them
 * without repeated lookups. inflate builds the view tree and hands its root to bind. bind finds
 * each required child by id, fails fast if any is absent, and passes the results to the private
 * constructor. The fields are final and set once. getRoot returns the layout's top FrameLayout.
 */
package us.zoom.videomeetings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import us.zoom.videomeetings.R;

/**
 * Views of zm_anno_toolbar_container.xml: the bar with its tool list, the more button and the entry point.
 */
public final class ZmAnnoToolbarContainerBinding implements ViewBinding {
    /**
     * The layout's own top view, not the parent passed to inflate; getRoot returns it.
     */
    @NonNull
    private final FrameLayout root;

    @NonNull
    public final FrameLayout flReallyBar;
    @NonNull
    public final RecyclerView rvToolbar;
    @NonNull
    public final ImageButton moreBtn;
    @NonNull
    public final Button btnAnnoPoint;

    private ZmAnnoToolbarContainerBinding(@NonNull FrameLayout root, @NonNull FrameLayout flReallyBar,
            @NonNull RecyclerView rvToolbar, @NonNull ImageButton moreBtn, @NonNull Button btnAnnoPoint) {
        this.root = root;
        this.flReallyBar = flReallyBar;
        this.rvToolbar = rvToolbar;
        this.moreBtn = moreBtn;
        this.btnAnnoPoint = btnAnnoPoint;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    /** With attachToParent the layout's root is added to parent, which then must not be null. */
    @NonNull
    public static ZmAnnoToolbarContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params for parent
        // while still returning the layout's own root, which bind needs. With true it would return
        // parent instead, and the cast in bind would be applied to the wrong view.
        View root = inflater.inflate(R.layout.zm_anno_toolbar_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ZmAnnoToolbarContainerBinding bind(@NonNull View view) {
        // Lookups run in field order and stop at the first missing id, whose resource name goes
        // into the message. For example, a layout without moreBtn passes the first two checks and
        // throws on the third.
        int id = R.id.flReallyBar;
        FrameLayout flReallyBar = ViewBindings.findChildViewById(view, id);
        if (flReallyBar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.rvToolbar;
        RecyclerView rvToolbar = ViewBindings.findChildViewById(view, id);
        if (rvToolbar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.moreBtn;
        ImageButton moreBtn = ViewBindings.findChildViewById(view, id);
        if (moreBtn == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.btnAnnoPoint;
        Button btnAnnoPoint = ViewBindings.findChildViewById(view, id);
        if (btnAnnoPoint == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // The cast throws ClassCastException if view is not a FrameLayout, so bind must receive
        // the layout's top view.
        return new ZmAnnoToolbarContainerBinding((FrameLayout) view, flReallyBar, rvToolbar, moreBtn, btnAnnoPoint);
    }
}
