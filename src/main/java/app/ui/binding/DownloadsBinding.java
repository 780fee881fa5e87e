/*
 * Gives typed access to the downloads screen's list, empty-state text and toolbar. inflate builds
 * the tree from the activity_downloads layout and bind resolves the three views by id, throwing
 * with the first missing id's name if any is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrabex.features.ResourceIds;

public final class DownloadsBinding implements ViewBinding {
    /**
     * bind casts the root to LinearLayout after the lookups, so another top element fails with
     * ClassCastException.
     */
    private final LinearLayout root;

    /**
     * Filled from the downloadsRecyclerView id, so the field name and the layout id differ.
     */
    public final RecyclerView downloadsList;

    public final TextView emptyText;

    public final Toolbar toolbar;

    private DownloadsBinding(LinearLayout root, RecyclerView downloadsList, TextView emptyText,
            Toolbar toolbar) {
        this.root = root;
        this.downloadsList = downloadsList;
        this.emptyText = emptyText;
        this.toolbar = toolbar;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static DownloadsBinding inflate(LayoutInflater inflater) {
        // A null parent leaves the root without params from a container until it is added to one.
        return inflate(inflater, null, false);
    }

    public static DownloadsBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // parent only supplies layout params; a true attachToParent also needs a non-null parent
        // for the addView below.
        View root = inflater.inflate(ResourceIds.layout.activity_downloads, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DownloadsBinding bind(View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = ResourceIds.id.downloadsRecyclerView;
            RecyclerView downloadsList = ViewBindings.findChildViewById(rootView, id);
            if (downloadsList == null) {
                break missingId;
            }

            id = ResourceIds.id.emptyText;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            id = ResourceIds.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Only reached when all three lookups succeeded.
            return new DownloadsBinding((LinearLayout) rootView, downloadsList, emptyText, toolbar);
        }
        // With the recycler view missing, the first check breaks and the message names
        // downloadsRecyclerView without the later two being tried.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
