/*
 * Caches a CardView root and eight children of a schedule session item: six TextViews, a Button
 * and one plain View. inflate creates the card, with the parent supplying layout parameters, adds
 * it to the parent only when asked, and passes it on to bind. bind looks up each child by ID in a
 * fixed order, stops with a NullPointerException naming the first missing ID, and builds the
 * binding only once all eight are found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrabex.features.ResourceIds;

/**
 * Cache pour les vues de item_schedule_session.xml
 */
public final class ScheduleSessionBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts the given view to CardView.
     */
    @NonNull
    private final CardView root;

    @NonNull
    public final TextView ampmText;
    @NonNull
    public final TextView badgeText;
    /**
     * Typed as plain View, so any widget may carry this ID in the layout; the field exposes only
     * View methods.
     */
    @NonNull
    public final View dividerView;
    @NonNull
    public final Button joinButton;
    @NonNull
    public final TextView metaText;
    @NonNull
    public final TextView recurrenceText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView titleText;

    /**
     * Private; only bind calls it, and only after every lookup has succeeded.
     */
    private ScheduleSessionBinding(@NonNull final CardView root, @NonNull final TextView ampmText,
            @NonNull final TextView badgeText, @NonNull final View dividerView,
            @NonNull final Button joinButton, @NonNull final TextView metaText,
            @NonNull final TextView recurrenceText, @NonNull final TextView timeText,
            @NonNull final TextView titleText) {
        this.root = root;
        this.ampmText = ampmText;
        this.badgeText = badgeText;
        this.dividerView = dividerView;
        this.joinButton = joinButton;
        this.metaText = metaText;
        this.recurrenceText = recurrenceText;
        this.timeText = timeText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return root;
    }

    @NonNull
    public static ScheduleSessionBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // attachToRoot is false so that bind receives the card itself; attaching through the
        // inflater would return the parent.
        final View root = inflater.inflate(ResourceIds.layout.item_schedule_session, parent, false);
        // A true flag needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScheduleSessionBinding bind(@NonNull final View view) {
        int id = ResourceIds.id.ampmText;
        final TextView ampmText = ViewBindings.findChildViewById(view, id);
        if (ampmText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.badgeText;
        final TextView badgeText = ViewBindings.findChildViewById(view, id);
        if (badgeText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        // No cast narrower than View applies here, so this lookup fails only when the ID is
        // absent, never because of the view's class.
        id = ResourceIds.id.dividerView;
        final View dividerView = ViewBindings.findChildViewById(view, id);
        if (dividerView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.joinButton;
        final Button joinButton = ViewBindings.findChildViewById(view, id);
        if (joinButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.metaText;
        final TextView metaText = ViewBindings.findChildViewById(view, id);
        if (metaText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.recurrenceText;
        final TextView recurrenceText = ViewBindings.findChildViewById(view, id);
        if (recurrenceText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.timeText;
        final TextView timeText = ViewBindings.findChildViewById(view, id);
        if (timeText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        // titleText is the last lookup; reaching the constructor means all eight IDs resolved.
        id = ResourceIds.id.titleText;
        final TextView titleText = ViewBindings.findChildViewById(view, id);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        // Six TextView arguments sit side by side, so their order against the constructor's
        // parameters decides which field points to which view; a swap would still compile.
        return new ScheduleSessionBinding((CardView) view, ampmText, badgeText, dividerView,
                joinButton, metaText, recurrenceText, timeText, titleText);
    }
}
