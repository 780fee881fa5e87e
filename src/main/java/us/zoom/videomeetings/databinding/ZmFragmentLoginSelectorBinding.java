/*
 * Binds the sign-in type selector layout: a LinearLayout root and the RecyclerView that lists the
 * sign-in types. inflate builds and optionally attaches the tree, and bind checks for the list
 * before the constructor stores it.
 */
package us.zoom.videomeetings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import us.zoom.videomeetings.R;

/**
 * Views of zm_fragment_login_selector.xml: the list of sign-in types.
 */
public final class ZmFragmentLoginSelectorBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final RecyclerView loginTypeList;

    private ZmFragmentLoginSelectorBinding(@NonNull LinearLayout root, @NonNull RecyclerView loginTypeList) {
        this.root = root;
        this.loginTypeList = loginTypeList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ZmFragmentLoginSelectorBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): a detached tree.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ZmFragmentLoginSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating without attaching returns the layout's root for bind; a requested attach goes
        // through addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.zm_fragment_login_selector, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ZmFragmentLoginSelectorBinding bind(@NonNull View view) {
        // A missing list gives a fixed message naming only the layout; a view with this id that is
        // not a RecyclerView fails the assignment with ClassCastException.
        RecyclerView loginTypeList = ViewBindings.findChildViewById(view, R.id.loginTypeList);
        if (loginTypeList == null) {
            throw new NullPointerException("Missing a required view of zm_fragment_login_selector");
        }
        return new ZmFragmentLoginSelectorBinding((LinearLayout) view, loginTypeList);
    }
}
