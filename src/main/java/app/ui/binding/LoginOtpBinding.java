/*
 * Gathers the views of the login-by-code layout into one object, with a public final field for
 * each view. inflateLoginOtpAndAttach inflates the layout resource, adds it to a parent if asked,
 * and passes the root view to bindLoginOtp. inflateLoginOtp is the shortcut with no parent.
 * bindLoginOtp looks up nineteen required child views in a fixed order. It builds the instance
 * only when all of them are found, and otherwise throws with the name of the first missing id. The
 * constructor sets every field once.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrabex.features.ResourceIds;

public final class LoginOtpBinding implements ViewBinding {
    /**
     * Private and exposed only through getRoot. Its type is ScrollView because bindLoginOtp casts
     * the bound view to that type.
     */
    private final ScrollView root;
    /**
     * None of the public fields can be null: the only constructor call is in bindLoginOtp, after
     * every lookup has returned a view.
     */
    public final TextView backToPasswordLogin;
    public final TextView changeIdentifier;
    public final EditText codeInput;
    /**
     * codeStep, identifierStep and newPasswordStep are held as plain LinearLayout containers.
     * Nothing in this class changes their visibility or contents.
     */
    public final LinearLayout codeStep;
    public final EditText confirmNewPasswordInput;
    public final ImageView confirmNewPasswordToggle;
    public final TextView errorText;
    public final EditText identifierInput;
    public final LinearLayout identifierStep;
    public final EditText newPasswordInput;
    public final LinearLayout newPasswordStep;
    public final ImageView newPasswordToggle;
    public final ProgressBar otpProgress;
    public final TextView resendCode;
    public final Button resetPasswordButton;
    public final Button sendCodeButton;
    public final TextView subtitleText;
    public final TextView titleText;
    public final Button verifyButton;
    /**
     * Private, so instances come only from bindLoginOtp, which checks every argument for null. The
     * constructor itself checks nothing.
     */
    private LoginOtpBinding(ScrollView root, TextView backToPasswordLogin, TextView changeIdentifier,
            EditText codeInput, LinearLayout codeStep, EditText confirmNewPasswordInput,
            ImageView confirmNewPasswordToggle, TextView errorText, EditText identifierInput,
            LinearLayout identifierStep, EditText newPasswordInput, LinearLayout newPasswordStep,
            ImageView newPasswordToggle, ProgressBar otpProgress, TextView resendCode,
            Button resetPasswordButton, Button sendCodeButton, TextView subtitleText,
            TextView titleText, Button verifyButton) {
        this.root = root;
        this.backToPasswordLogin = backToPasswordLogin;
        this.changeIdentifier = changeIdentifier;
        this.codeInput = codeInput;
        this.codeStep = codeStep;
        this.confirmNewPasswordInput = confirmNewPasswordInput;
        this.confirmNewPasswordToggle = confirmNewPasswordToggle;
        this.errorText = errorText;
        this.identifierInput = identifierInput;
        this.identifierStep = identifierStep;
        this.newPasswordInput = newPasswordInput;
        this.newPasswordStep = newPasswordStep;
        this.newPasswordToggle = newPasswordToggle;
        this.otpProgress = otpProgress;
        this.resendCode = resendCode;
        this.resetPasswordButton = resetPasswordButton;
        this.sendCodeButton = sendCodeButton;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.verifyButton = verifyButton;
    }

    /**
     * The return type narrows ViewBinding's View to ScrollView, so callers get the root without a
     * cast.
     */
    @Override
    public ScrollView getRoot() {
        return root;
    }

    /**
     * Passes a null parent and attach false. The layout is inflated without parent-derived layout
     * params and stays detached until the caller adds getRoot() somewhere.
     */
    public static LoginOtpBinding inflateLoginOtp(LayoutInflater inflater) {
        return inflateLoginOtpAndAttach(inflater, null, false);
    }

    /**
     * When attach is true, parent must not be null, because parent.addView is called on it
     * directly and would throw NullPointerException.
     */
    public static LoginOtpBinding inflateLoginOtpAndAttach(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // Inflating with attachToRoot false lets a non-null parent supply layout params but
        // returns the layout's own root rather than the parent. bindLoginOtp needs that root for
        // its ScrollView cast. The addView below is what actually attaches the view.
        View v = inflater.inflate(ResourceIds.layout.activity_login_otp, parent, false);
        if (attach) {
            parent.addView(v);
        }
        // Binding runs after attaching. If a child view is missing, the exception is thrown after
        // v has already been added to parent.
        return bindLoginOtp(v);
    }

    /**
     * Each lookup uses ViewBindings.findChildViewById to search below v by id, and gets null when
     * no such view exists. The nested ifs stop at the first null, so views after it are never
     * looked up.
     */
    public static LoginOtpBinding bindLoginOtp(View v) {
        // id is reassigned before each lookup, so after a failure it still holds the id that was
        // not found. For example, if codeInput is absent, the first three checks pass, the chain
        // stops with id equal to ResourceIds.id.codeInput, and the exception names that resource.
        int id = ResourceIds.id.backToPasswordLogin;
        // Each cast assumes the view with this id has the declared widget type. A view of another
        // type throws ClassCastException here instead of taking the null path.
        TextView backToPasswordLogin = (TextView) ViewBindings.findChildViewById(v, id);
        if (backToPasswordLogin != null) {
            id = ResourceIds.id.changeIdentifier;
            TextView changeIdentifier = (TextView) ViewBindings.findChildViewById(v, id);
            if (changeIdentifier != null) {
                id = ResourceIds.id.codeInput;
                EditText codeInput = (EditText) ViewBindings.findChildViewById(v, id);
                if (codeInput != null) {
                    id = ResourceIds.id.codeStep;
                    LinearLayout codeStep = (LinearLayout) ViewBindings.findChildViewById(v, id);
                    if (codeStep != null) {
                        id = ResourceIds.id.confirmNewPasswordInput;
                        EditText confirmNewPasswordInput = (EditText) ViewBindings.findChildViewById(v, id);
                        if (confirmNewPasswordInput != null) {
                            id = ResourceIds.id.confirmNewPasswordToggle;
                            ImageView confirmNewPasswordToggle = (ImageView) ViewBindings.findChildViewById(v, id);
                            if (confirmNewPasswordToggle != null) {
                                id = ResourceIds.id.errorText;
                                TextView errorText = (TextView) ViewBindings.findChildViewById(v, id);
                                if (errorText != null) {
                                    id = ResourceIds.id.identifierInput;
                                    EditText identifierInput = (EditText) ViewBindings.findChildViewById(v, id);
                                    if (identifierInput != null) {
                                        id = ResourceIds.id.identifierStep;
                                        LinearLayout identifierStep = (LinearLayout) ViewBindings.findChildViewById(v, id);
                                        if (identifierStep != null) {
                                            id = ResourceIds.id.newPasswordInput;
                                            EditText newPasswordInput = (EditText) ViewBindings.findChildViewById(v, id);
                                            if (newPasswordInput != null) {
                                                id = ResourceIds.id.newPasswordStep;
                                                LinearLayout newPasswordStep = (LinearLayout) ViewBindings.findChildViewById(v, id);
                                                if (newPasswordStep != null) {
                                                    id = ResourceIds.id.newPasswordToggle;
                                                    ImageView newPasswordToggle = (ImageView) ViewBindings.findChildViewById(v, id);
                                                    if (newPasswordToggle != null) {
                                                        id = ResourceIds.id.otpProgress;
                                                        ProgressBar otpProgress = (ProgressBar) ViewBindings.findChildViewById(v, id);
                                                        if (otpProgress != null) {
                                                            id = ResourceIds.id.resendCode;
                                                            TextView resendCode = (TextView) ViewBindings.findChildViewById(v, id);
                                                            if (resendCode != null) {
                                                                id = ResourceIds.id.resetPasswordButton;
                                                                Button resetPasswordButton = (Button) ViewBindings.findChildViewById(v, id);
                                                                if (resetPasswordButton != null) {
                                                                    id = ResourceIds.id.sendCodeButton;
                                                                    Button sendCodeButton = (Button) ViewBindings.findChildViewById(v, id);
                                                                    if (sendCodeButton != null) {
                                                                        id = ResourceIds.id.subtitleText;
                                                                        TextView subtitleText = (TextView) ViewBindings.findChildViewById(v, id);
                                                                        if (subtitleText != null) {
                                                                            id = ResourceIds.id.titleText;
                                                                            TextView titleText = (TextView) ViewBindings.findChildViewById(v, id);
                                                                            if (titleText != null) {
                                                                                id = ResourceIds.id.verifyButton;
                                                                                Button verifyButton = (Button) ViewBindings.findChildViewById(v, id);
                                                                                if (verifyButton != null) {
                                                                                    // The root itself is cast to ScrollView. Any other
                                                                                    // root type throws ClassCastException, even after
                                                                                    // all nineteen children were found.
                                                                                    return new LoginOtpBinding((ScrollView) v,
                                                                                            backToPasswordLogin, changeIdentifier, codeInput, codeStep,
                                                                                            confirmNewPasswordInput, confirmNewPasswordToggle, errorText,
                                                                                            identifierInput, identifierStep, newPasswordInput,
                                                                                            newPasswordStep, newPasswordToggle, otpProgress, resendCode,
                                                                                            resetPasswordButton, sendCodeButton, subtitleText, titleText,
                                                                                            verifyButton);
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns the numeric id of the
        // first missing view into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: " + v.getResources().getResourceName(id));
    }
}
