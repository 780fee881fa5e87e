/*
 * Keeps references to a CardView root and four TextViews of one exam result question item, so the
 * item can be filled without repeated lookups. inflate builds the view, optionally attaches it to
 * the parent, and then passes it to bind. bind looks up each child by ID and throws a
 * NullPointerException naming the first one that is missing.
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

/**
 * Cache pour les vues de item_exam_result_question.xml
 */
public final class ExamResultQuestionBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts the incoming view to CardView, so the layout root must be a
     * CardView or a subclass of it.
     */
    @NonNull
    private final CardView root;

    @NonNull
    public final TextView explanationText;
    @NonNull
    public final TextView questionNumberText;
    @NonNull
    public final TextView questionText;
    @NonNull
    public final TextView yourAnswerText;

    private ExamResultQuestionBinding(@NonNull final CardView root,
            @NonNull final TextView explanationText,
            @NonNull final TextView questionNumberText, @NonNull final TextView questionText,
            @NonNull final TextView yourAnswerText) {
        this.root = root;
        this.explanationText = explanationText;
        this.questionNumberText = questionNumberText;
        this.questionText = questionText;
        this.yourAnswerText = yourAnswerText;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return root;
    }

    @NonNull
    public static ExamResultQuestionBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // The parent is given only for layout parameters; attaching through the inflater would
        // return the parent instead of the card.
        final View root = inflater.inflate(ResourceIds.layout.item_exam_result_question, parent, false);
        // A true flag needs a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExamResultQuestionBinding bind(@NonNull final View view) {
        int id = ResourceIds.id.explanationText;
        final TextView explanationText = ViewBindings.findChildViewById(view, id);
        if (explanationText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.questionNumberText;
        final TextView questionNumberText = ViewBindings.findChildViewById(view, id);
        if (questionNumberText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        // The questionText field is filled from the questionTextView ID, not from a questionText
        // ID, so a rename of that ID in the layout must be matched here and not in the field name.
        id = ResourceIds.id.questionTextView;
        final TextView questionText = ViewBindings.findChildViewById(view, id);
        if (questionText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.yourAnswerText;
        final TextView yourAnswerText = ViewBindings.findChildViewById(view, id);
        if (yourAnswerText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        // The argument order must match the parameter list: explanation, number, question, answer.
        // All four share one type, so swapping two of them would still compile.
        return new ExamResultQuestionBinding((CardView) view, explanationText, questionNumberText,
                questionText, yourAnswerText);
    }
}
