/*
 * Wraps one inflated log-entry row: inflate builds the row from its layout and hands it to bind.
 * bind looks up the icon and the two text views by id and stores them, with the row's LinearLayout
 * root, in a holder whose fields never change. If any id is absent, bind throws instead of
 * returning a partly filled object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import com.garrabex.features.ResourceIds;

/** ViewBinding for {@code item_activity_log_entry.xml}. */
public final class ActivityLogEntryBinding implements ViewBinding {
    private final LinearLayout root;

    public final ImageView activityIcon;

    public final TextView activitySubtitle;

    public final TextView activityTitle;

    private ActivityLogEntryBinding(
        LinearLayout rootView,
        ImageView activityIcon,
        TextView activitySubtitle,
        TextView activityTitle
    ) {
        this.root = rootView;
        this.activityIcon = activityIcon;
        this.activitySubtitle = activitySubtitle;
        this.activityTitle = activityTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityLogEntryBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false returns the row itself rather than the parent. The optional
        // addView then attaches it, so a null parent with attachToParent true fails at addView.
        View root = inflater.inflate(ResourceIds.layout.item_activity_log_entry, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityLogEntryBinding bind(View rootView) {
        int id;
        // Each step stores the id before its lookup, so after a break id still names the view that
        // was not found. Lookups run icon, subtitle, title, and only the first missing one in that
        // order is reported.
        missingId: {
            id = ResourceIds.id.activityIcon;
            ImageView activityIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (activityIcon == null) {
                break missingId;
            }

            id = ResourceIds.id.activitySubtitle;
            TextView activitySubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (activitySubtitle == null) {
                break missingId;
            }

            id = ResourceIds.id.activityTitle;
            TextView activityTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (activityTitle == null) {
                break missingId;
            }

            return new ActivityLogEntryBinding((LinearLayout) rootView, activityIcon,
                activitySubtitle, activityTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
