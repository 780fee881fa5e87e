/*
 * Binds the navigation parent fragment layout, a ConstraintLayout root with a chip tab layout, a
 * fragment container and a top bar. inflate inflates the layout without attaching it, adds the
 * root to the parent only on request, and then calls bind. bind finds the children in the order
 * chipLayout, fragmentContainer, topBar and throws a NullPointerException naming the first one
 * missing.
 */
package us.zoom.videomeetings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import us.zoom.android.navigation.ZmNavigationTopBar;
import us.zoom.prism.chip.tab.ZMPrismChipTabLayout;
import us.zoom.videomeetings.R;

/**
 * Views of navigation_parent_fragment.xml: the page's top bar, its chips and its content container.
 */
public final class NavigationParentFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ZMPrismChipTabLayout chipLayout;
    @NonNull
    public final FrameLayout fragmentContainer;
    @NonNull
    public final ZmNavigationTopBar topBar;

    private NavigationParentFragmentBinding(@NonNull ConstraintLayout root, @NonNull ZMPrismChipTabLayout chipLayout,
            @NonNull FrameLayout fragmentContainer, @NonNull ZmNavigationTopBar topBar) {
        this.root = root;
        this.chipLayout = chipLayout;
        this.fragmentContainer = fragmentContainer;
        this.topBar = topBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static NavigationParentFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach set to false gives the root layout parameters suited to
        // the parent's type. The attach step itself stays under this method's control.
        View root = inflater.inflate(R.layout.navigation_parent_fragment, parent, false);
        if (attachToParent) {
            // A null parent is allowed only when attachToParent is false. When it is true, this
            // call uses the parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NavigationParentFragmentBinding bind(@NonNull View view) {
        int id = R.id.chipLayout;
        ZMPrismChipTabLayout chipLayout = ViewBindings.findChildViewById(view, id);
        if (chipLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.fragmentContainer;
        FrameLayout fragmentContainer = ViewBindings.findChildViewById(view, id);
        if (fragmentContainer == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.topBar;
        ZmNavigationTopBar topBar = ViewBindings.findChildViewById(view, id);
        if (topBar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // For example, if both fragmentContainer and topBar are absent, chipLayout is found, the
        // fragmentContainer check throws, and topBar is never looked up.
        return new NavigationParentFragmentBinding((ConstraintLayout) view, chipLayout, fragmentContainer, topBar);
    }
}
