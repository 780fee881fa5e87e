/*
 * Runs a sign-in screen where the user types a one-time code sent to their account, passing input,
 * resend taps and backend callbacks to MagicCodeLoginViewModel and drawing its state. setupViews
 * and initViews set texts, the code input view, click handlers and service listeners;
 * onViewCreatedInternal then restores any code already entered and sends the first code. Two
 * collectors, restarted each time the view reaches STARTED, draw uiState (countdown, resend link,
 * waiting indicator, error) and act on one-off LoginEvents. Service callbacks are passed to the
 * ViewModel only while isPageStateAbNormal() is false. onFragmentDestroyView removes the listeners
 * and resets the per-view restore flags.
 */
package com.belrozo.videobox.login.fragment

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.belrozo.videobox.login.domain.model.LoginEvent
import com.belrozo.videobox.login.domain.model.MagicCodeLoginViewModel
import com.belrozo.videobox.login.view.ZmVerifySmsCodeView
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import us.zoom.prism.toast.ZMPrismToast
import us.zoom.proguard.ErrorTipUtil
import us.zoom.proguard.MagicCodeLoginDoneListener
import us.zoom.proguard.MagicCodeViewModelFactory
import us.zoom.proguard.SmsCodeLoginDoneListener
import us.zoom.proguard.StringUtils
import us.zoom.proguard.ToastUtils
import us.zoom.proguard.ViewVisibilityUtils
import us.zoom.proguard.ZmLog
import us.zoom.videomeetings.R
import us.zoom.videomeetings.databinding.ZmFragmentMagicCodeLoginBinding

/**
 * The fragment is its own code-input listener and send-code listener, so this same instance is
 * what setupViews registers and onFragmentDestroyView removes.
 */
class ZmMagicCodeLoginFragment : ZmBaseLoginFragment<ZmFragmentMagicCodeLoginBinding>(),
    ZmVerifySmsCodeView.VerifyCodeListener,
    MagicCodeLoginDoneListener,
    SmsCodeLoginDoneListener {

    companion object {
        private const val TAG = "ZmMagicCodeLoginFragment"
    }

    /**
     * The binding getter dereferences this with !!, so reading binding while it is null throws.
     */
    override var _binding: ZmFragmentMagicCodeLoginBinding? = null

    /**
     * Created lazily on first access and scoped to the fragment, so it outlives view recreation;
     * requireContext() in the factory throws if that first access happens while the fragment is
     * detached.
     */
    private val viewModel: MagicCodeLoginViewModel by viewModels {
        MagicCodeViewModelFactory(loginAccount, snsType, countryCode, requireContext())
    }

    // Whether the countdown has been restarted from the ViewModel state; cleared when it reaches zero.
    private var hasRestoredCountdown = false
    // Whether the entered code has been restored into the code view.
    private var hasRestoredVerificationCode = false

    // Region code passed when sending and resending the code.
    private val phoneCode = "US"

    // Whether this fragment instance has already sent the first code.
    private var hasSentFirstCode = false

    /**
     * attachToRoot is false; container only supplies layout params.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ZmFragmentMagicCodeLoginBinding {
        return ZmFragmentMagicCodeLoginBinding.inflate(inflater, container, false)
    }

    override val binding: ZmFragmentMagicCodeLoginBinding
        get() = _binding!!

    // ==================== View Initialization ====================

    override fun setupViews() {
        binding.zmDisplayTitle.text = formatAccountDisplay()

        // Bind custom UI texts
        binding.btnTryAnotherWay.text = getString(R.string.zm_signin_try_another_signin_way_1001615)
        binding.resend.text = getString(R.string.zm_otp_resend_code_344945)
        binding.resend.contentDescription =
            getString(R.string.zm_accessibility_button_99142, getString(R.string.zm_otp_resend_code_344945))
        binding.descText.text = getString(R.string.zm_signin_didnot_get_code_916786)
        binding.zmChangeBtn.text = getString(R.string.zm_signin_change_916786)
        binding.zmChangeBtn.contentDescription = getString(R.string.zm_signin_change_ax_916786)

        // The code view is made visible, enabled and focused before prepareInput(), so typing can
        // start right away.
        binding.zmSignVerifyCodeView.visibility = View.VISIBLE
        binding.zmSignVerifyCodeView.isEnabled = true
        binding.zmSignVerifyCodeView.setEnableParseText(true)
        binding.zmSignVerifyCodeView.requestFocus()
        binding.zmSignVerifyCodeView.prepareInput()

        // When mainService is null, no listener is registered here.
        mainService?.apply {
            addOnSendSMSCodeForBindPhoneDoneListener(this@ZmMagicCodeLoginFragment)
            addOnSendVerifyCodeForBindPhoneDoneListener(this@ZmMagicCodeLoginFragment)
            addOnSendMagicCodeForLoginDoneListener(this@ZmMagicCodeLoginFragment)
        }
        // Hidden with GONE, not INVISIBLE, so it takes no layout space when the selector is
        // unavailable.
        binding.btnTryAnotherWay.visibility = if (canShowAuthSelector()) View.VISIBLE else View.GONE
    }

    override fun initViews() {
        binding.btnSignIn.setOnClickListener { performLogin() }
        binding.resend.setOnClickListener { onClickResend() }
        binding.zmChangeBtn.setOnClickListener { onClickChange() }
        // Goes through the ViewModel as a NavigateBack event, which observeEvents turns into
        // onClickTryAnotherWay().
        binding.btnTryAnotherWay.setOnClickListener { viewModel.emitNavigateBack() }
        binding.zmSignVerifyCodeView.setmVerifyCodeListener(this)
    }

    /**
     * Restores an already entered code and sends the first code when there is no saved state.
     */
    override fun onViewCreatedInternal(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedInternal(view, savedInstanceState)

        // The ViewModel may already hold an entered code. Restore it once per view,
        // with the listener detached so that restoring does not trigger sign-in again.
        val currentState = viewModel.uiState.value
        if (currentState.entryCode.isNotEmpty() && !hasRestoredVerificationCode) {
            binding.zmSignVerifyCodeView.setmVerifyCodeListener(null)
            binding.zmSignVerifyCodeView.fillCode(currentState.entryCode)
            binding.zmSignVerifyCodeView.setmVerifyCodeListener(this)
            hasRestoredVerificationCode = true
        }

        // A recreated fragment gets a non-null bundle, and a view recreated from the back stack
        // keeps the flag, so neither sends another code.
        if (savedInstanceState == null && !hasSentFirstCode) {
            hasSentFirstCode = true
            viewModel.sendFirstCode(phoneCode)
        }
    }

    // ==================== State & Event Observation ====================

    override fun observeViewModelState() {
        // Declared outside launch, so these keep their values when repeatOnLifecycle restarts
        // collection on the same view; a re-collected unchanged state then does not show waiting
        // or an error twice. Starting at false and null means a first state that is idle with no
        // error triggers neither dismissWaiting() nor hideError().
        var previousLoading = false
        var previousError: Any? = null

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collectLatest { state ->
                    if (state.secondRemaining > 0 && !hasRestoredCountdown) {
                        // Example: a resend yields secondRemaining = 60 with the flag false, so
                        // restartCountdown(60) runs once; later ticks (59, 58, ...) skip it until
                        // 0 clears the flag for the next countdown.
                        viewModel.restartCountdown(state.secondRemaining)
                        hasRestoredCountdown = true
                    } else if (state.secondRemaining == 0) {
                        hasRestoredCountdown = false
                    }

                    // Example: secondRemaining = 30 shows the resend layout, description and
                    // countdown text for 30 and hides the resend link.
                    if (state.secondRemaining > 0) {
                        binding.zmSignDisplayResendLayout.visibility = View.VISIBLE
                        binding.descText.visibility = View.VISIBLE
                        binding.zmSignVerificationCountdown.visibility = View.VISIBLE
                        binding.resend.visibility = View.GONE
                        binding.zmSignVerificationCountdown.text =
                            getString(R.string.zm_description_resend_code_seconds_109213, state.secondRemaining)
                    } else {
                        binding.zmSignVerificationCountdown.visibility = View.GONE
                        // If canResend is false at zero, the resend link keeps its current
                        // visibility, which is GONE after a countdown.
                        if (state.canResend) {
                            binding.resend.visibility = View.VISIBLE
                        }
                    }

                    if (previousLoading != state.isLoading) {
                        previousLoading = state.isLoading
                        if (state.isLoading) showWaiting() else dismissWaiting()
                    }

                    // Compared with equals, so an equal error emitted again is not redisplayed
                    // until the error changes.
                    if (previousError != state.error) {
                        previousError = state.error
                        if (state.error != null) displayError(state.error) else hideError()
                    }
                }
            }
        }
    }

    override fun observeEvents() {
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.events.collectLatest { event ->
                    when (event) {
                        is LoginEvent.LoginSucceeded -> handleLoginSuccess()
                        is LoginEvent.ShowLoginError -> {
                            // A login error arrives as ready text and is shown as a toast, not in
                            // the inline error view.
                            ZMPrismToast.show(requireContext(), event.message)
                        }
                        is LoginEvent.ShowError -> {
                            // The error code becomes spannable text and goes to the Spanned
                            // overload, which makes links in it clickable.
                            val text = ErrorTipUtil.getErrorTipSpannableString(requireContext(), event.errorCode)
                            displayErrorView(text)
                        }
                        is LoginEvent.CodeSent -> {
                            // Sign-in type 11 has its own message.
                            val message = when (snsType) {
                                // loginAccount is put into either message.
                                11 ->
                                    getString(R.string.zm_signin_verification_code_has_been_sent_916786, loginAccount)
                                else ->
                                    getString(R.string.zm_signin_verification_code_has_been_sent_1142642, loginAccount)
                            }
                            ToastUtils.show(message)
                        }
                        is LoginEvent.NavigateBack -> onClickTryAnotherWay()
                        is LoginEvent.ResendCode -> {
                            // Same steps as onClickResend: clear the input, then request a new
                            // code.
                            binding.zmSignVerifyCodeView?.clearCode()
                            viewModel.resendCode(phoneCode)
                        }
                    }
                }
            }
        }
    }

    // ==================== User Actions ====================

    /**
     * Attempts the login process after performing network and input validation checks.
     */
    override fun performLogin() {
        // If the check fails, nothing is sent and the error view is left as it was.
        if (!checkNetworkAndValidate()) return

        // A null code becomes an empty string and is still passed to the ViewModel.
        val code = binding.zmSignVerifyCodeView.verifyCode.orEmpty()

        // The keyboard is hidden only when the fragment has an activity.
        getActivity()?.let { ViewVisibilityUtils.hideSoftKeyboard(it, view) }
        hideError()

        viewModel.performLogin(code)
        // isSigning is set only if performLogin turned loading on synchronously;
        // handleLoginResultInternal clears it.
        if (viewModel.uiState.value.isLoading) isSigning = true
    }

    /**
     * Clears the entered code and requests a new one.
     */
    private fun onClickResend() {
        // Clearing first keeps the old code from being submitted alongside the new request.
        binding.zmSignVerifyCodeView.clearCode()
        viewModel.resendCode(phoneCode)
    }

    override fun onInputComplete(verifyCode: String) {
        if (!StringUtils.isEmptyOrNull(verifyCode)) {
            // Storing the code in the ViewModel first is what lets onViewCreatedInternal restore
            // it into a recreated view.
            viewModel.onCodeChanged(verifyCode)
            performLogin()
        } else {
            // Empty or null input only logs; no sign-in is attempted.
            ZmLog.debug(TAG, "onInputComplete: verify code is null")
        }
    }

    // ==================== Callbacks ====================

    override fun handleLoginResultInternal(result: Long) {
        // super runs and isSigning is cleared even when the page state is abnormal; only the
        // ViewModel dispatch is skipped.
        super.handleLoginResultInternal(result)
        isSigning = false
        if (isPageStateAbNormal()) {
            ZmLog.warn(TAG, "handleLoginResultInternal: skip ViewModel dispatch in abnormal page state, result=$result")
            return
        }
        viewModel.handleLoginEventResult(result)
    }

    override fun onSendMagicCodeForLoginDone(datas: ByteArray?) {
        // Interpolating a ByteArray logs its reference, not its contents.
        ZmLog.debug(TAG, "onSendMagicCodeForLoginDone: result = $datas")
        if (isPageStateAbNormal()) {
            ZmLog.warn(TAG, "onSendMagicCodeForLoginDone: skip ViewModel dispatch in abnormal page state, result=$datas")
            return
        }
        // The raw bytes, possibly null, are interpreted by the ViewModel.
        viewModel.handleSendMagicCodeResult(datas)
    }

    override fun onSendSMSCodeForLoginDone(result: Int) {
        ZmLog.debug(TAG, "onSendSMSCodeForLoginDone: result = $result")
        if (isPageStateAbNormal()) {
            ZmLog.warn(TAG, "onSendSMSCodeForLoginDone: skip ViewModel dispatch in abnormal page state, result=$result")
            return
        }
        // The integer result is passed through unchanged for the ViewModel to interpret.
        viewModel.handleSendSmsCodeResult(result)
    }

    // ==================== Error Display ====================

    override fun displayErrorView(text: Spanned) {
        binding.zmSignCodeErrorMsgView.visibility = View.VISIBLE
        // LinkMovementMethod makes link spans in the text respond to taps.
        binding.zmSignCodeErrorMsgView.movementMethod = LinkMovementMethod.getInstance()
        binding.zmSignCodeErrorMsgView.text = text
        accessibilityForErrorView(binding.zmSignCodeErrorMsgView)
    }

    override fun displayErrorView(text: SpannableStringBuilder) {
        binding.zmSignCodeErrorMsgView.visibility = View.VISIBLE
        // This overload sets no movement method, so the view keeps whatever one it had before.
        binding.zmSignCodeErrorMsgView.text = text
        accessibilityForErrorView(binding.zmSignCodeErrorMsgView)
    }

    override fun hideError() {
        // Only hidden; the old text stays until the next display call replaces it.
        binding.zmSignCodeErrorMsgView.visibility = View.GONE
    }

    // ==================== Cleanup ====================

    override fun clearLoadingState() {
        // super runs first; the ViewModel loading flag is reset only in a normal page state, so
        // uiState can still say loading otherwise.
        super.clearLoadingState()
        if (isPageStateAbNormal()) {
            ZmLog.warn(TAG, "clearLoadingState: skip ViewModel dispatch in abnormal page state")
            return
        }
        viewModel.setLoading(false)
    }

    override fun onFragmentDestroyView() {
        // Detached first so no input callback reaches a fragment whose view is going away.
        binding.zmSignVerifyCodeView.setmVerifyCodeListener(null)
        mainService?.apply {
            removeOnSendSMSCodeForBindPhoneDoneListener(this@ZmMagicCodeLoginFragment)
            removeOnSendVerifyCodeForBindPhoneDoneListener(this@ZmMagicCodeLoginFragment)
            removeOnSendMagicCodeForLoginDoneListener(this@ZmMagicCodeLoginFragment)
        }
        // Resetting these lets the next view restore the code and countdown again;
        // hasSentFirstCode is kept, so a view rebuilt from the back stack sends no new code.
        hasRestoredCountdown = false
        hasRestoredVerificationCode = false
    }
}
