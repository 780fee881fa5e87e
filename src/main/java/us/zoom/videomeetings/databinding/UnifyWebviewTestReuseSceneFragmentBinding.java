/*
 * Binds a layout whose LinearLayout root holds a description text and a FrameLayout that receives
 * a web view. inflate creates the root without attaching it, adds it to the parent only when
 * asked, and calls bind. bind finds the description and then the container by ID, throws a
 * NullPointerException naming the first missing one, and casts the root last.
 */
package us.zoom.videomeetings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import us.zoom.videomeetings.R;

/**
 * Views of unify_webview_test_reuse_scene_fragment.xml: the description line and the web view container.
 */
public final class UnifyWebviewTestReuseSceneFragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView description;
    @NonNull
    public final FrameLayout webviewContainer;

    private UnifyWebviewTestReuseSceneFragmentBinding(@NonNull LinearLayout root, @NonNull TextView description,
            @NonNull FrameLayout webviewContainer) {
        this.root = root;
        this.description = description;
        this.webviewContainer = webviewContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static UnifyWebviewTestReuseSceneFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters here. When attachToParent is true it must be
        // non-null, because the addView call below uses it.
        View root = inflater.inflate(R.layout.unify_webview_test_reuse_scene_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UnifyWebviewTestReuseSceneFragmentBinding bind(@NonNull View view) {
        int id = R.id.description;
        TextView description = ViewBindings.findChildViewById(view, id);
        if (description == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // If the description is present but the container is absent, id now holds
        // webview_container and the message names it.
        id = R.id.webview_container;
        FrameLayout webviewContainer = ViewBindings.findChildViewById(view, id);
        if (webviewContainer == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        return new UnifyWebviewTestReuseSceneFragmentBinding((LinearLayout) view, description, webviewContainer);
    }
}
