/*
 * Runs a code-based sign-in screen: the user enters an email or phone identifier, receives a
 * six-digit code, and then either gets a session or, in forgot-password mode, sets a new password.
 * The mode is read once from the launching intent, and each step uses it to choose which API call
 * to make. Views move from identifierStep to codeStep to newPasswordStep. The identifier, its type
 * and the verified code are kept in fields so that later steps reuse them. A countdown coroutine
 * held in resendJob limits resends. After a login code is verified, device registration decides
 * whether to open the main screen or drop the new session.
 */
package com.garrabex.features.ui.auth

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.ui.binding.LoginOtpBinding
import com.garrabex.core.data.model.LoginOtpSendRequest
import com.garrabex.core.data.model.LoginOtpVerifyRequest
import com.garrabex.core.data.model.ResetPasswordWithOtpRequest
import com.garrabex.core.data.model.SendOtpRequest
import com.garrabex.core.data.model.VerifyOtpRequest
import com.garrabex.core.remote.DeviceRegistrar
import com.garrabex.core.remote.NetworkModule
import com.garrabex.features.R
import com.garrabex.features.ui.main.MainActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import com.garrabex.core.remote.ApiResult
import com.garrabex.core.remote.SafeCall

class LoginOtpActivity : AppCompatActivity() {
    private lateinit var binding: LoginOtpBinding
    /**
     * Non-null while the resend countdown runs. submitIdentifier uses this to ignore resends. It
     * is cleared when the countdown ends or when the user goes back to change the identifier.
     */
    private var resendJob: Job? = null
    /**
     * Set only from the intent in onCreate. When true, the screen uses the send, verify and reset
     * endpoints instead of the login endpoints.
     */
    private var forgotPasswordMode = false
    /**
     * The last identifier that passed the empty check, trimmed. Resends, verification and the
     * password reset send this value instead of reading the input field again.
     */
    private var identifier: String = ""
    /**
     * Derived from identifier on each send and passed only in forgot-password requests.
     */
    private var identifierType: String = "email"
    /**
     * The code that passed verifyOtp, kept so the reset request can send it along with the new
     * password. It stays empty until then.
     */
    private var otpCode: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LoginOtpBinding.inflateLoginOtp(layoutInflater)
        setContentView(binding.root)

        forgotPasswordMode = intent.getBooleanExtra("extra_forgot_password_mode", false)

        binding.sendCodeButton.setOnClickListener { submitIdentifier(false) }
        binding.verifyButton.setOnClickListener { submitOtp() }
        binding.resendCode.setOnClickListener { submitIdentifier(true) }
        binding.changeIdentifier.setOnClickListener { resetResendState() }
        binding.backToPasswordLogin.setOnClickListener { finish() }
        binding.resetPasswordButton.setOnClickListener { submitPasswordReset() }
        bindPasswordToggle(binding.newPasswordInput, binding.newPasswordToggle)
        bindPasswordToggle(binding.confirmNewPasswordInput, binding.confirmNewPasswordToggle)

        // Blank or missing overrides leave the layout's own title and subtitle text.
        intent.getStringExtra("extra_title_override")
            ?.takeIf { it.isNotBlank() }
            ?.let { binding.titleText.text = it }
        intent.getStringExtra("extra_subtitle_override")
            ?.takeIf { it.isNotBlank() }
            ?.let { binding.subtitleText.text = it }

        intent.getStringExtra("extra_prefill_identifier")
            ?.takeIf { it.isNotBlank() }
            ?.let { prefillId ->
                binding.identifierInput.setText(prefillId)
                // A prefilled identifier sends a code at once on first creation, so the user lands
                // on the code step without pressing send.
                if (savedInstanceState == null) submitIdentifier(false)
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so it no longer updates the resend label.
        resendJob?.cancel()
    }

    private fun submitIdentifier(resend: Boolean) {
        // Only resends are blocked during the countdown. A fresh send from the identifier step
        // ignores resendJob.
        if (resend && resendJob != null) return
        val inputValue = if (resend) {
            identifier
        } else {
            binding.identifierInput.text?.toString()?.trim().orEmpty()
        }
        // Input made only of spaces is empty after trimming, so it shows the error and sends no
        // request.
        if (inputValue.isEmpty()) {
            showError(getString(R.string.login_otp_identifier_required))
            return
        }
        identifier = inputValue
        identifierType = if (identifier.contains("@")) "email" else "sms"
        hideError()
        setLoading(true)

        lifecycleScope.launch {
            if (!forgotPasswordMode) {
                when (
                    val result =
                        SafeCall.execute {
                            NetworkModule
                                .api
                                .sendLoginOtp(LoginOtpSendRequest(inputValue))
                        }
                ) {
                    is ApiResult.Success -> {
                        setLoading(false)
                        // The server's message, if not blank, replaces the default code-step
                        // subtitle. The countdown starts only after a successful send.
                        showCodeStep(result.data?.message)
                        startResendCooldown()
                    }
                    is ApiResult.ApiResultError -> {
                        setLoading(false)
                        showError(result.message)
                    }
                    ApiResult.Loading -> setLoading(false)
                }
            } else {
                when (
                    val result =
                        SafeCall.execute {
                            NetworkModule
                                .api
                                .sendOtp(SendOtpRequest(identifierType, inputValue))
                        }
                ) {
                    is ApiResult.Success -> {
                        setLoading(false)
                        // Forgot-password sends carry no server message, so the default subtitle
                        // is always shown.
                        showCodeStep(null)
                        startResendCooldown()
                    }
                    is ApiResult.ApiResultError -> {
                        setLoading(false)
                        showError(result.message)
                    }
                    ApiResult.Loading -> setLoading(false)
                }
            }
        }
    }

    private fun submitOtp() {
        val code = binding.codeInput.text?.toString()?.trim().orEmpty()
        // The length check counts characters, not digits. "12345" and "1234567" are both rejected
        // here, while any six characters pass on to the server.
        if (code.length != 6) {
            showError(getString(R.string.login_otp_code_required))
            return
        }
        hideError()
        setLoading(true)

        lifecycleScope.launch {
            if (!forgotPasswordMode) {
                when (
                    val result =
                        SafeCall.execute {
                            NetworkModule
                                .api
                                .verifyLoginOtp(LoginOtpVerifyRequest(identifier, code))
                        }
                ) {
                    is ApiResult.Success -> {
                        val data = result.data
                        // The session is saved before device registration, because checkSession
                        // may clear it again on a 403. The spinner stays on until checkSession
                        // finishes.
                        NetworkModule.sessionManager.saveSession(data)
                        NetworkModule.activityLog.log("login")
                        // A missing phone only triggers a toast. Login still continues.
                        if (data?.isRequiresPhoneEntry == true) {
                            Toast.makeText(this@LoginOtpActivity, R.string.login_otp_add_phone_prompt, Toast.LENGTH_LONG).show()
                        }
                        checkSession()
                    }
                    is ApiResult.ApiResultError -> {
                        setLoading(false)
                        showError(result.message)
                        // Clears the rejected code so the user types a fresh one.
                        binding.codeInput.text?.clear()
                    }
                    ApiResult.Loading -> Unit
                }
            } else {
                when (
                    val result =
                        SafeCall.execute {
                            NetworkModule
                                .api
                                .verifyOtp(
                                    VerifyOtpRequest(
                                        identifierType,
                                        identifier,
                                        code,
                                    ),
                                )
                        }
                ) {
                    is ApiResult.Success -> {
                        setLoading(false)
                        // Stored for submitPasswordReset, which sends the same code again with the
                        // new password.
                        otpCode = code
                        showNewPasswordStep()
                    }
                    is ApiResult.ApiResultError -> {
                        setLoading(false)
                        showError(result.message)
                        binding.codeInput.text?.clear()
                    }
                    ApiResult.Loading -> setLoading(false)
                }
            }
        }
    }

    /**
     * Registers the device after a login code is verified. A 403 clears the new session and keeps
     * the user on this screen. Any other error still opens the main screen but passes the error
     * message along. Success or Loading opens the main screen with no error.
     */
    private fun checkSession() {
        lifecycleScope.launch {
            when (val device = DeviceRegistrar.registerDevice(this@LoginOtpActivity)) {
                is ApiResult.ApiResultError -> {
                    // A forbidden device drops the fresh session and keeps the user here
                    if (device.code == 403) {
                        NetworkModule.sessionManager.clearSession()
                        setLoading(false)
                        showError(device.message)
                        return@launch
                    }
                    setLoading(false)
                    // Device errors other than 403 do not block login. MainActivity receives the
                    // message as "extra_device_error".
                    navigateToMain(device)
                }
                is ApiResult.Success -> {
                    setLoading(false)
                    navigateToMain(null)
                }
                ApiResult.Loading -> {
                    setLoading(false)
                    navigateToMain(null)
                }
            }
        }
    }

    private fun navigateToMain(deviceError: ApiResult.ApiResultError?) {
        val intent =
            Intent(this, MainActivity::class.java).apply {
                // Clearing the task means Back from the main screen cannot return to this login
                // screen.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                if (deviceError != null) putExtra("extra_device_error", deviceError.message)
            }
        startActivity(intent)
        finish()
    }

    private fun showCodeStep(message: String?) {
        binding.identifierStep.visibility = View.GONE
        binding.codeStep.visibility = View.VISIBLE
        binding.subtitleText.text =
            if (message.isNullOrBlank()) getString(R.string.login_otp_code_subtitle) else message
        binding.codeInput.requestFocus()
    }

    private fun showNewPasswordStep() {
        binding.codeStep.visibility = View.GONE
        binding.newPasswordStep.visibility = View.VISIBLE
        binding.newPasswordInput.requestFocus()
    }

    /**
     * Checks that the new password has at least 8 characters and matches its confirmation. It then
     * sends identifierType, identifier, the stored otpCode and both password fields. On success, a
     * dialog that cannot be cancelled is shown, and its OK button closes the screen.
     */
    private fun submitPasswordReset() {
        val newPassword = binding.newPasswordInput.text?.toString().orEmpty()
        val confirmPassword = binding.confirmNewPasswordInput.text?.toString().orEmpty()
        // The password is not trimmed, so spaces count. "abc1234" (7 characters) is rejected,
        // while "abc12345" passes this check.
        if (newPassword.length < 8) {
            showError(getString(R.string.reset_password_too_short))
            return
        }
        if (newPassword != confirmPassword) {
            showError(getString(R.string.reset_password_mismatch))
            return
        }
        hideError()
        setLoading(true)

        lifecycleScope.launch {
            when (
                val result =
                    SafeCall.execute {
                        NetworkModule
                            .api
                            .resetPasswordWithOtp(
                                ResetPasswordWithOtpRequest(
                                    identifierType,
                                    identifier,
                                    otpCode,
                                    newPassword,
                                    confirmPassword,
                                ),
                            )
                    }
            ) {
                is ApiResult.Success -> {
                    setLoading(false)
                    AlertDialog.Builder(this@LoginOtpActivity)
                        .setMessage(R.string.reset_password_success)
                        .setPositiveButton(android.R.string.ok) { _, _ -> finish() }
                        .setCancelable(false)
                        .show()
                }
                is ApiResult.ApiResultError -> {
                    setLoading(false)
                    showError(result.message)
                }
                ApiResult.Loading -> setLoading(false)
            }
        }
    }

    /**
     * Returns to the identifier step so the user can send to a different identifier. The
     * identifier field and the stored identifier are kept until the next send.
     */
    private fun resetResendState() {
        // Both steps are needed. Cancelling stops the loop, which would otherwise keep rewriting
        // the label. Setting the field to null lets submitIdentifier accept a resend again. A
        // cancelled job stops inside delay and never reaches its own reset lines, so the label and
        // enabled state are restored here.
        resendJob?.cancel()
        resendJob = null
        binding.resendCode.text = getString(R.string.login_otp_resend)
        binding.resendCode.isEnabled = true
        binding.codeInput.text?.clear()
        binding.codeStep.visibility = View.GONE
        binding.identifierStep.visibility = View.VISIBLE
        binding.subtitleText.text = getString(R.string.login_otp_identifier_subtitle)
        hideError()
    }

    /**
     * Disables resend for about 30 seconds. The label shows 30, 29, and so on down to 1, one
     * second apart. Then the resend text is restored, the button is enabled again, and the job
     * clears its own reference.
     */
    private fun startResendCooldown() {
        resendJob =
            lifecycleScope.launch {
                binding.resendCode.isEnabled = false
                var remaining = 30
                // isActive lets the loop stop once the job is cancelled. Cancellation during delay
                // also ends the coroutine before the lines after the loop.
                while (isActive && remaining > 0) {
                    binding.resendCode.text = getString(R.string.resend_otp_cooldown, remaining)
                    delay(1_000)
                    remaining--
                }
                binding.resendCode.text = getString(R.string.login_otp_resend)
                binding.resendCode.isEnabled = true
                resendJob = null
            }
    }

    /**
     * Only the spinner and the send and verify buttons are toggled.
     */
    private fun setLoading(loading: Boolean) {
        binding.otpProgress.visibility = if (loading) View.VISIBLE else View.GONE
        binding.sendCodeButton.isEnabled = !loading
        binding.verifyButton.isEnabled = !loading
    }

    // Switches between hidden and visible password, keeping the typeface and cursor position
    private fun bindPasswordToggle(
        input: EditText,
        toggle: ImageView,
    ) {
        toggle.setOnClickListener {
            // Masking with TYPE_MASK_VARIATION compares only the variation bits, so the class bits
            // and any other flags in inputType do not affect the check.
            val wasHidden = (input.inputType and InputType.TYPE_MASK_VARIATION) ==
                InputType.TYPE_TEXT_VARIATION_PASSWORD
            val selectionEnd = input.selectionEnd
            val typeface = input.typeface
            input.inputType =
                if (wasHidden) {
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                } else {
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                }
            // Changing inputType can switch the field's typeface, so the saved typeface is put
            // back.
            input.typeface = typeface
            // selectionEnd can be -1 when the field has no selection. It is raised to 0 so
            // setSelection gets a valid index.
            input.setSelection(selectionEnd.coerceAtLeast(0))
            // The icon is chosen from the state before the switch.
            toggle.setImageResource(if (wasHidden) R.drawable.ic_eye else R.drawable.ic_eye_off)
        }
    }

    private fun showError(message: String?) {
        // A null message leaves the error view empty but still visible.
        binding.errorText.text = message
        binding.errorText.visibility = View.VISIBLE
    }

    private fun hideError() {
        binding.errorText.visibility = View.GONE
    }

    companion object
}
