/*
 * Gives typed access to the views of the course detail screen, so callers do not repeat id
 * lookups. Either inflate method builds the view tree from the activity_course_detail layout and
 * passes its root to bind. bind looks up all thirteen child views by id and builds the binding
 * only when every one is found; otherwise it throws, naming the first id that was missing. The
 * instance holds only final view references, which point into the single tree that bind was given.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.garrabex.features.ResourceIds;

public final class CourseDetailBinding implements ViewBinding {
    /**
     * bind casts the view it is given to LinearLayout only after every lookup succeeds, so a
     * layout whose top element is another type fails with ClassCastException rather than with a
     * missing-id message.
     */
    private final LinearLayout root;

    public final Button certificateButton;

    /**
     * Filled from the contentFilterButton id, not an id matching the field name, so renaming the
     * id in the layout means changing the lookup in bind as well.
     */
    public final MaterialButton filterButton;

    public final TextView heading;

    public final EditText searchInput;

    public final TextView summary;

    /**
     * Filled from the contentsRecyclerView id, so the field and id names differ here too.
     */
    public final RecyclerView contentsList;

    public final WebView description;

    public final TextView meta;

    public final TextView title;

    public final ProgressBar loadingProgress;

    /**
     * Filled from the noContentMatchText id.
     */
    public final TextView noContentText;

    public final ImageView thumbnail;

    public final Toolbar toolbar;

    private CourseDetailBinding(LinearLayout root, Button certificateButton,
            MaterialButton filterButton, TextView heading, EditText searchInput, TextView summary,
            RecyclerView contentsList, WebView description, TextView meta, TextView title,
            ProgressBar loadingProgress, TextView noContentText, ImageView thumbnail,
            Toolbar toolbar) {
        this.root = root;
        this.certificateButton = certificateButton;
        this.filterButton = filterButton;
        this.heading = heading;
        this.searchInput = searchInput;
        this.summary = summary;
        this.contentsList = contentsList;
        this.description = description;
        this.meta = meta;
        this.title = title;
        this.loadingProgress = loadingProgress;
        this.noContentText = noContentText;
        this.thumbnail = thumbnail;
        this.toolbar = toolbar;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static CourseDetailBinding inflate(LayoutInflater inflater) {
        // With a null parent the inflater has no container to build layout params from, so the
        // root's own layout width and height attributes are dropped until the view is added
        // somewhere.
        return inflate(inflater, null, false);
    }

    public static CourseDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflation always passes false for attach and adds the view below instead; parent is
        // still passed so the inflater can turn the root's layout attributes into params. A true
        // attachToParent with a null parent fails at addView.
        View root = inflater.inflate(ResourceIds.layout.activity_course_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CourseDetailBinding bind(View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        // Labeled block: any break skips the return and falls through to the single error path
        // below, so all thirteen checks share one exit.
        missingId: {
            id = ResourceIds.id.certificateButton;
            Button certificateButton = ViewBindings.findChildViewById(rootView, id);
            if (certificateButton == null) {
                break missingId;
            }

            id = ResourceIds.id.contentFilterButton;
            MaterialButton filterButton = ViewBindings.findChildViewById(rootView, id);
            if (filterButton == null) {
                break missingId;
            }

            id = ResourceIds.id.contentHeading;
            TextView heading = ViewBindings.findChildViewById(rootView, id);
            if (heading == null) {
                break missingId;
            }

            id = ResourceIds.id.contentSearchInput;
            EditText searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) {
                break missingId;
            }

            id = ResourceIds.id.contentSummary;
            TextView summary = ViewBindings.findChildViewById(rootView, id);
            if (summary == null) {
                break missingId;
            }

            id = ResourceIds.id.contentsRecyclerView;
            RecyclerView contentsList = ViewBindings.findChildViewById(rootView, id);
            if (contentsList == null) {
                break missingId;
            }

            id = ResourceIds.id.courseDescription;
            WebView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = ResourceIds.id.courseMeta;
            TextView meta = ViewBindings.findChildViewById(rootView, id);
            if (meta == null) {
                break missingId;
            }

            id = ResourceIds.id.courseTitle;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = ResourceIds.id.loadingProgress;
            ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
            if (loadingProgress == null) {
                break missingId;
            }

            id = ResourceIds.id.noContentMatchText;
            TextView noContentText = ViewBindings.findChildViewById(rootView, id);
            if (noContentText == null) {
                break missingId;
            }

            id = ResourceIds.id.thumbnail;
            ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
            if (thumbnail == null) {
                break missingId;
            }

            id = ResourceIds.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups returned non-null, so no field of a built
            // binding is null.
            return new CourseDetailBinding((LinearLayout) rootView, certificateButton, filterButton,
                    heading, searchInput, summary, contentsList, description, meta, title,
                    loadingProgress, noContentText, thumbnail, toolbar);
        }
        // Turns the numeric id into its resource name in package:type/entry form for the message.
        // Checks run in the order above, so if both the courseMeta and thumbnail views are
        // missing, only courseMeta is reported, because its check breaks first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
