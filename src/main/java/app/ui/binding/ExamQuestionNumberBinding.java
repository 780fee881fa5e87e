/*
 * Binds one question number cell, from item_exam_question_number, to a current label, a question
 * number text and a status icon. It also exposes the root LinearLayout a second time as container.
 * inflate builds the cell and calls bind. bind casts the root first, then resolves the three ids
 * and throws, naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrabex.features.ResourceIds;

public final class ExamQuestionNumberBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView currentLabel;

    @NonNull
    public final TextView questionNumber;

    @NonNull
    public final ImageView statusIcon;

    private ExamQuestionNumberBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
            @NonNull TextView currentLabel, @NonNull TextView questionNumber,
            @NonNull ImageView statusIcon) {
        this.rootView = rootView;
        this.container = container;
        this.currentLabel = currentLabel;
        this.questionNumber = questionNumber;
        this.statusIcon = statusIcon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ExamQuestionNumberBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; attachment is deferred, so the returned root is
        // the cell.
        View root = inflater.inflate(ResourceIds.layout.item_exam_question_number, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExamQuestionNumberBinding bind(@NonNull View rootView) {
        int id;
        // This cast comes before any lookup and before id is assigned, so a root of another type
        // fails at once with ClassCastException and never reaches the missing-view message.
        LinearLayout container = (LinearLayout) rootView;
        id = ResourceIds.id.currentLabel;
        TextView currentLabel = ViewBindings.findChildViewById(rootView, id);
        if (currentLabel != null) {
            // questionNumber is found by the id questionNumberText, and a failure names that id.
            id = ResourceIds.id.questionNumberText;
            TextView questionNumber = ViewBindings.findChildViewById(rootView, id);
            if (questionNumber != null) {
                id = ResourceIds.id.statusIcon;
                ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
                if (statusIcon != null) {
                    return new ExamQuestionNumberBinding((LinearLayout) rootView, container, currentLabel,
                            questionNumber, statusIcon);
                }
            }
        }
        // For example, a missing statusIcon leaves id on ResourceIds.id.statusIcon, and the
        // message ends with its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
