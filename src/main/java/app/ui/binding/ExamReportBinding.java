/*
 * Binds one exam report card, from item_exam_report with a CardView root, to four text views for
 * the attempts count, best score, course name and exam name. inflate builds the card and calls
 * bind. bind resolves the four ids in order and builds an instance only when all are present;
 * otherwise it throws with the name of the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrabex.features.ResourceIds;

public final class ExamReportBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final TextView attemptsCount;

    @NonNull
    public final TextView bestScore;

    @NonNull
    public final TextView courseName;

    @NonNull
    public final TextView examName;

    private ExamReportBinding(@NonNull CardView rootView, @NonNull TextView attemptsCount,
            @NonNull TextView bestScore, @NonNull TextView courseName, @NonNull TextView examName) {
        this.rootView = rootView;
        this.attemptsCount = attemptsCount;
        this.bestScore = bestScore;
        this.courseName = courseName;
        this.examName = examName;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ExamReportBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used for layout params only, and attachment is deferred, so the returned
        // root is the card.
        View root = inflater.inflate(ResourceIds.layout.item_exam_report, parent, false);
        // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExamReportBinding bind(@NonNull View rootView) {
        int id;
        // Each field is found by its own name plus a Text suffix, for example attemptsCount from
        // attemptsCountText, and error messages use the suffixed name.
        id = ResourceIds.id.attemptsCountText;
        TextView attemptsCount = ViewBindings.findChildViewById(rootView, id);
        if (attemptsCount != null) {
            id = ResourceIds.id.bestScoreText;
            TextView bestScore = ViewBindings.findChildViewById(rootView, id);
            if (bestScore != null) {
                id = ResourceIds.id.courseNameText;
                TextView courseName = ViewBindings.findChildViewById(rootView, id);
                if (courseName != null) {
                    id = ResourceIds.id.examNameText;
                    TextView examName = ViewBindings.findChildViewById(rootView, id);
                    if (examName != null) {
                        // The root must be a CardView, or this cast throws ClassCastException
                        // after all four lookups succeed.
                        return new ExamReportBinding((CardView) rootView, attemptsCount, bestScore,
                                courseName, examName);
                    }
                }
            }
        }
        // For example, if courseNameText is missing, id holds that value, and the message ends
        // with its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
