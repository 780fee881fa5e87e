/*
 * Collects registration details, checks them on the device, and asks the server to send a one-time
 * code before passing the details on to the OTP screen. onCreate wires the buttons, country
 * picker, password toggles and terms links, then fetches the captcha config. Only a usable config
 * that is enabled for registration creates a RecaptchaWebController, whose callbacks store or
 * clear captchaToken and resize the widget's container. submitForm reads the fields, runs its
 * checks in a fixed order, requires a token when captchaRequired is true, and then calls
 * registerSendOtp on lifecycleScope. A failed call clears the token and resets the widget, so a
 * new one must be solved.
 */
package com.garrabex.features.ui.auth

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Patterns
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.lifecycle.lifecycleScope
import com.garrabex.core.remote.ApiResult
import com.garrabex.core.remote.SafeCall
import com.garrabex.core.data.model.CaptchaConfig
import com.garrabex.core.data.model.RegisterSendOtpRequest
import com.garrabex.core.remote.NetworkModule
import com.garrabex.features.R
import app.ui.binding.RegisterBinding
import kotlinx.coroutines.launch

class RegisterActivity : AppCompatActivity() {

    private lateinit var binding: RegisterBinding
    /**
     * Stays false until the config call returns a usable config, so a submit before that point
     * sends no captcha.
     */
    private var captchaRequired = false
    /**
     * Set by the controller's token callback, cleared by its second callback and after a failed
     * request, and read by submitForm.
     */
    private var captchaToken: String? = null
    /**
     * Kept so that back presses, resets after errors and onDestroy all reach the same controller;
     * it stays null when captcha is off.
     */
    private var captchaController: RecaptchaWebController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.registerButton.setOnClickListener { submitForm() }
        binding.goToLogin.setOnClickListener { finish() }
        binding.googleSignInButton.setOnClickListener { startGoogleSignIn() }

        setupCountryPicker()

        // Show/hide password toggles
        bindPasswordToggle(binding.passwordInput, binding.passwordToggle)
        bindPasswordToggle(binding.confirmPasswordInput, binding.confirmPasswordToggle)

        // Terms acceptance text with ToS + Privacy rendered as inline links
        setupTermsText()

        // Any result other than Success, such as an error, is treated as having no config, which
        // hides the captcha card.
        lifecycleScope.launch {
            val result = SafeCall.call { NetworkModule.api.getCaptchaConfig() }
            val config: CaptchaConfig? = (result as? ApiResult.Success)?.data
            if (config != null && config.isUsable && config.isEnabledOnRegister) {
                captchaRequired = true
                // The lambdas are passed by position: store a token, clear it, toast a load error,
                // hide the loading spinner, and apply a new height in dp.
                captchaController = RecaptchaWebController(
                    this@RegisterActivity,
                    binding.recaptchaWebView,
                    config.siteKey,
                    { token -> captchaToken = token },
                    { captchaToken = null },
                    {
                        Toast.makeText(this@RegisterActivity, R.string.recaptcha_load_error, Toast.LENGTH_LONG).show()
                    },
                    { binding.recaptchaLoadingProgress.visibility = View.GONE },
                    { height -> applyRecaptchaHeight(height) },
                ).also { it.start() }
            } else {
                captchaRequired = false
                binding.recaptchaCard.visibility = View.GONE
            }
        }
    }

    private fun setupTermsText() {
        val prefix = getString(R.string.terms_agree_prefix)
        val termsOfService = getString(R.string.terms_of_service)
        val privacyPolicy = getString(R.string.privacy_policy)

        val fullText = SpannableStringBuilder()
            .append(prefix)
            .append(termsOfService)
            .append(" and ")
            .append(privacyPolicy)

        // Offsets come from the string lengths. For example, a 10-character prefix and a
        // 16-character terms label give a terms span of 10..26, " and " at 26..31, and the privacy
        // span from 31.
        val linkStart = prefix.length
        val linkEnd = linkStart + termsOfService.length
        val andStart = linkEnd
        val andEnd = andStart + " and ".length
        val privacyEnd = andEnd + privacyPolicy.length

        fullText.setSpan(createLinkSpan(R.string.terms_of_service_url), linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        fullText.setSpan(createLinkSpan(R.string.privacy_policy_url), andEnd, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.termsText.text = fullText
        // ClickableSpan.onClick only fires when the TextView has a LinkMovementMethod.
        binding.termsText.movementMethod = LinkMovementMethod.getInstance()

        // Tapping the terms sentence toggles the checkbox
        binding.termsText.setOnClickListener { toggleTermsChecked(it) }
    }

    private fun toggleTermsChecked(view: View) {
        // A tap on a link leaves the link text selected and only opens the link
        if (binding.termsText.selectionStart != -1) return
        binding.termsCheckbox.isChecked = !binding.termsCheckbox.isChecked
    }

    private fun showErrorMessage(message: String) {
        binding.errorText.text = message
        binding.errorText.visibility = View.VISIBLE
    }

    /**
     * Each span reads its URL resource when tapped and opens it in a Custom Tab.
     */
    private fun createLinkSpan(urlRes: Int): ClickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            CustomTabsIntent.Builder().build().launchUrl(this@RegisterActivity, Uri.parse(getString(urlRes)))
        }
    }

    private fun submitForm() {
        val firstName = binding.firstNameInput.text?.toString()?.trim().orEmpty()
        val lastName = binding.lastNameInput.text?.toString()?.trim().orEmpty()
        // Blank parts are dropped so the joined name has no stray space; for example, "Ana" and
        // "Ruiz" give "Ana Ruiz".
        val fullName = listOf(firstName, lastName).filter { it.isNotBlank() }.joinToString(" ")
        val email = binding.emailInput.text?.toString()?.trim().orEmpty()
        val rawCountryCode = binding.countryCodeInput.text?.toString()?.trim().orEmpty()
        // A value that does not start with "+" falls back to the default country's dial code
        // instead of being sent as typed.
        val countryCode = if (rawCountryCode.startsWith("+")) {
            rawCountryCode
        } else {
            CountryCodes.countries[CountryCodes.defaultIndex].dialCode
        }
        val phoneNumber = binding.phoneInput.text?.toString()?.trim().orEmpty()
        // An empty phone stays empty rather than becoming a bare dial code; for example, "+34" and
        // "612345678" give "+34612345678".
        val fullPhone = if (phoneNumber.isNotEmpty()) "$countryCode$phoneNumber" else ""
        val password = binding.passwordInput.text?.toString().orEmpty()
        val confirmPassword = binding.confirmPasswordInput.text?.toString().orEmpty()

        // Client-side validation
        when {
            firstName.isEmpty() -> { showErrorMessage("Please enter your first name."); return }
            lastName.isEmpty() -> { showErrorMessage("Please enter your last name."); return }
            !android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches() -> {
                showErrorMessage("Please enter a valid email address."); return
            }
            // Only the length of the number without its dial code is checked, so "12345" fails and
            // "123456" passes.
            phoneNumber.length < 6 -> { showErrorMessage("Please enter a valid phone number."); return }
            else -> {
                val passwordError = validatePassword(password)
                if (passwordError != null) { showErrorMessage(passwordError); return }
                if (password != confirmPassword) { showErrorMessage("Passwords do not match."); return }
            }
        }

        // The terms box is checked only after every field is valid.
        if (!binding.termsCheckbox.isChecked) {
            showErrorMessage(getString(R.string.terms_not_accepted)); return
        }

        // When captcha is required and no token has arrived yet, submission stops; otherwise the
        // token, or null when captcha is off, goes into the request.
        val captcha = if (captchaRequired) {
            captchaToken ?: run {
                showErrorMessage("Please complete the reCAPTCHA verification."); return
            }
        } else null

        // Disabling the button stops a second tap from starting another request while this one is
        // in flight.
        showProgress(true)
        lifecycleScope.launch {
            val result = SafeCall.call {
                NetworkModule.api.registerSendOtp(
                    RegisterSendOtpRequest(
                        email,
                        fullPhone,
                        captcha,
                    )
                )
            }
            // Progress is hidden before branching, so both success and error re-enable the button.
            showProgress(false)
            when (result) {
                is ApiResult.Success -> {
                    // Continue to OTP verification with the entered details
                    startActivity(Intent(this@RegisterActivity, RegisterOtpActivity::class.java).apply {
                        // Only email, phone and captcha were sent to the server; the name and
                        // password are carried to the next screen as extras.
                        putExtra("extra_full_name", fullName)
                        putExtra("extra_email", email)
                        putExtra("extra_phone", fullPhone)
                        putExtra("extra_password", password)
                    })
                }
                is ApiResult.ApiResultError -> {
                    showErrorMessage(result.message)
                    // A used captcha token is discarded and the widget is reset
                    captchaToken = null
                    // The spinner stays visible until the controller's loading-finished callback
                    // hides it again after the reset.
                    binding.recaptchaLoadingProgress.visibility = View.VISIBLE
                    captchaController?.reset()
                }
                // No UI change is made for Loading.
                ApiResult.Loading -> Unit
            }
        }
    }

    /**
     * Password rules.
     * Returns an error message, or null if valid.
     */
    private fun validatePassword(password: String): String? = when {
        password.length < 8 -> "Password must be at least 8 characters."
        !password.any { it.isUpperCase() } -> "Password must contain at least one uppercase letter."
        !password.any { it.isLowerCase() } -> "Password must contain at least one lowercase letter."
        !password.any { it.isDigit() } -> "Password must contain at least one digit."
        // A password made only of letters and digits has no other character. "Abcdefg1" fails here
        // and "Abcdefg1!" passes; non-ASCII letters count as letters.
        password.all { it.isLetterOrDigit() } -> "Password must contain at least one special character."
        else -> null
    }

    /**
     * Opens the server's Google sign-in flow in a Custom Tab.
     */
    private fun startGoogleSignIn() {
        // The path is appended directly after baseUrl, so baseUrl needs a trailing slash to form a
        // valid URL.
        val startUrl = "${NetworkModule.baseUrl}api/auth/google/start?origin=mobile"
        // The pending flag lives on sessionManager rather than on this activity and is set before
        // the Custom Tab opens.
        NetworkModule.sessionManager.isGoogleSignInPending = true
        CustomTabsIntent.Builder().build().launchUrl(this, Uri.parse(startUrl))
    }

    override fun onBackPressed() {
        // The controller gets the back press first; a true result means it was consumed and the
        // activity stays open.
        if (captchaController?.handleBackPressed() == true) {
            return
        }
        super.onBackPressed()
    }

    private fun applyRecaptchaHeight(heightDp: Int) {
        val density = resources.displayMetrics.density
        // The height is clamped to 78..520 dp and then converted to pixels; for example, 600 dp at
        // a density of 2.75 becomes 520 dp, which is 1430 px.
        val clampedDp = heightDp.coerceIn(78, 520)
        val targetHeight = (clampedDp * density).toInt()
        val params = binding.recaptchaContainer.layoutParams
        // An unchanged height returns early, so repeated callbacks with the same value cause no
        // new layout pass.
        if (params.height == targetHeight) return

        val wasGrowing = targetHeight > params.height
        params.height = targetHeight
        binding.recaptchaContainer.layoutParams = params

        // Bring the container back into view when it grows
        if (wasGrowing) {
            // post defers the scroll until layout has applied the new height.
            binding.recaptchaContainer.post { scrollToRecaptcha() }
        }
    }

    private fun scrollToRecaptcha() {
        // requestChildFocus goes up through the parents, letting a scrolling ancestor bring the
        // container into view.
        binding.recaptchaContainer.parent?.requestChildFocus(binding.recaptchaContainer, binding.recaptchaContainer)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The reference is cleared after destroy so nothing later uses a destroyed controller.
        captchaController?.destroy()
        captchaController = null
    }

    private fun showProgress(show: Boolean) {
        binding.registerProgress.visibility = if (show) View.VISIBLE else View.GONE
        // The button is disabled exactly while progress is visible.
        binding.registerButton.isEnabled = !show
    }

    private fun setupCountryPicker() {
        // Labels are kept in the same order as CountryCodes.countries, so an index into one
        // matches the other.
        val labels = CountryCodes.countries.map { it.displayLabel }
        binding.countryCodeInput.setAdapter(
            ArrayAdapter(this, android.R.layout.simple_list_item_1, labels)
        )
        // Passing false sets the text without filtering the dropdown by the dial code.
        binding.countryCodeInput.setText(CountryCodes.countries[CountryCodes.defaultIndex].dialCode, false)
        binding.countryCodeInput.setOnClickListener { showCountryDropdown() }
        // The label is looked up by value because the adapter's position can differ from the full
        // list once typing has filtered it.
        binding.countryCodeInput.setOnItemClickListener { parent, _, position, _ ->
            // position counts in the filtered dropdown list, so the picked label is looked up.
            onCountrySelected(labels.indexOf(parent.getItemAtPosition(position)))
        }
    }

    private fun showCountryDropdown() {
        binding.countryCodeInput.showDropDown()
    }

    private fun onCountrySelected(position: Int) {
        // Only the dial code goes into the field, and that text is what submitForm later reads.
        binding.countryCodeInput.setText(CountryCodes.countries[position].dialCode, false)
    }

    /**
     * Wires a password field + its target ImageView toggle button.
     *
     * A masked field becomes visible, anything else becomes masked. The typeface
     * is restored after changing the input type, and the cursor position is saved
     * before and restored after so it does not jump to position 0.
     */
    private fun bindPasswordToggle(editText: EditText, imageView: ImageView) {
        imageView.setOnClickListener {
            // Only the variation bits are compared, so other flags on the input type do not affect
            // the check.
            val isHidden = (editText.inputType and InputType.TYPE_MASK_VARIATION) ==
                InputType.TYPE_TEXT_VARIATION_PASSWORD

            val savedCursor = editText.selectionEnd
            val savedTypeface = editText.typeface

            editText.inputType = if (isHidden) {
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            } else {
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }

            editText.typeface = savedTypeface
            // selectionEnd is -1 when there is no selection, so it is raised to 0 before
            // setSelection.
            editText.setSelection(savedCursor.coerceAtLeast(0))
            // A field that is now visible shows ic_eye, and a field that is now masked shows
            // ic_eye_off.
            imageView.setImageResource(if (isHidden) R.drawable.ic_eye else R.drawable.ic_eye_off)
        }
    }

    private companion object
}
