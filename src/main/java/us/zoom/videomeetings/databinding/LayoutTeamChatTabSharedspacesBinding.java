/*
 * Binds the shared-spaces tab layout, which has a LinearLayout root and a nested top-bar binding
 * built from the included topBar view. inflate inflates the layout without attaching it, adds the
 * root to the parent only when asked, and then hands the root to bind.
 */
package us.zoom.videomeetings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import us.zoom.videomeetings.R;

/** ViewBinding for {@code layout_team_chat_tab_sharedspaces.xml}. */
public final class LayoutTeamChatTabSharedspacesBinding implements ViewBinding {
    private final LinearLayout root;

    public final LayoutZmCommTopbarBinding topBar;

    private LayoutTeamChatTabSharedspacesBinding(View rootView) {
        this.root = (LinearLayout) rootView;
        // The included view is found before it is bound, so a missing topBar throws a
        // NullPointerException before the nested binding casts anything.
        this.topBar = LayoutZmCommTopbarBinding.bind(RequiredViews.find(rootView, R.id.topBar));
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static LayoutTeamChatTabSharedspacesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_team_chat_tab_sharedspaces, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** The first view that is missing is named in the NullPointerException. */
    public static LayoutTeamChatTabSharedspacesBinding bind(View rootView) {
        return new LayoutTeamChatTabSharedspacesBinding(rootView);
    }
}
