/*
 * Binds the input view, message text and two buttons of zm_login_view to fields. inflate creates
 * the layout and calls bind. bind looks up all four views first, checks them together, and only
 * then casts the root and builds the binding.
 */
package us.zoom.videomeetings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belrozo.videobox.login.view.ZMPhoneEmailInputView;
import us.zoom.videomeetings.R;

/**
 * Views of zm_login_view.xml: the account entry, its error, the continue and switch-account buttons.
 */
public final class ZmLoginViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final ZMPhoneEmailInputView edtUserName;
    @NonNull
    public final TextView errorMsgView;
    @NonNull
    public final Button btnLoginZoom;
    @NonNull
    public final Button zmSigninSwitchAccount;

    private ZmLoginViewBinding(@NonNull LinearLayout root, @NonNull ZMPhoneEmailInputView edtUserName, @NonNull TextView errorMsgView, @NonNull Button btnLoginZoom, @NonNull Button zmSigninSwitchAccount) {
        this.root = root;
        this.edtUserName = edtUserName;
        this.errorMsgView = errorMsgView;
        this.btnLoginZoom = btnLoginZoom;
        this.zmSigninSwitchAccount = zmSigninSwitchAccount;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ZmLoginViewBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no parent layout params and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ZmLoginViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so the root is attached only by the addView below, and only when
        // attachToParent is true. That path needs a non-null parent.
        View root = inflater.inflate(R.layout.zm_login_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ZmLoginViewBinding bind(@NonNull View view) {
        // All four lookups run before any check, each searching below the root but not the root
        // itself.
        ZMPhoneEmailInputView edtUserName = ViewBindings.findChildViewById(view, R.id.edtUserName);
        TextView errorMsgView = ViewBindings.findChildViewById(view, R.id.errorMsgView);
        Button btnLoginZoom = ViewBindings.findChildViewById(view, R.id.btnLoginZoom);
        Button zmSigninSwitchAccount = ViewBindings.findChildViewById(view, R.id.zmSigninSwitchAccount);
        // Because this is one combined check, the message cannot say which of the four views is
        // absent.
        if (edtUserName == null || errorMsgView == null || btnLoginZoom == null || zmSigninSwitchAccount == null) {
            throw new NullPointerException("Missing a required view of zm_login_view");
        }
        // The root cast comes after the check, so a missing child is reported before a root of the
        // wrong type.
        return new ZmLoginViewBinding((LinearLayout) view, edtUserName, errorMsgView, btnLoginZoom, zmSigninSwitchAccount);
    }
}
