/*
 * Caches the root LinearLayout of the exam result header layout together with six TextViews.
 * inflate creates the view, using the parent for layout parameters, optionally adds it, and hands
 * it to bind. bind resolves each child by ID in a fixed order and throws on the first one that is
 * absent, so a built binding always has all six views.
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

/**
 * Cache pour les vues de item_exam_result_header.xml
 */
public final class ExamResultHeaderBinding implements ViewBinding {
    /**
     * Layout root returned by getRoot; bind requires the passed view to be a LinearLayout and
     * casts it without checking.
     */
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView correctText;
    @NonNull
    public final TextView percentageText;
    @NonNull
    public final TextView resultTitle;
    @NonNull
    public final TextView scoreText;
    @NonNull
    public final TextView skippedText;
    @NonNull
    public final TextView wrongText;

    /**
     * Reachable only through bind, so a constructed instance always has all six text views
     * present.
     */
    private ExamResultHeaderBinding(@NonNull final LinearLayout root,
            @NonNull final TextView correctText, @NonNull final TextView percentageText,
            @NonNull final TextView resultTitle, @NonNull final TextView scoreText,
            @NonNull final TextView skippedText, @NonNull final TextView wrongText) {
        this.root = root;
        this.correctText = correctText;
        this.percentageText = percentageText;
        this.resultTitle = resultTitle;
        this.scoreText = scoreText;
        this.skippedText = skippedText;
        this.wrongText = wrongText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * There is no form with default arguments; the caller chooses attachToParent, and passing true
     * requires a non-null parent because addView is called on it.
     */
    @NonNull
    public static ExamResultHeaderBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // attachToRoot is always false here, so the returned View is the layout root itself; the
        // addView call below does the attaching instead.
        final View root = inflater.inflate(ResourceIds.layout.item_exam_result_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExamResultHeaderBinding bind(@NonNull final View view) {
        // Lookups run in this fixed order. When several views are missing, only the first one in
        // this order is reported, because each failure throws at once.
        int id = ResourceIds.id.correctText;
        final TextView correctText = ViewBindings.findChildViewById(view, id);
        if (correctText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.percentageText;
        final TextView percentageText = ViewBindings.findChildViewById(view, id);
        if (percentageText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.resultTitle;
        final TextView resultTitle = ViewBindings.findChildViewById(view, id);
        if (resultTitle == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.scoreText;
        final TextView scoreText = ViewBindings.findChildViewById(view, id);
        if (scoreText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.skippedText;
        final TextView skippedText = ViewBindings.findChildViewById(view, id);
        if (skippedText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.wrongText;
        final TextView wrongText = ViewBindings.findChildViewById(view, id);
        if (wrongText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        // All six references are non-null at this point, matching the @NonNull parameters of the
        // constructor.
        return new ExamResultHeaderBinding((LinearLayout) view, correctText, percentageText,
                resultTitle, scoreText, skippedText, wrongText);
    }
}
