/*
 * Drives a password sign-in screen. The fragment forwards password edits, visibility toggles and
 * button taps to PasswordLoginViewModel, and it redraws the password field, waiting indicator and
 * error text from the model's state flow. One-off model events are collected on their own and
 * become navigation, error display or clearing of the field. Login results and loading resets that
 * arrive through the base class go back to the model unless the page is in an abnormal state. Both
 * collectors run only while the view lifecycle is at least STARTED, and a posted runnable raises
 * the keyboard on the password field, which onDestroyView cancels if it is still pending.
 */
package com.belrozo.videobox.login.fragment

import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.belrozo.videobox.ForgetPasswordActivity
import com.belrozo.videobox.login.domain.model.PasswordLoginEvent
import com.belrozo.videobox.login.domain.model.PasswordLoginViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import us.zoom.libtools.utils.ZmOsUtils
import us.zoom.proguard.AccountHolder
import us.zoom.proguard.ConfigUtils
import us.zoom.proguard.EncryptionUtils
import us.zoom.proguard.ErrorTipUtil
import us.zoom.proguard.ExceptionReporter
import us.zoom.proguard.PasswordLoginViewModelFactory
import us.zoom.proguard.StringUtils
import us.zoom.proguard.ViewUtils
import us.zoom.proguard.ViewVisibilityUtils
import us.zoom.proguard.ZmLog
import us.zoom.proguard.ZoomUserInfoHelper
import us.zoom.proguard.ZoomUserInfoStorage
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.videomeetings.R
import us.zoom.videomeetings.databinding.ZmFragmentPasswordLoginBinding

class ZmPasswordLoginFragment : ZmBaseLoginFragment<ZmFragmentPasswordLoginBinding>() {

    companion object {
        private const val TAG = "ZmPasswordLoginFragment"
    }

    /**
     * binding dereferences this with !!, so reading binding while it is null throws; the keyboard
     * runnable and onDestroyView read _binding directly for that reason.
     */
    override var _binding: ZmFragmentPasswordLoginBinding? = null

    override val binding: ZmFragmentPasswordLoginBinding
        get() = _binding!!

    /**
     * The viewModels delegate creates the model lazily on first access, from the base-class
     * loginAccount, snsType and countryCode; requireContext() throws if the fragment is not
     * attached at that moment.
     */
    private val viewModel: PasswordLoginViewModel by viewModels {
        PasswordLoginViewModelFactory(loginAccount, snsType, countryCode, requireContext())
    }

    /**
     * Kept so onDestroyView can take the pending keyboard request off the password view's message
     * queue.
     */
    private var requestPasswordFocusRunnable: Runnable? = null

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ZmFragmentPasswordLoginBinding {
        return ZmFragmentPasswordLoginBinding.inflate(inflater, container, false)
    }

    override fun initViews() {
        binding.run {
            zmSignPwdShowBtn.setOnClickListener { onClickShowPassword() }
            btnSignIn.setOnClickListener { performLogin() }
            zmForgetPasswordBtn.setOnClickListener { showForgetPassword() }
            zmChangeBtn.setOnClickListener { onClickChange() }
            btnTryAnotherWay.setOnClickListener { navigateToLoginSelector() }
            txtPassword.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                // Each edit is pushed into the model. For example, typing "ab" sends
                // setPassword("ab"), and the state collector then finds the field already equal to
                // "ab" and skips setText, so the watcher does not loop.
                override fun afterTextChanged(s: Editable?) {
                    viewModel.setPassword(s?.toString().orEmpty())
                }
            })
        }
    }

    override fun setupViews() {
        binding.run {
            zmDisplayTitle.text = formatAccountDisplay()
            btnTryAnotherWay.text = getString(R.string.zm_signin_try_another_signin_way_1001615)
            zmChangeBtn.text = getString(R.string.zm_signin_change_916786)
            zmChangeBtn.contentDescription = getString(R.string.zm_signin_change_ax_916786)
            // The try-another-way button is removed from layout entirely when
            // canShowAuthSelector() is false.
            btnTryAnotherWay.visibility = if (canShowAuthSelector()) View.VISIBLE else View.GONE
        }
    }

    override fun observeViewModelState() {
        // These locals outlive each emission inside the launched coroutine, so the waiting
        // indicator and error view are touched only when loading or error actually change, not on
        // every keystroke emission. Starting at false and null means an initial state with no
        // loading and no error triggers neither dismissWaiting nor hideError.
        var previousLoading = false
        var previousError: Any? = null
        viewLifecycleOwner.lifecycleScope.launch {
            // Collect only while the fragment is at least STARTED.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collectLatest { state ->
                    binding.run {
                        // Writing only on a mismatch avoids resetting the cursor and re-firing the
                        // TextWatcher for text the user just typed.
                        if (txtPassword.text?.toString().orEmpty() != state.password) {
                            txtPassword.setText(state.password)
                        }
                        // Runs on every emission; it reapplies the transformation method and
                        // restores the selection, so it must stay cheap.
                        updatePasswordVisibility(state.passwordVisible)

                        if (previousLoading != state.loading) {
                            previousLoading = state.loading
                            if (state.loading) {
                                showWaiting()
                            } else {
                                dismissWaiting()
                            }
                        }

                        if (previousError != state.error) {
                            previousError = state.error
                            // A non-null error is shown through displayError; a null error hides
                            // the error view.
                            state.error?.let { displayError(it) } ?: hideError()
                        }
                    }
                }
            }
        }
    }

    override fun observeEvents() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collect only while the fragment is at least STARTED.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Default leads to the try-another-way flow, Secondary to the forgot-password
                // flow, LoginFailed to an error built by ErrorTipUtil from the message, and
                // PasswordExpired to clearing the field. LoginSucceeded does nothing here; only
                // Done calls handleLoginSuccess.
                viewModel.events.collectLatest { event ->
                    when (event) {
                        is PasswordLoginEvent.Done -> handleLoginSuccess()
                        is PasswordLoginEvent.Default -> onClickTryAnotherWay()
                        is PasswordLoginEvent.Secondary -> onClickForgetPassword()
                        is PasswordLoginEvent.LoginFailed -> displayErrorView(
                            ErrorTipUtil.getErrorTipSpannableString(requireContext(), event.message)
                        )
                        is PasswordLoginEvent.PasswordExpired -> clearPassword()
                        is PasswordLoginEvent.LoginSucceeded -> Unit
                    }
                }
            }
        }
    }

    override fun onViewCreatedInternal(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedInternal(view, savedInstanceState)
        // The runnable runs later from the view's queue, when the view may already be destroyed or
        // the fragment detached, so it re-reads _binding and checks isAdded before showing the
        // keyboard.
        val runnable = Runnable {
            val passwordView = _binding?.txtPassword ?: return@Runnable
            if (!isAdded) {
                return@Runnable
            }

            ViewVisibilityUtils.showSoftKeyboard(passwordView)
        }
        binding.txtPassword.post(runnable)
        requestPasswordFocusRunnable = runnable
    }

    override fun performLogin() {
        // When the network or validation check fails, nothing else runs: the keyboard stays up and
        // the error is left as it is.
        if (!checkNetworkAndValidate()) {
            return
        }

        activity?.let { ViewVisibilityUtils.hideSoftKeyboard(it, getView()) }

        hideError()
        viewModel.performLogin()
        // isSigning is set only if the model has switched to loading by the time performLogin()
        // returns.
        if (viewModel.state.value.loading) {
            isSigning = true
        }
    }

    private fun navigateToLoginSelector() {
        viewModel.emitDefaultEvent()
    }

    private fun onClickShowPassword() {
        viewModel.togglePasswordVisibility()
    }

    private fun showForgetPassword() {
        viewModel.emitSecondaryEvent()
    }

    /**
     * Works only with a ZMActivity context; any other context is reported as a ClassCastException
     * and nothing opens.
     */
    private fun onClickForgetPassword() {
        val context = context ?: return
        if (context !is ZMActivity) {
            ExceptionReporter.report(
                ClassCastException("${TAG}-> onClickForgetPassword: $context")
            )
            return
        }

        // The web URL path needs both Android Q or later and the config flag; otherwise
        // ForgetPasswordActivity opens with the current account, SNS type and country code.
        if (ZmOsUtils.isAtLeastQ() && ConfigUtils.getBoolean(
                context,
                R.bool.zm_config_show_forgot_password_as_web_url,
                false
            )
        ) {
            val forgotPasswordUrl = AccountHolder.getInstance().getAccount()
                .getURLByType(7)
            // With no URL, the tap only logs a warning and the user sees no change.
            if (forgotPasswordUrl != null) {
                ViewUtils.openUrl(context, forgotPasswordUrl)
            } else {
                ZmLog.w(TAG, "onClickForgetPassword, cannot get forgot password URL via PT_NAV_FORGOTPASSWORD")
            }
        } else {
            ForgetPasswordActivity.show(context, loginAccount, snsType, countryCode)
        }
    }

    override fun clearPassword() {
        // Skipped in an abnormal view state, where the binding may no longer exist.
        if (!isViewStateAbNormal()) {
            binding.txtPassword.setText("")
        }
    }

    override fun clearLoadingState() {
        super.clearLoadingState()
        // The base-class reset still runs first; only the model dispatch is skipped, since the
        // model's loading flag would otherwise redraw a view that may be gone.
        if (isPageStateAbNormal()) {
            ZmLog.d(TAG, "clearLoadingState: skip ViewModel dispatch in abnormal page state")
            return
        }
        viewModel.setLoading(false)
    }

    override fun handleLoginResultInternal(result: Long) {
        super.handleLoginResultInternal(result)
        if (isPageStateAbNormal()) {
            ZmLog.d(TAG, "handleLoginResultInternal: skip ViewModel dispatch in abnormal page state, result=$result")
            return
        }
        // The model turns the numeric result into state and events, which reach the UI through the
        // two collectors above.
        viewModel.handleLoginEventResult(result)
    }

    /**
     * Unlike the Spanned overload below, this one leaves the view's movementMethod as it was.
     */
    override fun displayErrorView(text: SpannableStringBuilder) {
        binding.run {
            zmSignPassErrorMsgView.visibility = View.VISIBLE
            zmSignPassErrorMsgView.text = text
            accessibilityForErrorView(zmSignPassErrorMsgView)
        }
    }

    override fun displayErrorView(text: Spanned) {
        binding.run {
            zmSignPassErrorMsgView.visibility = View.VISIBLE
            zmSignPassErrorMsgView.text = text
            // Allow links in the message to respond to taps.
            zmSignPassErrorMsgView.movementMethod = LinkMovementMethod.getInstance()
            accessibilityForErrorView(zmSignPassErrorMsgView)
        }
    }

    override fun hideError() {
        binding.zmSignPassErrorMsgView.visibility = View.GONE
    }

    /**
     * Swapping the transformation method can move the cursor, so the selection is saved first and
     * restored clamped to the text length. For example, a saved selection of -1 (no selection)
     * becomes 0, and 5 with 3 characters becomes 3.
     */
    private fun updatePasswordVisibility(showPassword: Boolean) {
        binding.run {
            val selectionStart = txtPassword.selectionStart
            val selectionEnd = txtPassword.selectionEnd
            if (showPassword) {
                txtPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
                zmSignPwdShowBtn.setBackgroundResource(R.drawable.zm_signup_pwd_hide_icon)
                zmSignPwdShowBtn.contentDescription = getString(R.string.zm_sign_create_account_hide_password_610388)
            } else {
                txtPassword.transformationMethod = PasswordTransformationMethod.getInstance()
                zmSignPwdShowBtn.setBackgroundResource(R.drawable.zm_signup_pwd_show_icon)
                zmSignPwdShowBtn.contentDescription = getString(R.string.zm_sign_create_account_show_password_610388)
            }

            val textLength = txtPassword.text?.length ?: 0
            txtPassword.setSelection(selectionStart.coerceIn(0, textLength), selectionEnd.coerceIn(0, textLength))
        }
    }

    override fun saveZoomUserInfo() {
        val saveInst = ZoomUserInfoHelper.getsInstance()

        // Without a ZMActivity host, or in an abnormal view state, nothing is saved and the helper
        // is not attached.
        val zmActivity = activity as? ZMActivity ?: return
        if (isViewStateAbNormal()) {
            return
        }
        // The helper is attached before isSaveEnabled() is queried.
        saveInst.attach(zmActivity)

        if (!saveInst.isSaveEnabled()) {
            return
        }

        val pwdLen = binding.txtPassword.length()
        // An empty account or an empty password field ends the save here, so no blank credentials
        // are stored.
        if (StringUtils.isEmpty(loginAccount) || pwdLen <= 0) {
            return
        }

        // Falls back to a new storage object when no shared instance exists.
        val userInfoStorage = ZoomUserInfoStorage.getInstance() ?: ZoomUserInfoStorage()
        val context = requireContext().applicationContext ?: return
        ZmLog.i(TAG, "saveZoomUserInfo loginAccount=$loginAccount")

        val pwdBytes = ErrorTipUtil.getTextBytes(binding.txtPassword)
        // Both values are encrypted with the package name as the third argument; if either comes
        // back empty, nothing is written.
        val encryptedAccount = EncryptionUtils.encryptString(context, loginAccount, context.packageName)
        val encryptedPassword = EncryptionUtils.encryptString(context, pwdBytes, context.packageName)
        if (StringUtils.isEmpty(encryptedAccount) || StringUtils.isEmpty(encryptedPassword)) {
            return
        }

        userInfoStorage.saveUserInfo(encryptedAccount, encryptedPassword)
    }

    override fun onDestroyView() {
        // Removing the pending keyboard request keeps it from running after the view is torn down;
        // super.onDestroyView runs only after this.
        requestPasswordFocusRunnable?.let { runnable ->
            _binding?.txtPassword?.removeCallbacks(runnable)
        }
        requestPasswordFocusRunnable = null
        super.onDestroyView()
    }
}
