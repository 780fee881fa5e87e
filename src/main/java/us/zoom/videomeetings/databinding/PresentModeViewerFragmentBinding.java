/*
 * Binds a layout that has only its FrameLayout root, so no child lookup is done. There is no bind
 * method: inflate casts the inflated root directly and builds the binding from it.
 */
package us.zoom.videomeetings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import us.zoom.videomeetings.R;

/**
 * Views of present_mode_viewer_fragment.xml: the present-mode viewer's root.
 */
public final class PresentModeViewerFragmentBinding implements ViewBinding {
    @NonNull
    private final FrameLayout root;

    private PresentModeViewerFragmentBinding(@NonNull FrameLayout root) {
        this.root = root;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static PresentModeViewerFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.present_mode_viewer_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Fails with ClassCastException if the layout root is not a FrameLayout. By then the root
        // may already have been added to the parent.
        return new PresentModeViewerFragmentBinding((FrameLayout) root);
    }
}
