/*
 * Gives typed access to the seven views of the discussion screen. Both inflate methods create the
 * tree from the activity_discussion layout and hand its root to bind. bind checks the views in a
 * fixed order and either returns a binding with every field set or throws with the resource name
 * of the first missing id. The binding adds no behaviour; it only keeps the references for the
 * screen code to use.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrabex.features.ResourceIds;

public final class DiscussionActivityBinding implements ViewBinding {
    /**
     * bind casts the root to LinearLayout only after all seven lookups pass, so a different top
     * element fails there with ClassCastException.
     */
    private final LinearLayout root;

    public final TextView charCounter;

    public final EditText commentInput;

    public final RecyclerView discussionList;

    public final TextView emptyText;

    /**
     * The loadingProgress id is also looked up by the course detail and exam bindings; each lookup
     * searches only under its own rootView, so the same id name in another tree is never picked up
     * here.
     */
    public final ProgressBar loadingProgress;

    public final Button postButton;

    public final Toolbar toolbar;

    private DiscussionActivityBinding(LinearLayout root, TextView charCounter, EditText commentInput,
            RecyclerView discussionList, TextView emptyText, ProgressBar loadingProgress,
            Button postButton, Toolbar toolbar) {
        this.root = root;
        this.charCounter = charCounter;
        this.commentInput = commentInput;
        this.discussionList = discussionList;
        this.emptyText = emptyText;
        this.loadingProgress = loadingProgress;
        this.postButton = postButton;
        this.toolbar = toolbar;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static DiscussionActivityBinding inflate(LayoutInflater inflater) {
        // A null parent means the root's layout width and height attributes are not turned into
        // params until the view is added to a container.
        return inflate(inflater, null, false);
    }

    public static DiscussionActivityBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches; attaching happens below, so a true attachToParent with a
        // null parent throws at addView.
        View root = inflater.inflate(ResourceIds.layout.activity_discussion, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DiscussionActivityBinding bind(View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        // A break from any check jumps past the return to the error path; only a run in which all
        // seven lookups succeed reaches the constructor.
        missingId: {
            id = ResourceIds.id.charCounter;
            TextView charCounter = ViewBindings.findChildViewById(rootView, id);
            if (charCounter == null) {
                break missingId;
            }

            id = ResourceIds.id.commentInput;
            EditText commentInput = ViewBindings.findChildViewById(rootView, id);
            if (commentInput == null) {
                break missingId;
            }

            id = ResourceIds.id.discussionList;
            RecyclerView discussionList = ViewBindings.findChildViewById(rootView, id);
            if (discussionList == null) {
                break missingId;
            }

            id = ResourceIds.id.emptyText;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            id = ResourceIds.id.loadingProgress;
            ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
            if (loadingProgress == null) {
                break missingId;
            }

            id = ResourceIds.id.postButton;
            Button postButton = ViewBindings.findChildViewById(rootView, id);
            if (postButton == null) {
                break missingId;
            }

            id = ResourceIds.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // At this point every argument is non-null, so callers can use all seven fields
            // without null checks.
            return new DiscussionActivityBinding((LinearLayout) rootView, charCounter, commentInput,
                    discussionList, emptyText, loadingProgress, postButton, toolbar);
        }
        // Builds the message from the resource name of the missing id; if charCounter and
        // postButton were both absent, charCounter is reported, since its check runs first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
