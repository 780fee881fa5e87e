/*
 * Binds one dashboard activity row, from item_dashboard_activity, to its two text views. inflate
 * builds the row and calls bind. bind resolves both ids in order and throws, naming the first one
 * that is absent.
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

public final class DashboardActivityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView activityText;

    @NonNull
    public final TextView timeLabel;

    private DashboardActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView activityText,
            @NonNull TextView timeLabel) {
        this.rootView = rootView;
        this.activityText = activityText;
        this.timeLabel = timeLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DashboardActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; attaching is done by hand below, so the returned
        // root is the row itself.
        View root = inflater.inflate(ResourceIds.layout.item_dashboard_activity, parent, false);
        // A true attachToParent requires a non-null parent, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DashboardActivityBinding bind(@NonNull View rootView) {
        int id;
        id = ResourceIds.id.activityText;
        TextView activityText = ViewBindings.findChildViewById(rootView, id);
        if (activityText != null) {
            // The field is timeLabel but the id is timeLabelText, so a missing view is reported as
            // timeLabelText.
            id = ResourceIds.id.timeLabelText;
            TextView timeLabel = ViewBindings.findChildViewById(rootView, id);
            if (timeLabel != null) {
                return new DashboardActivityBinding((LinearLayout) rootView, activityText, timeLabel);
            }
        }
        // Reached when either lookup fails; id still holds the id that failed, for example
        // activityText when the first lookup returns null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
