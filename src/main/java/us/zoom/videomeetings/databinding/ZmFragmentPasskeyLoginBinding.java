/*
 * Binds the passkey sign-in layout: a LinearLayout root with a next button and a try-another-way
 * button. inflate builds and optionally attaches the tree, and bind checks for both buttons before
 * the constructor stores them.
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
 * Views of zm_fragment_passkey_login.xml: the passkey sign-in button and the other-way button.
 */
public final class ZmFragmentPasskeyLoginBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final Button btnNext;
    @NonNull
    public final Button btnTryAnotherWay;

    private ZmFragmentPasskeyLoginBinding(@NonNull LinearLayout root, @NonNull Button btnNext, @NonNull Button btnTryAnotherWay) {
        this.root = root;
        this.btnNext = btnNext;
        this.btnTryAnotherWay = btnTryAnotherWay;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ZmFragmentPasskeyLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): the result has no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ZmFragmentPasskeyLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating without attaching returns the layout's root, which bind casts; a requested
        // attach needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.zm_fragment_passkey_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ZmFragmentPasskeyLoginBinding bind(@NonNull View view) {
        // Both buttons are looked up before the shared check, so the message does not say which of
        // the two is absent.
        Button btnNext = ViewBindings.findChildViewById(view, R.id.btnNext);
        Button btnTryAnotherWay = ViewBindings.findChildViewById(view, R.id.btnTryAnotherWay);
        if (btnNext == null || btnTryAnotherWay == null) {
            throw new NullPointerException("Missing a required view of zm_fragment_passkey_login");
        }
        // The cast throws ClassCastException if view is not a LinearLayout.
        return new ZmFragmentPasskeyLoginBinding((LinearLayout) view, btnNext, btnTryAnotherWay);
    }
}
