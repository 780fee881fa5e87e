/*
 * Runs the email-and-password sign-in screen and links out to registration, OTP login, password
 * reset and Google sign-in. A login tap first validates input locally, then calls the login API in
 * the activity's coroutine scope. On success the session is saved, the login is logged and the
 * device is registered, and only then does the main screen open. Progress and failure are shown
 * through setLoading and showError. The loading state turned on in attemptLogin is turned off only
 * after a login error or a device registration outcome.
 */
package com.garrabex.features.ui.auth

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.util.Patterns
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.lifecycle.lifecycleScope
import app.ui.binding.LoginBinding
import com.garrabex.core.data.model.LoginRequest
import com.garrabex.core.remote.DeviceRegistrar
import com.garrabex.core.remote.NetworkModule
import com.garrabex.features.R
import com.garrabex.features.ui.main.MainActivity
import kotlinx.coroutines.launch
import com.garrabex.core.remote.ApiResult
import com.garrabex.core.remote.rioApi

class LoginActivity : AppCompatActivity() {

    private lateinit var binding: LoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.loginButton.setOnClickListener { attemptLogin() }

        binding.googleSignInButton.setOnClickListener { launchGoogleSignIn() }

        binding.goToRegister.setOnClickListener {
            startActivity(Intent(this, RegisterActivity::class.java))
        }

        binding.goToOtpLogin.setOnClickListener {
            startActivity(Intent(this, LoginOtpActivity::class.java))
        }

        binding.forgotPassword.setOnClickListener {
            // Reuse the OTP screen to reset the password.
            startActivity(
                Intent(this, LoginOtpActivity::class.java)
                    .putExtra("extra_title_override", getString(R.string.forgot_dialog_title))
                    .putExtra("extra_subtitle_override", getString(R.string.forgot_dialog_message))
                    .putExtra("extra_forgot_password_mode", true)
            )
        }

        setupPasswordToggle()
    }

    private fun setupPasswordToggle() {
        binding.passwordToggle.setOnClickListener {
            // Only the variation bits of inputType are compared, so the check holds whatever class
            // flags are also set.
            val isHidden = (binding.passwordInput.inputType and InputType.TYPE_MASK_VARIATION) ==
                InputType.TYPE_TEXT_VARIATION_PASSWORD
            // Changing inputType resets the cursor and can swap the font, so both are saved here
            // and restored after the switch.
            val cursor = binding.passwordInput.selectionEnd
            val typeface = binding.passwordInput.typeface
            if (isHidden) {
                binding.passwordInput.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                binding.passwordToggle.setImageResource(R.drawable.ic_eye)
            } else {
                binding.passwordInput.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                binding.passwordToggle.setImageResource(R.drawable.ic_eye_off)
            }
            binding.passwordInput.typeface = typeface
            // selectionEnd can be negative when there is no selection, and clamping it to 0 keeps
            // setSelection from receiving an invalid index.
            binding.passwordInput.setSelection(cursor.coerceAtLeast(0))
        }
    }

    private fun attemptLogin() {
        // The email is trimmed but the password is not, so leading or trailing spaces count as
        // part of the password and toward its length.
        val email = binding.emailInput.text?.toString()?.trim().orEmpty()
        val password = binding.passwordInput.text?.toString().orEmpty()

        // The checks run in order and stop at the first failure, so only one message is shown. For
        // example, a bad email with a 3-character password reports only the email.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            showError("Please enter a valid email address.")
            return
        }
        if (password.length < 6) {
            showError("Password must be at least 6 characters.")
            return
        }

        // The button is disabled before the request starts, so repeated taps cannot launch a
        // second login while one is running.
        setLoading(true)
        lifecycleScope.launch {
            when (val result = rioApi { NetworkModule.api.login(LoginRequest(email, password)) }) {
                is ApiResult.Success -> {
                    // A successful login leaves the loading state on; navigateToMain clears it
                    // once device registration finishes.
                    NetworkModule.sessionManager.saveSession(result.data)
                    NetworkModule.activityLog.log("login")
                    navigateToMain()
                }
                is ApiResult.ApiResultError -> {
                    setLoading(false)
                    showError(result.message)
                }
                is ApiResult.Loading -> Unit
            }
        }
    }

    /** Opens the Google sign-in flow in a custom tab. */
    private fun launchGoogleSignIn() {
        // baseUrl is joined by plain concatenation, so it must end with a slash for the path to
        // form correctly.
        val url = NetworkModule.baseUrl + "api/auth/google/start?origin=mobile"
        // The flag is set before the tab opens, so it is already recorded by the time the browser
        // flow hands control back to the app.
        NetworkModule.sessionManager.isGoogleSignInPending = true
        CustomTabsIntent.Builder().build().launchUrl(this, Uri.parse(url))
    }

    private fun navigateToMain() {
        lifecycleScope.launch {
            // Register the device before entering the app. A 403 drops the
            // session and keeps the user here with the error shown.
            when (val reg = DeviceRegistrar.registerDevice(this@LoginActivity)) {
                is ApiResult.ApiResultError -> if (reg.code == 403) {
                    NetworkModule.sessionManager.clearSession()
                    setLoading(false)
                    showError(reg.message)
                    return@launch
                } else {
                    // Any registration error other than 403 still lets the user in, and the
                    // message is passed to MainActivity through the extra.
                    setLoading(false)
                    val intent = Intent(this@LoginActivity, MainActivity::class.java)
                    intent.putExtra("extra_device_error", reg.message)
                    startActivity(intent)
                    finish()
                    return@launch
                }
                is ApiResult.Success, is ApiResult.Loading -> {
                    // A successful registration, or a Loading result, opens the main screen
                    // without any error extra.
                    setLoading(false)
                    startActivity(Intent(this@LoginActivity, MainActivity::class.java))
                    // finish removes this screen from the back stack, so pressing Back in
                    // MainActivity does not return to login.
                    finish()
                }
            }
        }
    }

    private fun setLoading(loading: Boolean) {
        binding.loginProgress.visibility = if (loading) View.VISIBLE else View.GONE
        binding.loginButton.isEnabled = !loading
    }

    private fun showError(message: String) {
        // The message stays visible until another one replaces it; nothing in this class hides the
        // error text again.
        binding.errorText.text = message
        binding.errorText.visibility = View.VISIBLE
    }
}
