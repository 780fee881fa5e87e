/*
 * Binds one exam score row, from item_dashboard_exam_score, to its exam name and score text views.
 * inflate builds the row and calls bind. bind resolves both ids in turn and throws, naming the
 * first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrabex.features.ResourceIds;

public final class DashboardExamScoreBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView examName;

    @NonNull
    public final TextView scorePercent;

    private DashboardExamScoreBinding(@NonNull LinearLayout rootView, @NonNull TextView examName,
            @NonNull TextView scorePercent) {
        this.rootView = rootView;
        this.examName = examName;
        this.scorePercent = scorePercent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DashboardExamScoreBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed for layout params only; attaching is done below, so the returned
        // root is the row.
        View root = inflater.inflate(ResourceIds.layout.item_dashboard_exam_score, parent, false);
        // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DashboardExamScoreBinding bind(@NonNull View rootView) {
        int id;
        id = ResourceIds.id.examNameText;
        TextView examName = ViewBindings.findChildViewById(rootView, id);
        if (examName != null) {
            // scorePercent is found under the id scorePctText, and that id name is what a failure
            // reports.
            id = ResourceIds.id.scorePctText;
            TextView scorePercent = ViewBindings.findChildViewById(rootView, id);
            if (scorePercent != null) {
                // The root must be a LinearLayout; a different root type throws ClassCastException
                // here even though both children were found.
                return new DashboardExamScoreBinding((LinearLayout) rootView, examName, scorePercent);
            }
        }
        // Reached when either lookup fails. For example, a missing examNameText leaves id on that
        // value, and the message ends with its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
