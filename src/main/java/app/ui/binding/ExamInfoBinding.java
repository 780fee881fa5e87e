/*
 * Holds typed references to the children of the activity_exam_info layout so callers skip repeated
 * ID lookups. Callers either use one of the two inflate methods, which both finish in bind, or
 * hand bind a root they already inflated. bind looks up all eleven required children under that
 * root and builds the instance only when every one is found. Otherwise it throws, naming the first
 * absent ID. The instance keeps no state beyond the final view references set once in the private
 * constructor.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrabex.features.ResourceIds;

public final class ExamInfoBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, so its static type stays LinearLayout, matching
     * the cast done in bind.
     */
    private final LinearLayout rootView;

    public final TextView errorText;

    public final TextView examAttemptsUsed;

    public final TextView examDescription;

    public final TextView examInstructions;

    public final TextView examInstructionsLabel;

    public final TextView examMeta;

    public final TextView examName;

    public final TextView examStatusText;

    public final ProgressBar loadingProgress;

    public final Button startButton;

    public final Toolbar toolbar;

    /**
     * Private, so the only way to get an instance is through bind, which has already checked that
     * each argument is non-null. The arguments are stored as given.
     */
    private ExamInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView errorText,
            @NonNull TextView examAttemptsUsed, @NonNull TextView examDescription,
            @NonNull TextView examInstructions, @NonNull TextView examInstructionsLabel,
            @NonNull TextView examMeta, @NonNull TextView examName,
            @NonNull TextView examStatusText, @NonNull ProgressBar loadingProgress,
            @NonNull Button startButton, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.errorText = errorText;
        this.examAttemptsUsed = examAttemptsUsed;
        this.examDescription = examDescription;
        this.examInstructions = examInstructions;
        this.examInstructionsLabel = examInstructionsLabel;
        this.examMeta = examMeta;
        this.examName = examName;
        this.examStatusText = examStatusText;
        this.loadingProgress = loadingProgress;
        this.startButton = startButton;
        this.toolbar = toolbar;
    }

    /**
     * Satisfies ViewBinding with a narrower LinearLayout return type, so callers get the inflated
     * root as a LinearLayout without a cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Without a parent the inflater cannot build layout parameters for the root. Its layout_width
     * and layout_height are therefore left for whoever later adds the root to a container.
     */
    @NonNull
    public static ExamInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExamInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false even when attaching, so the inflater returns the layout
        // root rather than the parent. The parent is still used to generate layout parameters, and
        // the attach happens explicitly below.
        View root = inflater.inflate(ResourceIds.layout.activity_exam_info, parent, false);
        // With attachToParent true the parent must be non-null, otherwise addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExamInfoBinding bind(@NonNull View rootView) {
        // Resolve each required child in order; the first missing ID is reported below.
        int id;
        // Each failed lookup breaks out of this labeled block and skips the return, leaving id
        // holding the ID that was just tried. For example, if examMeta is absent, the block ends
        // with id equal to ResourceIds.id.examMeta, and the examName through toolbar lookups never
        // run.
        missingId: {
            id = ResourceIds.id.errorText;
            // findChildViewById is generic, so a child that exists but has another class fails the
            // implicit cast here with a ClassCastException instead of reaching the null check.
            TextView errorText = ViewBindings.findChildViewById(rootView,id);
            if (errorText == null) {
                break missingId;
            }

            id = ResourceIds.id.examAttemptsUsed;
            TextView examAttemptsUsed = ViewBindings.findChildViewById(rootView,id);
            if (examAttemptsUsed == null) {
                break missingId;
            }

            id = ResourceIds.id.examDescription;
            TextView examDescription = ViewBindings.findChildViewById(rootView,id);
            if (examDescription == null) {
                break missingId;
            }

            id = ResourceIds.id.examInstructions;
            TextView examInstructions = ViewBindings.findChildViewById(rootView,id);
            if (examInstructions == null) {
                break missingId;
            }

            id = ResourceIds.id.examInstructionsLabel;
            TextView examInstructionsLabel = ViewBindings.findChildViewById(rootView,id);
            if (examInstructionsLabel == null) {
                break missingId;
            }

            id = ResourceIds.id.examMeta;
            TextView examMeta = ViewBindings.findChildViewById(rootView,id);
            if (examMeta == null) {
                break missingId;
            }

            id = ResourceIds.id.examName;
            TextView examName = ViewBindings.findChildViewById(rootView,id);
            if (examName == null) {
                break missingId;
            }

            id = ResourceIds.id.examStatusText;
            TextView examStatusText = ViewBindings.findChildViewById(rootView,id);
            if (examStatusText == null) {
                break missingId;
            }

            id = ResourceIds.id.loadingProgress;
            ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView,id);
            if (loadingProgress == null) {
                break missingId;
            }

            id = ResourceIds.id.startButton;
            Button startButton = ViewBindings.findChildViewById(rootView,id);
            if (startButton == null) {
                break missingId;
            }

            id = ResourceIds.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView,id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast requires the passed root to be a LinearLayout; any other root type throws
            // ClassCastException even when every child was found.
            return new ExamInfoBinding((LinearLayout) rootView, errorText, examAttemptsUsed,
                    examDescription, examInstructions, examInstructionsLabel, examMeta, examName,
                    examStatusText, loadingProgress, startButton, toolbar);
        }
        // getResourceName yields the package:type/name form of the ID for the message. An ID
        // unknown to the resources makes it throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
