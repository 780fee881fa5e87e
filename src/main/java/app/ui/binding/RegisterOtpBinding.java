/*
 * Binds the OTP verification layout: two code inputs, resend links, a reCAPTCHA area used for
 * resending, a verify button and status views. bind checks twelve children by id and fails on the
 * first missing one with its resource name. It takes the root ScrollView by a direct cast and
 * exposes it both as the root and as the scrollView field. The inflate overloads create the tree
 * and hand it to bind. Fields are plain references, and the binding keeps no other state and
 * attaches no listeners.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.garrabex.features.ResourceIds;

public final class RegisterOtpBinding implements ViewBinding {
    /**
     * Same instance as scrollView; both come from the single cast in bind.
     */
    private final ScrollView root;

    public final TextInputEditText emailOtpInput;
    public final TextView errorText;
    public final ProgressBar otpProgress;
    /**
     * Not looked up by id, because this is the root, and ViewBindings.findChildViewById skips the
     * view it is given and so could never match it.
     */
    public final ScrollView scrollView;
    /**
     * The email and phone code fields are separate, and the binding enforces no length or format
     * on either.
     */
    public final TextInputEditText phoneOtpInput;
    public final TextView resendEmailOtp;
    public final TextView resendPhoneOtp;
    /**
     * The four resend reCAPTCHA views have their own ids, distinct from the recaptcha ids bound
     * for the registration layout.
     */
    public final MaterialCardView resendRecaptchaCard;
    public final FrameLayout resendRecaptchaContainer;
    public final ProgressBar resendRecaptchaLoadingProgress;
    public final WebView resendRecaptchaWebView;
    public final Button verifyButton;
    public final TextView verifyHintText;

    /**
     * Receives the root twice, once as root and once as scrollView.
     */
    private RegisterOtpBinding(
            ScrollView root,
            TextInputEditText emailOtpInput,
            TextView errorText,
            ProgressBar otpProgress,
            ScrollView scrollView,
            TextInputEditText phoneOtpInput,
            TextView resendEmailOtp,
            TextView resendPhoneOtp,
            MaterialCardView resendRecaptchaCard,
            FrameLayout resendRecaptchaContainer,
            ProgressBar resendRecaptchaLoadingProgress,
            WebView resendRecaptchaWebView,
            Button verifyButton,
            TextView verifyHintText
    ) {
        this.root = root;
        this.emailOtpInput = emailOtpInput;
        this.errorText = errorText;
        this.otpProgress = otpProgress;
        this.scrollView = scrollView;
        this.phoneOtpInput = phoneOtpInput;
        this.resendEmailOtp = resendEmailOtp;
        this.resendPhoneOtp = resendPhoneOtp;
        this.resendRecaptchaCard = resendRecaptchaCard;
        this.resendRecaptchaContainer = resendRecaptchaContainer;
        this.resendRecaptchaLoadingProgress = resendRecaptchaLoadingProgress;
        this.resendRecaptchaWebView = resendRecaptchaWebView;
        this.verifyButton = verifyButton;
        this.verifyHintText = verifyHintText;
    }

    /**
     * Lookups follow field order, except that the root cast sits after otpProgress. Any missing
     * child stops binding with the name of the id being checked.
     */
    public static RegisterOtpBinding bind(View view) {
        int id;

        id = ResourceIds.id.emailOtpInput;
        TextInputEditText emailOtpInput = ViewBindings.findChildViewById(view, id);
        if (emailOtpInput == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.errorText;
        TextView errorText = ViewBindings.findChildViewById(view, id);
        if (errorText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.otpProgress;
        ProgressBar otpProgress = ViewBindings.findChildViewById(view, id);
        if (otpProgress == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        // The root view itself is also exposed as scrollView
        ScrollView scrollView = (ScrollView) view;

        // The ScrollView cast above has already run, so a root of another type throws
        // ClassCastException once the first three lookups pass, before phoneOtpInput or any later
        // id is checked.
        id = ResourceIds.id.phoneOtpInput;
        TextInputEditText phoneOtpInput = ViewBindings.findChildViewById(view, id);
        if (phoneOtpInput == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.resendEmailOtp;
        TextView resendEmailOtp = ViewBindings.findChildViewById(view, id);
        if (resendEmailOtp == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.resendPhoneOtp;
        TextView resendPhoneOtp = ViewBindings.findChildViewById(view, id);
        if (resendPhoneOtp == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.resendRecaptchaCard;
        MaterialCardView resendRecaptchaCard = ViewBindings.findChildViewById(view, id);
        if (resendRecaptchaCard == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.resendRecaptchaContainer;
        FrameLayout resendRecaptchaContainer = ViewBindings.findChildViewById(view, id);
        if (resendRecaptchaContainer == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.resendRecaptchaLoadingProgress;
        ProgressBar resendRecaptchaLoadingProgress = ViewBindings.findChildViewById(view, id);
        if (resendRecaptchaLoadingProgress == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.resendRecaptchaWebView;
        WebView resendRecaptchaWebView = ViewBindings.findChildViewById(view, id);
        if (resendRecaptchaWebView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.verifyButton;
        Button verifyButton = ViewBindings.findChildViewById(view, id);
        if (verifyButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.verifyHintText;
        TextView verifyHintText = ViewBindings.findChildViewById(view, id);
        if (verifyHintText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        // scrollView fills both the root and scrollView slots, so getRoot() and the scrollView
        // field return the same object.
        return new RegisterOtpBinding(
                scrollView,
                emailOtpInput,
                errorText,
                otpProgress,
                scrollView,
                phoneOtpInput,
                resendEmailOtp,
                resendPhoneOtp,
                resendRecaptchaCard,
                resendRecaptchaContainer,
                resendRecaptchaLoadingProgress,
                resendRecaptchaWebView,
                verifyButton,
                verifyHintText
        );
    }

    public static RegisterOtpBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static RegisterOtpBinding inflate(
            LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so bind receives the layout's ScrollView and not the parent. A
        // true attachToParent requires a non-null parent for addView.
        View view = layoutInflater.inflate(ResourceIds.layout.activity_register_otp, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    public ScrollView getRoot() {
        return root;
    }
}
