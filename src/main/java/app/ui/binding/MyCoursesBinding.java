/*
 * Binds the my-courses screen's layout to typed view references, and wraps four included
 * label/value blocks in LabelValueBinding objects. inflate creates the layout and passes it to
 * bind. bind looks up each id in turn, casts plain widgets, and binds the included blocks through
 * LabelValueBinding.bind. Unlike the other screens here, the root is expected to be a
 * LinearLayout. A missing id stops the lookups and is reported by name in a thrown exception.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.garrabex.features.ResourceIds;

/**
 * Holds final references to this screen's views and four nested label/value bindings, with a
 * LinearLayout as the outermost view.
 */
public final class MyCoursesBinding implements ViewBinding {

    public final TextView emptyText;

    public final ProgressBar loadingProgress;

    public final RecyclerView myCoursesRecyclerView;

    public final TextInputEditText searchInput;

    /**
     * The four stat fields are nested bindings over included blocks. Each one is built from the
     * block's container view, which bind finds by this field's id.
     */
    public final LabelValueBinding statActive;

    public final LabelValueBinding statExpired;

    public final LabelValueBinding statNotActivated;

    public final LabelValueBinding statTotal;

    public final SwipeRefreshLayout swipeRefresh;

    public final TextView welcomeText;

    /**
     * Typed as LinearLayout, so bind's cast fails with ClassCastException if the layout's
     * outermost element is anything else.
     */
    private final LinearLayout root;

    private MyCoursesBinding(LinearLayout root, TextView emptyText, ProgressBar loadingProgress,
            RecyclerView myCoursesRecyclerView, TextInputEditText searchInput,
            LabelValueBinding statActive, LabelValueBinding statExpired,
            LabelValueBinding statNotActivated, LabelValueBinding statTotal,
            SwipeRefreshLayout swipeRefresh, TextView welcomeText) {
        this.root = root;
        this.emptyText = emptyText;
        this.loadingProgress = loadingProgress;
        this.myCoursesRecyclerView = myCoursesRecyclerView;
        this.searchInput = searchInput;
        this.statActive = statActive;
        this.statExpired = statExpired;
        this.statNotActivated = statNotActivated;
        this.statTotal = statTotal;
        this.swipeRefresh = swipeRefresh;
        this.welcomeText = welcomeText;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static MyCoursesBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToRoot) {
        // The view is inflated unattached and, when attachToRoot is true, added to parent by hand,
        // which then must be non-null. bind always receives the inflated root.
        View root = inflater.inflate(ResourceIds.layout.fragment_my_courses, parent, false);
        if (attachToRoot) parent.addView(root);
        return bind(root);
    }

    public static MyCoursesBinding bind(View root) {
        // Declared before the labeled block so that the id of the failing lookup survives the
        // break and can be named in the message.
        int id;
        // Each lookup records its id so a missing view can be reported by name.
        missingId: {
        id = ResourceIds.id.emptyText;
        TextView emptyText = (TextView) ViewBindings.findChildViewById(root, id);
        if (emptyText == null) break missingId;
        id = ResourceIds.id.loadingProgress;
        ProgressBar loadingProgress = (ProgressBar) ViewBindings.findChildViewById(root, id);
        if (loadingProgress == null) break missingId;
        id = ResourceIds.id.myCoursesRecyclerView;
        RecyclerView myCoursesRecyclerView = (RecyclerView) ViewBindings.findChildViewById(root, id);
        if (myCoursesRecyclerView == null) break missingId;
        id = ResourceIds.id.searchInput;
        TextInputEditText searchInput = (TextInputEditText) ViewBindings.findChildViewById(root, id);
        if (searchInput == null) break missingId;
        id = ResourceIds.id.statActive;
        // Found as a bare View without a cast. Only LabelValueBinding.bind looks inside it, and
        // that happens before the next id is tried.
        View statActiveView = ViewBindings.findChildViewById(root, id);
        if (statActiveView == null) break missingId;
        LabelValueBinding statActive = LabelValueBinding.bind(statActiveView);
        id = ResourceIds.id.statExpired;
        View statExpiredView = ViewBindings.findChildViewById(root, id);
        if (statExpiredView == null) break missingId;
        LabelValueBinding statExpired = LabelValueBinding.bind(statExpiredView);
        id = ResourceIds.id.statNotActivated;
        View statNotActivatedView = ViewBindings.findChildViewById(root, id);
        if (statNotActivatedView == null) break missingId;
        LabelValueBinding statNotActivated = LabelValueBinding.bind(statNotActivatedView);
        id = ResourceIds.id.statTotal;
        View statTotalView = ViewBindings.findChildViewById(root, id);
        if (statTotalView == null) break missingId;
        LabelValueBinding statTotal = LabelValueBinding.bind(statTotalView);
        id = ResourceIds.id.swipeRefresh;
        SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(root, id);
        if (swipeRefresh == null) break missingId;
        id = ResourceIds.id.welcomeText;
        TextView welcomeText = (TextView) ViewBindings.findChildViewById(root, id);
        if (welcomeText == null) break missingId;
        // Reaching this line means every lookup found a view. The views are passed in constructor
        // order, with the four LabelValueBinding arguments kept in the same order as their
        // parameters.
        return new MyCoursesBinding((LinearLayout) root, emptyText, loadingProgress,
                myCoursesRecyclerView, searchInput, statActive, statExpired, statNotActivated,
                statTotal, swipeRefresh, welcomeText);
        }
        // Reached only through a break, with id naming the first view that was not found. If
        // searchInput is missing, the message ends with the searchInput resource name.
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
