/*
 * Exposes the schedule screen's ten required child views and its LinearLayout root as typed
 * fields. The inflate overloads inflate the layout and delegate to bind, which can also wrap a
 * tree built elsewhere. bind looks up each child in field order, throws NullPointerException
 * naming the first missing id, and only then casts the root. The empty, error, loading and content
 * views are all bound together. Switching between them is left to callers, since the binding keeps
 * no state.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrabex.features.ResourceIds;

public final class ScheduleBinding implements ViewBinding {
    private final LinearLayout root;

    /**
     * emptyState is a container, and its title and subtitle TextViews are bound as separate
     * fields, so their text can be set without searching inside it.
     */
    public final LinearLayout emptyState;
    public final TextView emptySubtitleText;
    public final TextView emptyTitleText;
    public final TextView errorText;
    public final ProgressBar loadingProgress;
    /**
     * A plain LinearLayout rather than a list widget, so any session entries can only be child
     * views added to it directly; the binding adds none.
     */
    public final LinearLayout sessionsContainer;
    /**
     * The two tabs are independent TextViews, and this class does not track which one is selected.
     */
    public final TextView tabAll;
    public final TextView tabUpcoming;
    public final Toolbar toolbar;
    public final TextView welcomeText;

    /**
     * Reachable only from bind, after all ten lookups succeed.
     */
    private ScheduleBinding(
            LinearLayout root,
            LinearLayout emptyState,
            TextView emptySubtitleText,
            TextView emptyTitleText,
            TextView errorText,
            ProgressBar loadingProgress,
            LinearLayout sessionsContainer,
            TextView tabAll,
            TextView tabUpcoming,
            Toolbar toolbar,
            TextView welcomeText
    ) {
        this.root = root;
        this.emptyState = emptyState;
        this.emptySubtitleText = emptySubtitleText;
        this.emptyTitleText = emptyTitleText;
        this.errorText = errorText;
        this.loadingProgress = loadingProgress;
        this.sessionsContainer = sessionsContainer;
        this.tabAll = tabAll;
        this.tabUpcoming = tabUpcoming;
        this.toolbar = toolbar;
        this.welcomeText = welcomeText;
    }

    /**
     * Each lookup skips view itself and searches its descendants. A view found with the right id
     * but a different class fails with ClassCastException at the assignment instead of at the null
     * check.
     */
    public static ScheduleBinding bind(View view) {
        int id;

        id = ResourceIds.id.emptyState;
        LinearLayout emptyState = ViewBindings.findChildViewById(view, id);
        if (emptyState == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.emptySubtitleText;
        TextView emptySubtitleText = ViewBindings.findChildViewById(view, id);
        if (emptySubtitleText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.emptyTitleText;
        TextView emptyTitleText = ViewBindings.findChildViewById(view, id);
        if (emptyTitleText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.errorText;
        TextView errorText = ViewBindings.findChildViewById(view, id);
        if (errorText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.loadingProgress;
        ProgressBar loadingProgress = ViewBindings.findChildViewById(view, id);
        if (loadingProgress == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.sessionsContainer;
        LinearLayout sessionsContainer = ViewBindings.findChildViewById(view, id);
        if (sessionsContainer == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.tabAll;
        TextView tabAll = ViewBindings.findChildViewById(view, id);
        if (tabAll == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.tabUpcoming;
        TextView tabUpcoming = ViewBindings.findChildViewById(view, id);
        if (tabUpcoming == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.toolbar;
        Toolbar toolbar = ViewBindings.findChildViewById(view, id);
        if (toolbar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.welcomeText;
        TextView welcomeText = ViewBindings.findChildViewById(view, id);
        if (welcomeText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        // The LinearLayout cast runs after every child check, so a mismatched root is reported
        // only when all ids are present.
        return new ScheduleBinding(
                (LinearLayout) view,
                emptyState,
                emptySubtitleText,
                emptyTitleText,
                errorText,
                loadingProgress,
                sessionsContainer,
                tabAll,
                tabUpcoming,
                toolbar,
                welcomeText
        );
    }

    /**
     * Inflates without a parent and without attaching.
     */
    public static ScheduleBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ScheduleBinding inflate(
            LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // Attachment is never left to the inflater; the addView below does it and needs parent to
        // be non-null when attachToParent is true.
        View view = layoutInflater.inflate(ResourceIds.layout.activity_schedule, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
