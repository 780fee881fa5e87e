/*
 * Completes registration by checking email or phone one-time codes and then signing the user in.
 * The verify button turns on once either field holds six digits; submitting sends those codes with
 * the account details carried in the launching intent. On success it saves the session, registers
 * the device and opens MainActivity with a cleared task. Resending is blocked during a 30-second
 * cooldown and may first require a reCAPTCHA, whose site key comes from a server config. The
 * controller and token fields decide which resend path runs, and each token is spent after one
 * resend attempt.
 */
package com.garrabex.features.ui.auth

import com.garrabex.core.remote.ApiResult
import com.garrabex.core.remote.SafeCall
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.ui.binding.RegisterOtpBinding
import com.garrabex.core.data.model.AuthResponse
import com.garrabex.core.data.model.CaptchaConfig
import com.garrabex.core.remote.DeviceRegistrar
import com.garrabex.core.remote.NetworkModule
import com.garrabex.features.R
import com.garrabex.features.ui.main.MainActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class RegisterOtpActivity : AppCompatActivity() {

    private lateinit var binding: RegisterOtpBinding
    /**
     * Non-null while the cooldown runs; requestResendOtp and setResendEnabled both treat that as
     * "resend not allowed".
     */
    private var resendJob: Job? = null
    /**
     * Created once, on the first resend that needs a captcha. After that, its presence means the
     * captcha is already on screen and waiting for the user.
     */
    private var captchaController: RecaptchaWebController? = null
    /**
     * Filled by the controller's success callback, and cleared by its second callback and after
     * every resend attempt.
     */
    private var captchaToken: String? = null
    /**
     * Lets requestResendOtp ignore taps while the captcha config is still being fetched.
     */
    private var captchaConfigJob: Job? = null

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RegisterOtpBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.verifyButton.setOnClickListener { submitOtp() }
        binding.resendEmailOtp.setOnClickListener { requestResendOtp() }
        binding.resendPhoneOtp.setOnClickListener { requestResendOtp() }
        // The resend buttons start disabled and count down as soon as the screen opens.
        startResendCooldown()

        binding.emailOtpInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { updateSubmitState() }
        })
        binding.phoneOtpInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { updateSubmitState() }
        })
        // Sets the starting state; with both fields empty the button is disabled.
        updateSubmitState()
    }

    private fun updateSubmitState() {
        val emailOtp = binding.emailOtpInput.text?.toString()?.trim().orEmpty()
        val phoneOtp = binding.phoneOtpInput.text?.toString()?.trim().orEmpty()
        // Either code alone is enough. For example, email "123456" with an empty phone field turns
        // the button on.
        val enabled = isValidOtp(emailOtp) || isValidOtp(phoneOtp)
        binding.verifyButton.isEnabled = enabled
        binding.verifyHintText.setText(
            if (enabled) R.string.otp_hint_ready else R.string.otp_hint_incomplete
        )
    }

    /**
     * The trimmed value must be exactly six characters, all digits, so "12 456" fails.
     */
    private fun isValidOtp(value: String): Boolean =
        value.length == 6 && value.all { it.isDigit() }

    private fun startResendCooldown() {
        binding.resendEmailOtp.isEnabled = false
        binding.resendPhoneOtp.isEnabled = false

        resendJob = lifecycleScope.launch {
            // Shows 30 down to 1, once per second. The buttons are re-enabled only after the loop
            // ends.
            var remaining = 30
            while (isActive && remaining > 0) {
                binding.resendEmailOtp.text = getString(R.string.resend_otp_cooldown, remaining)
                binding.resendPhoneOtp.text = getString(R.string.resend_otp_cooldown, remaining)
                kotlinx.coroutines.delay(1000)
                remaining--
            }
            binding.resendEmailOtp.text = getString(R.string.resend_email_otp)
            binding.resendPhoneOtp.text = getString(R.string.resend_phone_otp)
            binding.resendEmailOtp.isEnabled = true
            binding.resendPhoneOtp.isEnabled = true
            // Clearing the job ends the cooldown for requestResendOtp and setResendEnabled.
            resendJob = null
        }
    }

    private fun submitOtp() {
        val emailOtp = binding.emailOtpInput.text?.toString()?.trim().orEmpty()
        val phoneOtp = binding.phoneOtpInput.text?.toString()?.trim().orEmpty()
        // Only the case of both fields empty is rejected here; whatever is in the other field is
        // still sent.
        if (emailOtp.isEmpty() && phoneOtp.isEmpty()) {
            showError("Please enter the 6-digit code sent to your email or your phone.")
            return
        }

        // Account details are read from the intent on every submit, and a missing extra becomes an
        // empty string.
        val fullName = intent.getStringExtra("extra_full_name").orEmpty()
        val email = intent.getStringExtra("extra_email").orEmpty()
        val phone = intent.getStringExtra("extra_phone").orEmpty()
        val password = intent.getStringExtra("extra_password").orEmpty()

        setLoading(true)
        lifecycleScope.launch {
            when (val result = SafeCall(SubmitOtpRequestAction(fullName, email, password, phone, emailOtp, phoneOtp))) {
                is ApiResult.Success -> {
                    // Assumes a Success carries an AuthResponse. The loading state stays on until
                    // launchDeviceCheck finishes.
                    NetworkModule.sessionManager.saveSession(result.data as AuthResponse)
                    launchDeviceCheck()
                }
                is ApiResult.ApiResultError -> {
                    setLoading(false)
                    showError(result.message)
                }
                ApiResult.Loading -> Unit
            }
        }
    }

    /**
     * Navigation goes ahead whatever the registration result; a failure only passes its message to
     * MainActivity as an extra.
     */
    private fun launchDeviceCheck() {
        lifecycleScope.launch {
            val result = DeviceRegistrar.registerDevice(this@RegisterOtpActivity)
            setLoading(false)
            val intent = Intent(this@RegisterOtpActivity, MainActivity::class.java).apply {
                // Replaces the task so back cannot return to this screen.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                if (result is ApiResult.ApiResultError) {
                    putExtra("extra_device_error", result.message)
                }
            }
            startActivity(intent)
            finish()
        }
    }

    /**
     * Guards run in order: cooldown, a config fetch still in flight, reuse of an unspent token,
     * then the captcha path.
     */
    private fun requestResendOtp() {
        if (resendJob != null) return
        if (captchaConfigJob?.isActive == true) return
        val token = captchaToken
        if (token != null) {
            resendOtp(token)
            return
        }
        binding.resendRecaptchaCard.isVisible = true
        // Only the first time is the config fetched; later taps with a live controller just ask
        // the user to finish the captcha.
        if (captchaController == null) {
            captchaConfigJob = lifecycleScope.launch {
                val result = SafeCall(RecaptchaConfigRequestAction())
                val config = (result as? ApiResult.Success)?.data as CaptchaConfig?
                if (config == null || !config.isUsable || !config.isEnabledOnRegister) {
                    binding.resendRecaptchaCard.isGone = true
                    resendOtp(null)
                } else {
                    // The callbacks, in order, handle a new token, drop the stored token, toast a
                    // load error, hide the loading spinner and resize the container.
                    captchaController = RecaptchaWebController(this@RegisterOtpActivity, binding.resendRecaptchaWebView, config.siteKey, { token ->
                        setRecaptchaHeight(78)
                        captchaToken = token
                        resendOtp(token)
                    }, { captchaToken = null }, { Toast.makeText(this@RegisterOtpActivity, R.string.recaptcha_load_error, Toast.LENGTH_LONG).show() }, { binding.resendRecaptchaLoadingProgress.isGone = true }, this@RegisterOtpActivity::setRecaptchaHeight).also { it.load() }
                }
            }
            // Expand the captcha area as soon as the user touches it
            binding.resendRecaptchaWebView.setOnTouchListener { view, event ->
                if (event.actionMasked == MotionEvent.ACTION_DOWN) setRecaptchaHeight(520)
                // Returning false leaves the touch to the WebView, so the captcha still gets it.
                view.performClick()
                false
            }
        } else Toast.makeText(this, R.string.resend_otp_complete_recaptcha, Toast.LENGTH_SHORT).show()
    }

    /**
     * The parameter shadows the field, so the field is cleared through the qualified this.
     */
    private fun resendOtp(captchaToken: String?) {
        val email = intent.getStringExtra("extra_email").orEmpty()
        val phone = intent.getStringExtra("extra_phone").orEmpty()
        // Disables both buttons while the request is in flight.
        setResendEnabled(resending = true)
        lifecycleScope.launch {
            val result = SafeCall(ResendOtpRequestAction(email, phone, captchaToken))
            setResendEnabled(resending = false)
            // The token is cleared whatever the outcome. With the controller still present, the
            // next tap therefore asks for a fresh captcha.
            this@RegisterOtpActivity.captchaToken = null
            when (result) {
                is ApiResult.Success -> {
                    binding.resendRecaptchaCard.isGone = true
                    Toast.makeText(this@RegisterOtpActivity, R.string.resend_otp_success, Toast.LENGTH_SHORT).show()
                    // Shows the spinner again and resets the controller so a new challenge loads.
                    // Restarting the cooldown also disables the buttons.
                    binding.resendRecaptchaLoadingProgress.isVisible = true
                    captchaController?.reset()
                    startResendCooldown()
                }
                is ApiResult.ApiResultError -> {
                    showError(result.message)
                    // After a failure there is no cooldown, so the user can retry once the reset
                    // captcha is solved.
                    binding.resendRecaptchaLoadingProgress.isVisible = true
                    captchaController?.reset()
                }
                ApiResult.Loading -> Unit
            }
        }
    }

    private fun setLoading(isLoading: Boolean) {
        binding.otpProgress.isVisible = isLoading
        // Ending the loading state recomputes the button from the inputs instead of simply
        // enabling it.
        if (isLoading) binding.verifyButton.isEnabled = false else updateSubmitState()
    }

    private fun setResendEnabled(resending: Boolean) {
        // Buttons stay disabled while a cooldown runs, even after the request ends.
        binding.resendEmailOtp.isEnabled = !resending && resendJob == null
        binding.resendPhoneOtp.isEnabled = !resending && resendJob == null
    }

    private fun showError(message: String) {
        binding.errorText.text = message
        binding.errorText.isVisible = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tears down the captcha controller and stops any running countdown.
        captchaController?.destroy()
        resendJob?.cancel()
    }

    override fun onBackPressed() {
        // The controller gets first chance at back; it returns true when it handled the press.
        if (captchaController?.handleBack() == true) Unit else super.onBackPressed()
    }

    // Height is given in dp and kept between the collapsed and expanded captcha sizes
    private fun setRecaptchaHeight(heightDp: Int) {
        val density = resources.displayMetrics.density
        // Clamped to 78–520 dp before scaling. For example, 600 dp at density 2.0 gives 520 × 2.0
        // = 1040 px, and 78 dp at 2.75 gives 214 px after truncation.
        val heightPx = (heightDp.coerceIn(78, 520) * density).toInt()
        val container = binding.resendRecaptchaContainer
        // Skips the layout work when the height is unchanged.
        if (container.layoutParams.height != heightPx) {
            val grow = heightPx > container.layoutParams.height
            val layoutParams = container.layoutParams
            layoutParams.height = heightPx
            container.layoutParams = layoutParams
            container.requestLayout()
            // Posting waits for the new layout, so the card's top is current when the scroll runs.
            if (grow) binding.scrollView.post { binding.scrollView.smoothScrollTo(0, binding.resendRecaptchaCard.top) }
        }
    }
}
