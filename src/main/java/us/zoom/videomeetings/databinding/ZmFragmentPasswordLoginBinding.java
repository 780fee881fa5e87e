/*
 * Binds the password sign-in layout, a LinearLayout root with eight required children: text views,
 * buttons, an EditText and an ImageButton. inflate builds the tree and optionally attaches it to a
 * parent. bind looks up all eight children and then runs one combined null check. The private
 * constructor stores them in final fields, so the binding holds no other state.
 */
package us.zoom.videomeetings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import us.zoom.videomeetings.R;

/**
 * Views of zm_fragment_password_login.xml: the account, the password entry with its show button, the error and the sign-in, reset and other-way buttons.
 */
public final class ZmFragmentPasswordLoginBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView zmDisplayTitle;
    @NonNull
    public final Button zmChangeBtn;
    /**
     * The view with this id must be an EditText; bind only exposes it and reads nothing from it.
     */
    @NonNull
    public final EditText txtPassword;
    /**
     * Must be an ImageButton, not a plain Button, or the assignment in bind fails with
     * ClassCastException.
     */
    @NonNull
    public final ImageButton zmSignPwdShowBtn;
    @NonNull
    public final TextView zmSignPassErrorMsgView;
    @NonNull
    public final Button btnSignIn;
    @NonNull
    public final Button zmForgetPasswordBtn;
    @NonNull
    public final Button btnTryAnotherWay;

    private ZmFragmentPasswordLoginBinding(@NonNull LinearLayout root, @NonNull TextView zmDisplayTitle, @NonNull Button zmChangeBtn, @NonNull EditText txtPassword, @NonNull ImageButton zmSignPwdShowBtn, @NonNull TextView zmSignPassErrorMsgView, @NonNull Button btnSignIn, @NonNull Button zmForgetPasswordBtn, @NonNull Button btnTryAnotherWay) {
        this.root = root;
        this.zmDisplayTitle = zmDisplayTitle;
        this.zmChangeBtn = zmChangeBtn;
        this.txtPassword = txtPassword;
        this.zmSignPwdShowBtn = zmSignPwdShowBtn;
        this.zmSignPassErrorMsgView = zmSignPassErrorMsgView;
        this.btnSignIn = btnSignIn;
        this.zmForgetPasswordBtn = zmForgetPasswordBtn;
        this.btnTryAnotherWay = btnTryAnotherWay;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ZmFragmentPasswordLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): a detached tree.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ZmFragmentPasswordLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so bind gets the layout's root rather than parent; addView
        // throws if attachToParent is true and parent is null.
        View root = inflater.inflate(R.layout.zm_fragment_password_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ZmFragmentPasswordLoginBinding bind(@NonNull View view) {
        // Every lookup runs before the check, even when an earlier one has already returned null.
        TextView zmDisplayTitle = ViewBindings.findChildViewById(view, R.id.zmDisplayTitle);
        Button zmChangeBtn = ViewBindings.findChildViewById(view, R.id.zmChangeBtn);
        EditText txtPassword = ViewBindings.findChildViewById(view, R.id.txtPassword);
        ImageButton zmSignPwdShowBtn = ViewBindings.findChildViewById(view, R.id.zmSignPwdShowBtn);
        TextView zmSignPassErrorMsgView = ViewBindings.findChildViewById(view, R.id.zmSignPassErrorMsgView);
        Button btnSignIn = ViewBindings.findChildViewById(view, R.id.btnSignIn);
        Button zmForgetPasswordBtn = ViewBindings.findChildViewById(view, R.id.zmForgetPasswordBtn);
        Button btnTryAnotherWay = ViewBindings.findChildViewById(view, R.id.btnTryAnotherWay);
        // One shared message for all eight views, naming the layout but not which id was missing.
        if (zmDisplayTitle == null || zmChangeBtn == null || txtPassword == null || zmSignPwdShowBtn == null || zmSignPassErrorMsgView == null || btnSignIn == null || zmForgetPasswordBtn == null || btnTryAnotherWay == null) {
            throw new NullPointerException("Missing a required view of zm_fragment_password_login");
        }
        // ClassCastException if view is not a LinearLayout.
        return new ZmFragmentPasswordLoginBinding((LinearLayout) view, zmDisplayTitle, zmChangeBtn, txtPassword, zmSignPwdShowBtn, zmSignPassErrorMsgView, btnSignIn, zmForgetPasswordBtn, btnTryAnotherWay);
    }
}
