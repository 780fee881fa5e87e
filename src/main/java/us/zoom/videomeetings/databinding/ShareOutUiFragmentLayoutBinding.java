/*
 * Binds the share-out fragment layout, a ConstraintLayout root with a FrameLayout container and an
 * image button. The one-argument inflate passes no parent and never attaches. The three-argument
 * inflate inflates without attaching, adds the root on request, and calls bind. bind requires both
 * children and throws a NullPointerException naming the first missing ID.
 */
package us.zoom.videomeetings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import us.zoom.videomeetings.R;

/**
 * Views of share_out_ui_fragment_layout.xml: the container of the shared-out content and the flashlight button over it.
 */
public final class ShareOutUiFragmentLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final FrameLayout shareOutUiContainer;
    @NonNull
    public final ImageButton flashLightButton;

    private ShareOutUiFragmentLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout shareOutUiContainer, @NonNull ImageButton flashLightButton) {
        this.rootView = rootView;
        this.shareOutUiContainer = shareOutUiContainer;
        this.flashLightButton = flashLightButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShareOutUiFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's XML layout parameters are not resolved against any
        // parent. Whoever adds the view later must supply them.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShareOutUiFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.share_out_ui_fragment_layout, parent, false);
        if (attachToParent) {
            // This needs a non-null parent. The one-argument overload never reaches this line.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShareOutUiFragmentLayoutBinding bind(@NonNull View rootView) {
        int id = R.id.shareOutUiContainer;
        FrameLayout shareOutUiContainer = ViewBindings.findChildViewById(rootView, id);
        if (shareOutUiContainer == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.flashLightButton;
        ImageButton flashLightButton = ViewBindings.findChildViewById(rootView, id);
        if (flashLightButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        // The cast happens after both children are found, so a missing child is reported before a
        // wrong root type.
        return new ShareOutUiFragmentLayoutBinding((ConstraintLayout) rootView, shareOutUiContainer, flashLightButton);
    }
}
