/*
 * Binds the sign-in activity layout's root LinearLayout and its back button; inflate creates the
 * views, and bind checks for the button and stores it.
 */
package us.zoom.videomeetings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import us.zoom.videomeetings.R;

/**
 * Views of zm_auth_activity.xml: the back button above the sign-in screens' container.
 */
public final class ZmAuthActivityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final Button btnBack;

    private ZmAuthActivityBinding(@NonNull LinearLayout root, @NonNull Button btnBack) {
        this.root = root;
        this.btnBack = btnBack;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ZmAuthActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds a detached tree: with no parent the root gets no layout params from a container
        // and is added nowhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ZmAuthActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout's root; addView then attaches
        // it on request, which throws NullPointerException if parent is null.
        View root = inflater.inflate(R.layout.zm_auth_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ZmAuthActivityBinding bind(@NonNull View view) {
        // A missing button gives a fixed message that names only the layout, not the id's resource
        // name.
        Button btnBack = ViewBindings.findChildViewById(view, R.id.btnBack);
        if (btnBack == null) {
            throw new NullPointerException("Missing a required view of zm_auth_activity");
        }
        return new ZmAuthActivityBinding((LinearLayout) view, btnBack);
    }
}
