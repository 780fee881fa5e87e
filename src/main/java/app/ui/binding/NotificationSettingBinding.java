/*
 * Binds an already inflated notification setting row: a LinearLayout root holding two TextViews
 * and a SwitchCompat. Only bind is offered, so the caller passes in the row view. bind finds the
 * three children by ID in turn and throws a NullPointerException naming the first missing ID
 * before any binding is built.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrabex.features.ResourceIds;

/**
 * Cache pour les vues d'un réglage de notification
 */
public final class NotificationSettingBinding implements ViewBinding {
    /**
     * The view passed to bind is cast to LinearLayout, so it must be the row's root, not its
     * parent.
     */
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView notifLabel;
    @NonNull
    public final TextView notifSubLabel;
    @NonNull
    public final SwitchCompat notifSwitch;

    private NotificationSettingBinding(@NonNull final LinearLayout root,
            @NonNull final TextView notifLabel, @NonNull final TextView notifSubLabel,
            @NonNull final SwitchCompat notifSwitch) {
        this.root = root;
        this.notifLabel = notifLabel;
        this.notifSubLabel = notifSubLabel;
        this.notifSwitch = notifSwitch;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static NotificationSettingBinding bind(@NonNull final View view) {
        int id = ResourceIds.id.notifLabel;
        final TextView notifLabel = ViewBindings.findChildViewById(view, id);
        if (notifLabel == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.notifSubLabel;
        final TextView notifSubLabel = ViewBindings.findChildViewById(view, id);
        if (notifSubLabel == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        // The switch must be a SwitchCompat or a subclass of it; a framework Switch under this ID
        // fails this assignment with ClassCastException.
        id = ResourceIds.id.notifSwitch;
        final SwitchCompat notifSwitch = ViewBindings.findChildViewById(view, id);
        if (notifSwitch == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        return new NotificationSettingBinding((LinearLayout) view, notifLabel, notifSubLabel,
                notifSwitch);
    }
}
