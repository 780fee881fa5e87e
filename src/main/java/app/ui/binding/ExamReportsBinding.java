/*
 * Gives typed access to the seven required children of the activity_exam_reports layout: a
 * LinearLayout container and a RecyclerView alongside text, button, progress and toolbar views.
 * Both inflate overloads funnel into bind, which walks the IDs in a fixed order. It either
 * constructs the binding or throws on the first ID it cannot find. Fields are final and set once,
 * so a binding stays tied to the one view tree it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrabex.features.ResourceIds;

public final class ExamReportsBinding implements ViewBinding {
    private final LinearLayout rootView;

    /**
     * Typed as LinearLayout, so the element carrying this ID must be a LinearLayout or a subclass
     * of it for bind to succeed.
     */
    public final LinearLayout emptyState;

    public final TextView errorText;

    public final Button goToCoursesButton;

    public final ProgressBar loadingProgress;

    public final RecyclerView reportsRecyclerView;

    public final Toolbar toolbar;

    public final TextView welcomeText;

    private ExamReportsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout emptyState,
            @NonNull TextView errorText, @NonNull Button goToCoursesButton,
            @NonNull ProgressBar loadingProgress, @NonNull RecyclerView reportsRecyclerView,
            @NonNull Toolbar toolbar, @NonNull TextView welcomeText) {
        this.rootView = rootView;
        this.emptyState = emptyState;
        this.errorText = errorText;
        this.goToCoursesButton = goToCoursesButton;
        this.loadingProgress = loadingProgress;
        this.reportsRecyclerView = reportsRecyclerView;
        this.toolbar = toolbar;
        this.welcomeText = welcomeText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The root is inflated detached and without parent layout parameters; the caller decides where
     * it goes.
     */
    @NonNull
    public static ExamReportsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExamReportsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot false lets the inflater derive layout parameters
        // from it while still returning the inflated root, which bind needs as its search root.
        View root = inflater.inflate(ResourceIds.layout.activity_exam_reports, parent, false);
        // parent is dereferenced only on this path, so a null parent is accepted when
        // attachToParent is false.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExamReportsBinding bind(@NonNull View rootView) {
        // Resolve each required child in order; the first missing ID is reported below.
        int id;
        // The check order decides which ID is reported when several are missing. With both
        // goToCoursesButton and toolbar absent, the block exits at goToCoursesButton and toolbar
        // is never looked up.
        missingId: {
            id = ResourceIds.id.emptyState;
            LinearLayout emptyState = ViewBindings.findChildViewById(rootView,id);
            if (emptyState == null) {
                break missingId;
            }

            id = ResourceIds.id.errorText;
            TextView errorText = ViewBindings.findChildViewById(rootView,id);
            if (errorText == null) {
                break missingId;
            }

            id = ResourceIds.id.goToCoursesButton;
            Button goToCoursesButton = ViewBindings.findChildViewById(rootView,id);
            if (goToCoursesButton == null) {
                break missingId;
            }

            id = ResourceIds.id.loadingProgress;
            ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView,id);
            if (loadingProgress == null) {
                break missingId;
            }

            id = ResourceIds.id.reportsRecyclerView;
            RecyclerView reportsRecyclerView = ViewBindings.findChildViewById(rootView,id);
            if (reportsRecyclerView == null) {
                break missingId;
            }

            id = ResourceIds.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView,id);
            if (toolbar == null) {
                break missingId;
            }

            id = ResourceIds.id.welcomeText;
            TextView welcomeText = ViewBindings.findChildViewById(rootView,id);
            if (welcomeText == null) {
                break missingId;
            }

            // Reached only after all seven lookups returned non-null, so every field of the new
            // instance is set.
            return new ExamReportsBinding((LinearLayout) rootView, emptyState, errorText,
                    goToCoursesButton, loadingProgress, reportsRecyclerView, toolbar, welcomeText);
        }
        // Reached only through a break, so id names the lookup that failed and the message carries
        // its resource name, not the raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
