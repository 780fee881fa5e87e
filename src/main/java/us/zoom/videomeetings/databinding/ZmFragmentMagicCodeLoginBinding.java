/*
 * Binds the code sign-in screen, a LinearLayout root with ten required children: text views,
 * buttons, a nested LinearLayout and a ZmVerifySmsCodeView. inflate builds the tree and optionally
 * attaches it to a parent. bind gathers every child first and then runs one combined null check.
 * The private constructor stores them in final fields set once, which callers read directly.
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

import com.belrozo.videobox.login.view.ZmVerifySmsCodeView;
import us.zoom.videomeetings.R;

/**
 * Views of zm_fragment_magic_code_login.xml: the account, the code entry, the error, the resend row with its countdown and the sign-in and other-way buttons.
 */
public final class ZmFragmentMagicCodeLoginBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView zmDisplayTitle;
    @NonNull
    public final Button zmChangeBtn;
    /**
     * Custom view type; the view with this id must be a ZmVerifySmsCodeView or the assignment in
     * bind fails with ClassCastException.
     */
    @NonNull
    public final ZmVerifySmsCodeView zmSignVerifyCodeView;
    @NonNull
    public final TextView zmSignCodeErrorMsgView;
    /**
     * Only the LinearLayout itself is checked here; descText, zmSignVerificationCountdown and
     * resend are looked up from the root, so bind does not check that they sit inside this row.
     */
    @NonNull
    public final LinearLayout zmSignDisplayResendLayout;
    @NonNull
    public final TextView descText;
    @NonNull
    public final TextView zmSignVerificationCountdown;
    @NonNull
    public final Button resend;
    @NonNull
    public final Button btnSignIn;
    @NonNull
    public final Button btnTryAnotherWay;

    private ZmFragmentMagicCodeLoginBinding(@NonNull LinearLayout root, @NonNull TextView zmDisplayTitle, @NonNull Button zmChangeBtn, @NonNull ZmVerifySmsCodeView zmSignVerifyCodeView, @NonNull TextView zmSignCodeErrorMsgView, @NonNull LinearLayout zmSignDisplayResendLayout, @NonNull TextView descText, @NonNull TextView zmSignVerificationCountdown, @NonNull Button resend, @NonNull Button btnSignIn, @NonNull Button btnTryAnotherWay) {
        this.root = root;
        this.zmDisplayTitle = zmDisplayTitle;
        this.zmChangeBtn = zmChangeBtn;
        this.zmSignVerifyCodeView = zmSignVerifyCodeView;
        this.zmSignCodeErrorMsgView = zmSignCodeErrorMsgView;
        this.zmSignDisplayResendLayout = zmSignDisplayResendLayout;
        this.descText = descText;
        this.zmSignVerificationCountdown = zmSignVerificationCountdown;
        this.resend = resend;
        this.btnSignIn = btnSignIn;
        this.btnTryAnotherWay = btnTryAnotherWay;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ZmFragmentMagicCodeLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): the tree is attached to nothing.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ZmFragmentMagicCodeLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so bind receives the layout's root rather than parent; addView
        // then attaches it when asked and throws if parent is null.
        View root = inflater.inflate(R.layout.zm_fragment_magic_code_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ZmFragmentMagicCodeLoginBinding bind(@NonNull View view) {
        // All ten lookups run even when an early one returns null, because the check comes only
        // after the last one.
        TextView zmDisplayTitle = ViewBindings.findChildViewById(view, R.id.zmDisplayTitle);
        Button zmChangeBtn = ViewBindings.findChildViewById(view, R.id.zmChangeBtn);
        ZmVerifySmsCodeView zmSignVerifyCodeView = ViewBindings.findChildViewById(view, R.id.zmSignVerifyCodeView);
        TextView zmSignCodeErrorMsgView = ViewBindings.findChildViewById(view, R.id.zmSignCodeErrorMsgView);
        LinearLayout zmSignDisplayResendLayout = ViewBindings.findChildViewById(view, R.id.zmSignDisplayResendLayout);
        TextView descText = ViewBindings.findChildViewById(view, R.id.descText);
        TextView zmSignVerificationCountdown = ViewBindings.findChildViewById(view, R.id.zmSignVerificationCountdown);
        Button resend = ViewBindings.findChildViewById(view, R.id.resend);
        Button btnSignIn = ViewBindings.findChildViewById(view, R.id.btnSignIn);
        Button btnTryAnotherWay = ViewBindings.findChildViewById(view, R.id.btnTryAnotherWay);
        // One combined check: the message names the layout but not the missing view, so a missing
        // resend and a missing btnSignIn give the same text.
        if (zmDisplayTitle == null || zmChangeBtn == null || zmSignVerifyCodeView == null || zmSignCodeErrorMsgView == null || zmSignDisplayResendLayout == null || descText == null || zmSignVerificationCountdown == null || resend == null || btnSignIn == null || btnTryAnotherWay == null) {
            throw new NullPointerException("Missing a required view of zm_fragment_magic_code_login");
        }
        // ClassCastException if view is not a LinearLayout.
        return new ZmFragmentMagicCodeLoginBinding((LinearLayout) view, zmDisplayTitle, zmChangeBtn, zmSignVerifyCodeView, zmSignCodeErrorMsgView, zmSignDisplayResendLayout, descText, zmSignVerificationCountdown, resend, btnSignIn, btnTryAnotherWay);
    }
}
