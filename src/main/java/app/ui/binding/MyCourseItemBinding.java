/*
 * Caches a CardView root and eleven child views of a course item layout: two buttons, an image, a
 * progress bar and seven TextViews. Callers can then set text, images, progress and click handlers
 * without searching the hierarchy each time. inflate creates the card, using the parent only for
 * layout parameters, adds it if asked, and delegates to bind. bind resolves the children one by
 * one in a fixed order, throws a NullPointerException with the resource name of the first one not
 * found, and builds the binding only when all eleven are present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrabex.features.ResourceIds;

/**
 * Cache pour les vues de item_my_course.xml
 */
public final class MyCourseItemBinding implements ViewBinding {
    /**
     * The card returned by getRoot; bind casts the given view to CardView, so binding a view of
     * another type throws ClassCastException after all lookups pass.
     */
    @NonNull
    private final CardView root;

    /**
     * Both button fields are typed as Button, so a layout that puts a non-Button view under either
     * ID fails at the lookup's assignment with ClassCastException rather than with the
     * missing-view message.
     */
    @NonNull
    public final Button activateButton;
    @NonNull
    public final ImageView banner;
    @NonNull
    public final TextView bannerTitleText;
    @NonNull
    public final Button certificateButton;
    @NonNull
    public final TextView lifetimeText;
    @NonNull
    public final TextView modulesMetaText;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView progressLabel;
    @NonNull
    public final TextView statusBadge;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView videosMetaText;

    /**
     * Private; bind is the only path that creates an instance, so no field is ever null.
     */
    private MyCourseItemBinding(@NonNull final CardView root,
            @NonNull final Button activateButton, @NonNull final ImageView banner,
            @NonNull final TextView bannerTitleText, @NonNull final Button certificateButton,
            @NonNull final TextView lifetimeText, @NonNull final TextView modulesMetaText,
            @NonNull final ProgressBar progressBar, @NonNull final TextView progressLabel,
            @NonNull final TextView statusBadge, @NonNull final TextView title,
            @NonNull final TextView videosMetaText) {
        this.root = root;
        this.activateButton = activateButton;
        this.banner = banner;
        this.bannerTitleText = bannerTitleText;
        this.certificateButton = certificateButton;
        this.lifetimeText = lifetimeText;
        this.modulesMetaText = modulesMetaText;
        this.progressBar = progressBar;
        this.progressLabel = progressLabel;
        this.statusBadge = statusBadge;
        this.title = title;
        this.videosMetaText = videosMetaText;
    }

    /**
     * Returns the same card that was passed to bind, typed as CardView through the covariant
     * override of ViewBinding.getRoot.
     */
    @Override
    @NonNull
    public CardView getRoot() {
        return root;
    }

    /**
     * Requires a non-null parent when attachToParent is true, because addView is then called on it
     * directly.
     */
    @NonNull
    public static MyCourseItemBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Inflating with attachToRoot false keeps the return value as the card itself; attaching
        // through the inflater would return the parent, and bind would then search the wrong view.
        final View root = inflater.inflate(ResourceIds.layout.item_my_course, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MyCourseItemBinding bind(@NonNull final View view) {
        // Each step stores the ID in id before the lookup, so the failure message resolves that
        // same ID to its resource name.
        int id = ResourceIds.id.activateButton;
        final Button activateButton = ViewBindings.findChildViewById(view, id);
        if (activateButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.banner;
        final ImageView banner = ViewBindings.findChildViewById(view, id);
        if (banner == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.bannerTitleText;
        final TextView bannerTitleText = ViewBindings.findChildViewById(view, id);
        if (bannerTitleText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.certificateButton;
        final Button certificateButton = ViewBindings.findChildViewById(view, id);
        if (certificateButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.lifetimeText;
        final TextView lifetimeText = ViewBindings.findChildViewById(view, id);
        if (lifetimeText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.modulesMetaText;
        final TextView modulesMetaText = ViewBindings.findChildViewById(view, id);
        if (modulesMetaText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.progressBar;
        final ProgressBar progressBar = ViewBindings.findChildViewById(view, id);
        if (progressBar == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.progressLabel;
        final TextView progressLabel = ViewBindings.findChildViewById(view, id);
        if (progressLabel == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.statusBadge;
        final TextView statusBadge = ViewBindings.findChildViewById(view, id);
        if (statusBadge == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.title;
        final TextView title = ViewBindings.findChildViewById(view, id);
        if (title == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        // This is the last lookup; reaching the constructor below means every one of the eleven
        // IDs resolved.
        id = ResourceIds.id.videosMetaText;
        final TextView videosMetaText = ViewBindings.findChildViewById(view, id);
        if (videosMetaText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        // The arguments follow the constructor's parameter order. Several adjacent parameters
        // share the TextView type, so swapping two of them would compile but wire the wrong views.
        return new MyCourseItemBinding((CardView) view, activateButton, banner, bannerTitleText,
                certificateButton, lifetimeText, modulesMetaText, progressBar, progressLabel,
                statusBadge, title, videosMetaText);
    }
}
