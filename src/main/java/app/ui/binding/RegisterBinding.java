/*
 * Collects the twenty required views of the registration layout, rooted at a ScrollView, into
 * public final fields. The inflate overloads create the tree and delegate to bind, and bind alone
 * can wrap an existing tree. bind checks the children one by one in a fixed order, raises
 * NullPointerException with the resource name of the first absent id, and then casts the root to
 * ScrollView. The form inputs, password toggles, a reCAPTCHA area with its own WebView and
 * progress bar, and the terms checkbox are exposed as plain references. The binding wires no
 * listeners and sets no state on any of them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.garrabex.features.ResourceIds;

public final class RegisterBinding implements ViewBinding {
    /**
     * Root of the layout, captured by the final cast in bind.
     */
    private final ScrollView root;

    public final EditText confirmPasswordInput;
    /**
     * The toggles are ImageViews that this class never links to passwordInput or
     * confirmPasswordInput, so any visibility switching is done by the caller.
     */
    public final ImageView confirmPasswordToggle;
    /**
     * An AutoCompleteTextView, so suggestions appear only once the caller sets an adapter; none is
     * set here.
     */
    public final AutoCompleteTextView countryCodeInput;
    public final EditText emailInput;
    public final TextView errorText;
    public final EditText firstNameInput;
    public final TextView goToLogin;
    /**
     * Declared as a LinearLayout rather than a Button, so click handling goes on the layout and
     * there is no button text API on this field.
     */
    public final LinearLayout googleSignInButton;
    public final EditText lastNameInput;
    public final EditText passwordInput;
    public final ImageView passwordToggle;
    public final EditText phoneInput;
    /**
     * The reCAPTCHA card, container, progress bar and WebView are bound as four separate views.
     * The binding loads no content into the WebView and changes none of its settings or
     * visibility.
     */
    public final MaterialCardView recaptchaCard;
    public final FrameLayout recaptchaContainer;
    public final ProgressBar recaptchaLoadingProgress;
    public final WebView recaptchaWebView;
    /**
     * registerButton and registerProgress are separate views; showing one and hiding the other is
     * left to callers.
     */
    public final Button registerButton;
    public final ProgressBar registerProgress;
    /**
     * termsCheckbox and termsText are bound separately, and nothing here ties one to the other.
     */
    public final CheckBox termsCheckbox;
    public final TextView termsText;

    /**
     * Private constructor; bind supplies every argument only after each lookup has returned a
     * non-null view.
     */
    private RegisterBinding(
            ScrollView root,
            EditText confirmPasswordInput,
            ImageView confirmPasswordToggle,
            AutoCompleteTextView countryCodeInput,
            EditText emailInput,
            TextView errorText,
            EditText firstNameInput,
            TextView goToLogin,
            LinearLayout googleSignInButton,
            EditText lastNameInput,
            EditText passwordInput,
            ImageView passwordToggle,
            EditText phoneInput,
            MaterialCardView recaptchaCard,
            FrameLayout recaptchaContainer,
            ProgressBar recaptchaLoadingProgress,
            WebView recaptchaWebView,
            Button registerButton,
            ProgressBar registerProgress,
            CheckBox termsCheckbox,
            TextView termsText
    ) {
        this.root = root;
        this.confirmPasswordInput = confirmPasswordInput;
        this.confirmPasswordToggle = confirmPasswordToggle;
        this.countryCodeInput = countryCodeInput;
        this.emailInput = emailInput;
        this.errorText = errorText;
        this.firstNameInput = firstNameInput;
        this.goToLogin = goToLogin;
        this.googleSignInButton = googleSignInButton;
        this.lastNameInput = lastNameInput;
        this.passwordInput = passwordInput;
        this.passwordToggle = passwordToggle;
        this.phoneInput = phoneInput;
        this.recaptchaCard = recaptchaCard;
        this.recaptchaContainer = recaptchaContainer;
        this.recaptchaLoadingProgress = recaptchaLoadingProgress;
        this.recaptchaWebView = recaptchaWebView;
        this.registerButton = registerButton;
        this.registerProgress = registerProgress;
        this.termsCheckbox = termsCheckbox;
        this.termsText = termsText;
    }

    /**
     * Twenty lookups run in field order, each scanning the descendants of view but never view
     * itself. The shared id variable is reassigned before each lookup so the error message reports
     * the failing id. If emailInput and phoneInput were both absent, the message would name
     * emailInput, since it is checked earlier.
     */
    public static RegisterBinding bind(View view) {
        int id;

        // A non-null result is assumed to have the declared type. A view with this id but another
        // class fails with ClassCastException at this assignment rather than at the null check.
        id = ResourceIds.id.confirmPasswordInput;
        EditText confirmPasswordInput = ViewBindings.findChildViewById(view, id);
        if (confirmPasswordInput == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.confirmPasswordToggle;
        ImageView confirmPasswordToggle = ViewBindings.findChildViewById(view, id);
        if (confirmPasswordToggle == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.countryCodeInput;
        AutoCompleteTextView countryCodeInput = ViewBindings.findChildViewById(view, id);
        if (countryCodeInput == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.emailInput;
        EditText emailInput = ViewBindings.findChildViewById(view, id);
        if (emailInput == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.errorText;
        TextView errorText = ViewBindings.findChildViewById(view, id);
        if (errorText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.firstNameInput;
        EditText firstNameInput = ViewBindings.findChildViewById(view, id);
        if (firstNameInput == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.goToLogin;
        TextView goToLogin = ViewBindings.findChildViewById(view, id);
        if (goToLogin == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.googleSignInButton;
        LinearLayout googleSignInButton = ViewBindings.findChildViewById(view, id);
        if (googleSignInButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.lastNameInput;
        EditText lastNameInput = ViewBindings.findChildViewById(view, id);
        if (lastNameInput == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.passwordInput;
        EditText passwordInput = ViewBindings.findChildViewById(view, id);
        if (passwordInput == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.passwordToggle;
        ImageView passwordToggle = ViewBindings.findChildViewById(view, id);
        if (passwordToggle == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.phoneInput;
        EditText phoneInput = ViewBindings.findChildViewById(view, id);
        if (phoneInput == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.recaptchaCard;
        MaterialCardView recaptchaCard = ViewBindings.findChildViewById(view, id);
        if (recaptchaCard == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.recaptchaContainer;
        FrameLayout recaptchaContainer = ViewBindings.findChildViewById(view, id);
        if (recaptchaContainer == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.recaptchaLoadingProgress;
        ProgressBar recaptchaLoadingProgress = ViewBindings.findChildViewById(view, id);
        if (recaptchaLoadingProgress == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.recaptchaWebView;
        WebView recaptchaWebView = ViewBindings.findChildViewById(view, id);
        if (recaptchaWebView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.registerButton;
        Button registerButton = ViewBindings.findChildViewById(view, id);
        if (registerButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.registerProgress;
        ProgressBar registerProgress = ViewBindings.findChildViewById(view, id);
        if (registerProgress == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.termsCheckbox;
        CheckBox termsCheckbox = ViewBindings.findChildViewById(view, id);
        if (termsCheckbox == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        id = ResourceIds.id.termsText;
        TextView termsText = ViewBindings.findChildViewById(view, id);
        if (termsText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        // The ScrollView cast happens last, so even with all twenty children present, a root of
        // another type still fails here.
        return new RegisterBinding(
                (ScrollView) view,
                confirmPasswordInput,
                confirmPasswordToggle,
                countryCodeInput,
                emailInput,
                errorText,
                firstNameInput,
                goToLogin,
                googleSignInButton,
                lastNameInput,
                passwordInput,
                passwordToggle,
                phoneInput,
                recaptchaCard,
                recaptchaContainer,
                recaptchaLoadingProgress,
                recaptchaWebView,
                registerButton,
                registerProgress,
                termsCheckbox,
                termsText
        );
    }

    /**
     * Shorthand for inflate with a null parent and no attachment, so the root gets no layout
     * params derived from a parent.
     */
    public static RegisterBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static RegisterBinding inflate(
            LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build matching layout params
        // while still returning the layout root. Attachment is then done by addView, which needs a
        // non-null parent.
        View view = layoutInflater.inflate(ResourceIds.layout.activity_register, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Covariant override returning the ScrollView root captured by bind.
     */
    @Override
    public ScrollView getRoot() {
        return root;
    }
}
