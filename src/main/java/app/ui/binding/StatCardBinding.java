/*
 * Binds an existing stat card, whose root must be a CardView, to a label, an icon, a trend text
 * and a value text. Unlike the other bindings here, it has bind but no inflate, so the caller must
 * already hold the card's root view. bind resolves the four ids in order and throws, naming the
 * first one missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrabex.features.ResourceIds;

public final class StatCardBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final TextView label;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView trend;

    @NonNull
    public final TextView value;

    private StatCardBinding(@NonNull CardView rootView, @NonNull TextView label,
            @NonNull ImageView icon, @NonNull TextView trend, @NonNull TextView value) {
        this.rootView = rootView;
        this.label = label;
        this.icon = icon;
        this.trend = trend;
        this.value = value;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static StatCardBinding bind(@NonNull View rootView) {
        int id;
        id = ResourceIds.id.labelText;
        TextView label = ViewBindings.findChildViewById(rootView, id);
        if (label != null) {
            // icon is found by statIcon, and the text fields by their names plus Text, so error
            // messages name those ids.
            id = ResourceIds.id.statIcon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon != null) {
                id = ResourceIds.id.trendText;
                TextView trend = ViewBindings.findChildViewById(rootView, id);
                if (trend != null) {
                    id = ResourceIds.id.valueText;
                    TextView value = ViewBindings.findChildViewById(rootView, id);
                    if (value != null) {
                        // The root must be a CardView, or this cast throws ClassCastException even
                        // though all four children were found.
                        return new StatCardBinding((CardView) rootView, label, icon, trend, value);
                    }
                }
            }
        }
        // For example, if trendText is absent, id still holds it, and the message ends with that
        // id's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
