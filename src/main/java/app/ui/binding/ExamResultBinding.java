/*
 * Binds the activity_exam_result layout to four typed child references: an error text, a progress
 * bar, a RecyclerView and a toolbar. Callers get an instance through inflate, which builds the
 * view tree and then calls bind. They can also call bind on a tree they already have. bind fails
 * fast with a NullPointerException naming the first absent ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ExamResultBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView errorText;

    public final ProgressBar loadingProgress;

    public final RecyclerView reviewRecyclerView;

    public final Toolbar toolbar;

    /**
     * Only bind calls this, after confirming each reference is non-null.
     */
    private ExamResultBinding(@NonNull LinearLayout rootView, @NonNull TextView errorText,
            @NonNull ProgressBar loadingProgress, @NonNull RecyclerView reviewRecyclerView,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.errorText = errorText;
        this.loadingProgress = loadingProgress;
        this.reviewRecyclerView = reviewRecyclerView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ExamResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExamResultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached, and attaching is done separately, so the return value
        // stays the layout root.
        View root = inflater.inflate(ResourceIds.layout.activity_exam_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExamResultBinding bind(@NonNull View rootView) {
        // Resolve each required child in order; the first missing ID is reported below.
        int id;
        // id is assigned before each lookup so that after a break it names the lookup that failed.
        // Moving an assignment after its call would make the message report the previous ID.
        missingId: {
            id = ResourceIds.id.errorText;
            TextView errorText = ViewBindings.findChildViewById(rootView,id);
            if (errorText == null) {
                break missingId;
            }

            id = ResourceIds.id.loadingProgress;
            ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView,id);
            if (loadingProgress == null) {
                break missingId;
            }

            id = ResourceIds.id.reviewRecyclerView;
            RecyclerView reviewRecyclerView = ViewBindings.findChildViewById(rootView,id);
            if (reviewRecyclerView == null) {
                break missingId;
            }

            id = ResourceIds.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView,id);
            if (toolbar == null) {
                break missingId;
            }

            // A root whose class is not LinearLayout fails here with ClassCastException.
            return new ExamResultBinding((LinearLayout) rootView, errorText, loadingProgress,
                    reviewRecyclerView, toolbar);
        }
        // An ID that the resources do not know makes getResourceName throw
        // Resources.NotFoundException before the message is built.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
