/*
 * Binds the navigation container, a ConstraintLayout root holding a page container, a tab bar and
 * a custom bottom container. Only bind is provided, so the layout is inflated elsewhere and its
 * root is passed in. bind looks up each child in turn and throws a NullPointerException naming the
 * first missing ID. The root is cast only after all three children are found.
 */
package us.zoom.videomeetings.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import us.zoom.prism.navigationbar.ZMPrismNavigationBar;
import us.zoom.videomeetings.R;

/**
 * Views of navigation_container.xml: the page container, the tab bar and the custom bottom container.
 */
public final class NavigationContainerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final FrameLayout navigationCustomBottomContainer;
    @NonNull
    public final FrameLayout navigationPages;
    @NonNull
    public final ZMPrismNavigationBar navigationTabs;

    private NavigationContainerBinding(@NonNull ConstraintLayout root,
            @NonNull FrameLayout navigationCustomBottomContainer, @NonNull FrameLayout navigationPages,
            @NonNull ZMPrismNavigationBar navigationTabs) {
        this.root = root;
        this.navigationCustomBottomContainer = navigationCustomBottomContainer;
        this.navigationPages = navigationPages;
        this.navigationTabs = navigationTabs;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static NavigationContainerBinding bind(@NonNull View view) {
        // The id variable is reused for each lookup, so the throw just below it names the view
        // searched for last.
        int id = R.id.navigation_custom_bottom_container;
        FrameLayout navigationCustomBottomContainer = ViewBindings.findChildViewById(view, id);
        if (navigationCustomBottomContainer == null) {
            // getResourceName turns the numeric ID into its package:type/name form for the
            // message.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.navigation_pages;
        FrameLayout navigationPages = ViewBindings.findChildViewById(view, id);
        if (navigationPages == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.navigationTabs;
        ZMPrismNavigationBar navigationTabs = ViewBindings.findChildViewById(view, id);
        if (navigationTabs == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // A root that is not a ConstraintLayout fails here with a ClassCastException, but only
        // once all three children exist.
        return new NavigationContainerBinding((ConstraintLayout) view, navigationCustomBottomContainer, navigationPages,
                navigationTabs);
    }
}
