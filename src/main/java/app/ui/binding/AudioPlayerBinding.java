/*
 * Holds direct references to the root LinearLayout of the audio player layout and eight child
 * views, so they are looked up once instead of on every use. Both inflate methods end in bind.
 * bind searches for each child by resource ID, fails fast with a NullPointerException naming the
 * first ID it cannot find, and only then builds the object through the private constructor. Once
 * built, every field is final and non-null, so callers can use the views without null checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrabex.features.ResourceIds;

/**
 * Cache pour les vues de activity_audio_player.xml
 */
public final class AudioPlayerBinding implements ViewBinding {
    /**
     * Root of the inflated layout, returned by getRoot; bind casts the given view to LinearLayout,
     * so binding a view of another type throws ClassCastException.
     */
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView currentTimeText;
    @NonNull
    public final TextView errorText;
    @NonNull
    public final ProgressBar loadingProgress;
    @NonNull
    public final Button playPauseButton;
    @NonNull
    public final SeekBar seekBar;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView totalTimeText;

    /**
     * Private so that instances come only from bind, which has already confirmed that every
     * argument was found in the layout.
     */
    private AudioPlayerBinding(@NonNull final LinearLayout root,
            @NonNull final TextView currentTimeText, @NonNull final TextView errorText,
            @NonNull final ProgressBar loadingProgress, @NonNull final Button playPauseButton,
            @NonNull final SeekBar seekBar, @NonNull final TextView titleText,
            @NonNull final Toolbar toolbar, @NonNull final TextView totalTimeText) {
        this.root = root;
        this.currentTimeText = currentTimeText;
        this.errorText = errorText;
        this.loadingProgress = loadingProgress;
        this.playPauseButton = playPauseButton;
        this.seekBar = seekBar;
        this.titleText = titleText;
        this.toolbar = toolbar;
        this.totalTimeText = totalTimeText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent and without attaching, so the result is a detached view that the
     * caller must place itself; with no parent, the root's layout attributes are not turned into
     * layout parameters.
     */
    @NonNull
    public static AudioPlayerBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AudioPlayerBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Passes false to the inflater even when attaching, so the parent only supplies layout
        // parameters; the view is added separately below, which lets bind receive the layout root
        // instead of the parent that the inflater returns when it attaches.
        final View root = inflater.inflate(ResourceIds.layout.activity_audio_player, parent, false);
        // When attachToParent is true the parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AudioPlayerBinding bind(@NonNull final View view) {
        // The same id variable is reused for each lookup so that, on failure, the message resolves
        // exactly the ID that was not found to its resource name.
        int id = ResourceIds.id.currentTimeText;
        final TextView currentTimeText = ViewBindings.findChildViewById(view, id);
        if (currentTimeText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.errorText;
        final TextView errorText = ViewBindings.findChildViewById(view, id);
        if (errorText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.loadingProgress;
        final ProgressBar loadingProgress = ViewBindings.findChildViewById(view, id);
        if (loadingProgress == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.playPauseButton;
        final Button playPauseButton = ViewBindings.findChildViewById(view, id);
        if (playPauseButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.seekBar;
        final SeekBar seekBar = ViewBindings.findChildViewById(view, id);
        if (seekBar == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.titleText;
        final TextView titleText = ViewBindings.findChildViewById(view, id);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.toolbar;
        final Toolbar toolbar = ViewBindings.findChildViewById(view, id);
        if (toolbar == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.totalTimeText;
        final TextView totalTimeText = ViewBindings.findChildViewById(view, id);
        if (totalTimeText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        // The cast runs only after all eight lookups succeed, so a missing view is reported before
        // a wrong root type.
        return new AudioPlayerBinding((LinearLayout) view, currentTimeText, errorText,
                loadingProgress, playPauseButton, seekBar, titleText, toolbar, totalTimeText);
    }
}
