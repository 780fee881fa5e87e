/*
 * Binds a layout that is only a FrameLayout root, with no child lookups. The one-argument inflate
 * uses no parent and never attaches. The other inflate optionally adds the root to the parent and
 * passes it to bind, whose single cast is the only check made on the view.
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
 * Views of share_out_ui_fragment_wrapper_layout.xml: the frame that holds the share-out fragment.
 */
public final class ShareOutUiFragmentWrapperLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private ShareOutUiFragmentWrapperLayoutBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShareOutUiFragmentWrapperLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShareOutUiFragmentWrapperLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.share_out_ui_fragment_wrapper_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShareOutUiFragmentWrapperLayoutBinding bind(@NonNull View rootView) {
        // A view that is not a FrameLayout fails with ClassCastException. This method cannot raise
        // a missing-view NullPointerException.
        return new ShareOutUiFragmentWrapperLayoutBinding((FrameLayout) rootView);
    }
}
