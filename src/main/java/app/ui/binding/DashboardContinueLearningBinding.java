/*
 * Binds a continue-learning card, built from item_dashboard_continue_learning with a CardView
 * root, to five typed views: a course title, a progress bar and its label, a subtitle and a
 * thumbnail. inflate creates the card and calls bind. bind resolves the five ids in a fixed order
 * and builds an instance only when all are found; otherwise it throws with the name of the first
 * missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrabex.features.ResourceIds;

public final class DashboardContinueLearningBinding implements ViewBinding {
    /**
     * Typed as CardView, so getRoot returns the card without a cast; bind therefore requires a
     * CardView root.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final TextView courseTitle;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView progressLabel;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final ImageView thumbnail;

    private DashboardContinueLearningBinding(@NonNull CardView rootView,
            @NonNull TextView courseTitle, @NonNull ProgressBar progressBar,
            @NonNull TextView progressLabel, @NonNull TextView subtitle, @NonNull ImageView thumbnail) {
        this.rootView = rootView;
        this.courseTitle = courseTitle;
        this.progressBar = progressBar;
        this.progressLabel = progressLabel;
        this.subtitle = subtitle;
        this.thumbnail = thumbnail;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static DashboardContinueLearningBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params, and attachment is deferred, so the returned
        // root is the card rather than the parent.
        View root = inflater.inflate(ResourceIds.layout.item_dashboard_continue_learning, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DashboardContinueLearningBinding bind(@NonNull View rootView) {
        int id;
        // courseTitle and subtitle are found by courseTitleText and subtitleText, and a failure
        // message names those ids.
        id = ResourceIds.id.courseTitleText;
        TextView courseTitle = ViewBindings.findChildViewById(rootView, id);
        if (courseTitle != null) {
            id = ResourceIds.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar != null) {
                id = ResourceIds.id.progressLabel;
                TextView progressLabel = ViewBindings.findChildViewById(rootView, id);
                if (progressLabel != null) {
                    id = ResourceIds.id.subtitleText;
                    TextView subtitle = ViewBindings.findChildViewById(rootView, id);
                    if (subtitle != null) {
                        id = ResourceIds.id.thumbnail;
                        ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
                        if (thumbnail != null) {
                            // Casting here requires the root to be a CardView; any other root
                            // throws ClassCastException after every lookup has succeeded.
                            return new DashboardContinueLearningBinding((CardView) rootView, courseTitle,
                                    progressBar, progressLabel, subtitle, thumbnail);
                        }
                    }
                }
            }
        }
        // id holds the last id tried. For example, if thumbnail alone is missing, the message ends
        // with the resource name of the thumbnail id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
