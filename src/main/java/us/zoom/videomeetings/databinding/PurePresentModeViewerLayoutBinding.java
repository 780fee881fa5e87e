/*
 * Binds a layout whose FrameLayout root holds one required FrameLayout container. inflate creates
 * the root without attaching it, adds it to the parent only when asked, and passes it to bind.
 * bind finds the container by ID and throws a NullPointerException naming that ID when it is
 * absent.
 */
package us.zoom.videomeetings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import us.zoom.videomeetings.R;

/**
 * Views of pure_present_mode_viewer_layout.xml: the container of the shared content's fragment.
 */
public final class PurePresentModeViewerLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout root;

    @NonNull
    public final FrameLayout container;

    private PurePresentModeViewerLayoutBinding(@NonNull FrameLayout root, @NonNull FrameLayout container) {
        this.root = root;
        this.container = container;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static PurePresentModeViewerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.pure_present_mode_viewer_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PurePresentModeViewerLayoutBinding bind(@NonNull View view) {
        int id = R.id.container;
        // The search covers only the root's descendants, so a root that itself carries the
        // container ID does not count.
        FrameLayout container = ViewBindings.findChildViewById(view, id);
        if (container == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // The root is cast only after the container has been found.
        return new PurePresentModeViewerLayoutBinding((FrameLayout) view, container);
    }
}
