/*
 * Binds the activity_login layout, whose root is a ScrollView, to twelve typed children. They are
 * two EditTexts, three LinearLayout containers, four TextViews, a Button, a ProgressBar and an
 * ImageView. inflate builds the tree without letting the inflater attach it, optionally adds it to
 * a parent, and then calls bind. bind resolves the twelve IDs in a fixed order and either builds
 * the instance or throws naming the first ID it could not find. Every field is set once in the
 * private constructor and refers to the live view, so changes made through it show in the
 * displayed layout.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrabex.features.ResourceIds;

public final class LoginBinding implements ViewBinding {
    /**
     * The root is a ScrollView rather than a LinearLayout here, so code that embeds this root gets
     * a ScrollView from getRoot.
     */
    private final ScrollView rootView;

    public final EditText emailInput;

    public final LinearLayout emailLayout;

    public final TextView errorText;

    public final TextView forgotPassword;

    public final TextView goToOtpLogin;

    public final TextView goToRegister;

    /**
     * A LinearLayout, not a Button, is expected under this ID, and bind fails with
     * ClassCastException for any other class. A click listener set on it covers the whole
     * container.
     */
    public final LinearLayout googleSignInButton;

    public final Button loginButton;

    public final ProgressBar loginProgress;

    public final EditText passwordInput;

    public final LinearLayout passwordLayout;

    /**
     * Typed as ImageView, so an ImageButton, being a subclass, under this ID would also satisfy
     * bind.
     */
    public final ImageView passwordToggle;

    /**
     * Private; the thirteen arguments arrive from bind already null-checked. Because many share a
     * type, their order must stay aligned with the call in bind, or views would land in the wrong
     * fields without a compile error.
     */
    private LoginBinding(@NonNull ScrollView rootView, @NonNull EditText emailInput,
            @NonNull LinearLayout emailLayout, @NonNull TextView errorText,
            @NonNull TextView forgotPassword, @NonNull TextView goToOtpLogin,
            @NonNull TextView goToRegister, @NonNull LinearLayout googleSignInButton,
            @NonNull Button loginButton, @NonNull ProgressBar loginProgress,
            @NonNull EditText passwordInput, @NonNull LinearLayout passwordLayout,
            @NonNull ImageView passwordToggle) {
        this.rootView = rootView;
        this.emailInput = emailInput;
        this.emailLayout = emailLayout;
        this.errorText = errorText;
        this.forgotPassword = forgotPassword;
        this.goToOtpLogin = goToOtpLogin;
        this.goToRegister = goToRegister;
        this.googleSignInButton = googleSignInButton;
        this.loginButton = loginButton;
        this.loginProgress = loginProgress;
        this.passwordInput = passwordInput;
        this.passwordLayout = passwordLayout;
        this.passwordToggle = passwordToggle;
    }

    /**
     * Narrows ViewBinding's View return type to ScrollView and returns the same instance each
     * time.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and no attach, leaving the root without container layout
     * parameters.
     */
    @NonNull
    public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the ScrollView itself. With true, the inflater
        // would return the parent instead, and the cast in bind would see the parent rather than
        // the layout root.
        View root = inflater.inflate(ResourceIds.layout.activity_login, parent, false);
        // parent must be non-null when attachToParent is true, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginBinding bind(@NonNull View rootView) {
        // Resolve each required child in order; the first missing ID is reported below.
        int id;
        // With emailInput present but emailLayout missing, the block exits after the second lookup
        // and the message names emailLayout; the ten later lookups never run.
        missingId: {
            id = ResourceIds.id.emailInput;
            // The assignment casts the generic result to EditText, so a view of another class
            // under this ID throws ClassCastException before the null check is reached.
            EditText emailInput = ViewBindings.findChildViewById(rootView,id);
            if (emailInput == null) {
                break missingId;
            }

            id = ResourceIds.id.emailLayout;
            LinearLayout emailLayout = ViewBindings.findChildViewById(rootView,id);
            if (emailLayout == null) {
                break missingId;
            }

            id = ResourceIds.id.errorText;
            TextView errorText = ViewBindings.findChildViewById(rootView,id);
            if (errorText == null) {
                break missingId;
            }

            id = ResourceIds.id.forgotPassword;
            TextView forgotPassword = ViewBindings.findChildViewById(rootView,id);
            if (forgotPassword == null) {
                break missingId;
            }

            id = ResourceIds.id.goToOtpLogin;
            TextView goToOtpLogin = ViewBindings.findChildViewById(rootView,id);
            if (goToOtpLogin == null) {
                break missingId;
            }

            id = ResourceIds.id.goToRegister;
            TextView goToRegister = ViewBindings.findChildViewById(rootView,id);
            if (goToRegister == null) {
                break missingId;
            }

            id = ResourceIds.id.googleSignInButton;
            LinearLayout googleSignInButton = ViewBindings.findChildViewById(rootView,id);
            if (googleSignInButton == null) {
                break missingId;
            }

            id = ResourceIds.id.loginButton;
            Button loginButton = ViewBindings.findChildViewById(rootView,id);
            if (loginButton == null) {
                break missingId;
            }

            id = ResourceIds.id.loginProgress;
            ProgressBar loginProgress = ViewBindings.findChildViewById(rootView,id);
            if (loginProgress == null) {
                break missingId;
            }

            id = ResourceIds.id.passwordInput;
            EditText passwordInput = ViewBindings.findChildViewById(rootView,id);
            if (passwordInput == null) {
                break missingId;
            }

            id = ResourceIds.id.passwordLayout;
            LinearLayout passwordLayout = ViewBindings.findChildViewById(rootView,id);
            if (passwordLayout == null) {
                break missingId;
            }

            id = ResourceIds.id.passwordToggle;
            ImageView passwordToggle = ViewBindings.findChildViewById(rootView,id);
            if (passwordToggle == null) {
                break missingId;
            }

            // The ScrollView cast fails for any other root class, after all twelve children were
            // already found.
            return new LoginBinding((ScrollView) rootView, emailInput, emailLayout, errorText,
                    forgotPassword, goToOtpLogin, goToRegister, googleSignInButton, loginButton,
                    loginProgress, passwordInput, passwordLayout, passwordToggle);
        }
        // Resources.getResourceName turns the integer ID into its package:type/name form. If the
        // ID is unknown to the resources, it throws NotFoundException rather than producing the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
