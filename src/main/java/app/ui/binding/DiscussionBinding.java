/*
 * Binds one discussion entry, from item_discussion, to eight required views: a comment's author
 * initial, author name, date and text, then a reply's author, container, date and text. inflate
 * creates the entry and calls bind. bind resolves the ids in that order and throws at the first
 * one missing. The reply views are required like the comment views, so bind fails if any of them
 * is absent from the layout.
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

public final class DiscussionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView authorInitial;

    @NonNull
    public final TextView authorName;

    @NonNull
    public final TextView commentDate;

    @NonNull
    public final TextView commentText;

    @NonNull
    public final TextView replyAuthor;

    /**
     * The only field that is not a TextView; it holds the LinearLayout found by the replyContainer
     * id.
     */
    @NonNull
    public final LinearLayout replyContainer;

    @NonNull
    public final TextView replyDate;

    @NonNull
    public final TextView replyText;

    /**
     * Private, so every instance comes from bind with all eight views already found.
     */
    private DiscussionBinding(@NonNull LinearLayout rootView, @NonNull TextView authorInitial,
            @NonNull TextView authorName, @NonNull TextView commentDate, @NonNull TextView commentText,
            @NonNull TextView replyAuthor, @NonNull LinearLayout replyContainer,
            @NonNull TextView replyDate, @NonNull TextView replyText) {
        this.rootView = rootView;
        this.authorInitial = authorInitial;
        this.authorName = authorName;
        this.commentDate = commentDate;
        this.commentText = commentText;
        this.replyAuthor = replyAuthor;
        this.replyContainer = replyContainer;
        this.replyDate = replyDate;
        this.replyText = replyText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DiscussionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; attaching is deferred so that the returned view
        // is the entry itself.
        View root = inflater.inflate(ResourceIds.layout.item_discussion, parent, false);
        // attachToParent set to true requires a non-null parent, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DiscussionBinding bind(@NonNull View rootView) {
        // Holds the current lookup's id, so on failure it names the first view that was not found.
        int id;
        id = ResourceIds.id.authorInitial;
        TextView authorInitial = ViewBindings.findChildViewById(rootView, id);
        if (authorInitial != null) {
            id = ResourceIds.id.authorName;
            TextView authorName = ViewBindings.findChildViewById(rootView, id);
            if (authorName != null) {
                id = ResourceIds.id.commentDate;
                TextView commentDate = ViewBindings.findChildViewById(rootView, id);
                if (commentDate != null) {
                    id = ResourceIds.id.commentText;
                    TextView commentText = ViewBindings.findChildViewById(rootView, id);
                    if (commentText != null) {
                        // Reply lookups run only after all four comment views are found. A layout
                        // missing both a comment view and a reply view therefore reports the
                        // comment view.
                        id = ResourceIds.id.replyAuthor;
                        TextView replyAuthor = ViewBindings.findChildViewById(rootView, id);
                        if (replyAuthor != null) {
                            id = ResourceIds.id.replyContainer;
                            LinearLayout replyContainer = ViewBindings.findChildViewById(rootView, id);
                            if (replyContainer != null) {
                                id = ResourceIds.id.replyDate;
                                TextView replyDate = ViewBindings.findChildViewById(rootView, id);
                                if (replyDate != null) {
                                    id = ResourceIds.id.replyText;
                                    TextView replyText = ViewBindings.findChildViewById(rootView, id);
                                    if (replyText != null) {
                                        // The root must be a LinearLayout, or this cast throws
                                        // ClassCastException after all eight lookups succeed.
                                        return new DiscussionBinding((LinearLayout) rootView, authorInitial,
                                                authorName, commentDate, commentText, replyAuthor,
                                                replyContainer, replyDate, replyText);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if replyDate is missing, id holds ResourceIds.id.replyDate, and the message
        // ends with that id's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
