/*
 * Gathers the views of the main drawer layout into one object with typed public fields.
 * inflateMainDrawerAndAttach inflates the layout, adds it to a parent if asked, and passes the
 * root to bindMainDrawer. inflateMainDrawer is the form with no parent. bindMainDrawer treats the
 * root view itself as the drawer. It then looks up twelve required children in order and throws
 * with the name of the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrabex.features.ResourceIds;

public final class MainDrawerBinding implements ViewBinding {
    /**
     * root and drawerLayout end up as the same object, because bindMainDrawer passes the root
     * view, cast to DrawerLayout, for both.
     */
    private final DrawerLayout root;
    /**
     * Not looked up as a child, so no missing-view check covers it. It is valid as long as the
     * root view is a DrawerLayout.
     */
    public final DrawerLayout drawerLayout;
    public final FrameLayout fragmentContainer;
    public final TextView logoText;
    public final ImageButton menuButton;
    public final LinearLayout navItemsContainer;
    public final TextView notificationsBadge;
    public final ImageButton notificationsButton;
    public final TextView screenTitleText;
    public final LinearLayout topBar;
    public final TextView userEmailText;
    public final LinearLayout userFooter;
    public final TextView userInitials;
    public final TextView userNameText;
    /**
     * Private. bindMainDrawer is the only caller, and it passes only non-null views.
     */
    private MainDrawerBinding(DrawerLayout root, DrawerLayout drawerLayout,
            FrameLayout fragmentContainer, TextView logoText, ImageButton menuButton,
            LinearLayout navItemsContainer, TextView notificationsBadge,
            ImageButton notificationsButton, TextView screenTitleText, LinearLayout topBar,
            TextView userEmailText, LinearLayout userFooter, TextView userInitials,
            TextView userNameText) {
        this.root = root;
        this.drawerLayout = drawerLayout;
        this.fragmentContainer = fragmentContainer;
        this.logoText = logoText;
        this.menuButton = menuButton;
        this.navItemsContainer = navItemsContainer;
        this.notificationsBadge = notificationsBadge;
        this.notificationsButton = notificationsButton;
        this.screenTitleText = screenTitleText;
        this.topBar = topBar;
        this.userEmailText = userEmailText;
        this.userFooter = userFooter;
        this.userInitials = userInitials;
        this.userNameText = userNameText;
    }

    @Override
    public DrawerLayout getRoot() {
        return root;
    }

    /**
     * Null parent and attach false: the root comes back detached and without parent-derived layout
     * params.
     */
    public static MainDrawerBinding inflateMainDrawer(LayoutInflater inflater) {
        return inflateMainDrawerAndAttach(inflater, null, false);
    }

    /**
     * When attach is true, parent must not be null, or addView throws NullPointerException.
     */
    public static MainDrawerBinding inflateMainDrawerAndAttach(LayoutInflater inflater,
            ViewGroup parent, boolean attach) {
        // attachToRoot false keeps v as the inflated layout's own root, which the DrawerLayout
        // cast in bindMainDrawer relies on. A parent passed here only supplies layout params.
        View v = inflater.inflate(ResourceIds.layout.activity_main, parent, false);
        if (attach) {
            parent.addView(v);
        }
        return bindMainDrawer(v);
    }

    public static MainDrawerBinding bindMainDrawer(View v) {
        // The cast comes before any lookup. A root of another type fails with ClassCastException
        // before any child is checked.
        DrawerLayout drawerLayout = (DrawerLayout) v;
        // id tracks the id currently being looked up so the final exception can report it. For
        // example, if menuButton is missing, fragmentContainer and logoText pass and the chain
        // stops with id equal to ResourceIds.id.menuButton.
        int id = ResourceIds.id.fragmentContainer;
        FrameLayout fragmentContainer = (FrameLayout) ViewBindings.findChildViewById(v, id);
        if (fragmentContainer != null) {
            id = ResourceIds.id.logoText;
            TextView logoText = (TextView) ViewBindings.findChildViewById(v, id);
            if (logoText != null) {
                id = ResourceIds.id.menuButton;
                ImageButton menuButton = (ImageButton) ViewBindings.findChildViewById(v, id);
                if (menuButton != null) {
                    id = ResourceIds.id.navItemsContainer;
                    LinearLayout navItemsContainer = (LinearLayout) ViewBindings.findChildViewById(v, id);
                    if (navItemsContainer != null) {
                        id = ResourceIds.id.notificationsBadge;
                        TextView notificationsBadge = (TextView) ViewBindings.findChildViewById(v, id);
                        if (notificationsBadge != null) {
                            id = ResourceIds.id.notificationsButton;
                            ImageButton notificationsButton = (ImageButton) ViewBindings.findChildViewById(v, id);
                            if (notificationsButton != null) {
                                id = ResourceIds.id.screenTitleText;
                                TextView screenTitleText = (TextView) ViewBindings.findChildViewById(v, id);
                                if (screenTitleText != null) {
                                    id = ResourceIds.id.topBar;
                                    LinearLayout topBar = (LinearLayout) ViewBindings.findChildViewById(v, id);
                                    if (topBar != null) {
                                        id = ResourceIds.id.userEmailText;
                                        TextView userEmailText = (TextView) ViewBindings.findChildViewById(v, id);
                                        if (userEmailText != null) {
                                            id = ResourceIds.id.userFooter;
                                            LinearLayout userFooter = (LinearLayout) ViewBindings.findChildViewById(v, id);
                                            if (userFooter != null) {
                                                id = ResourceIds.id.userInitials;
                                                TextView userInitials = (TextView) ViewBindings.findChildViewById(v, id);
                                                if (userInitials != null) {
                                                    id = ResourceIds.id.userNameText;
                                                    TextView userNameText = (TextView) ViewBindings.findChildViewById(v, id);
                                                    if (userNameText != null) {
                                                        // (DrawerLayout) v casts the same view as the
                                                        // earlier cast, so the first two constructor
                                                        // arguments refer to one view.
                                                        return new MainDrawerBinding((DrawerLayout) v, drawerLayout,
                                                                fragmentContainer, logoText, menuButton, navItemsContainer,
                                                                notificationsBadge, notificationsButton, screenTitleText,
                                                                topBar, userEmailText, userFooter, userInitials,
                                                                userNameText);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the failing numeric id
        // into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: " + v.getResources().getResourceName(id));
    }
}
