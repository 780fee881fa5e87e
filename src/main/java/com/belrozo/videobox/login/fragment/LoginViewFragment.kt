/*
 * Runs a sign-in screen: it renders LoginViewModel's uiState into the username field, error text,
 * buttons and a lazily inflated international panel, and turns the view model's one-shot events
 * into navigation, dialogs and calls on a ComboMultiLogin. An activity-scoped ActivityViewModel
 * holds a shared "connecting" flag; this fragment sets it from events and LoginUiCallback methods,
 * and also observes it to show or dismiss a WaitingDialog tagged "ConnectingDialog". IMainService
 * listeners and the MultiLoginManager registration send results back into the view model. onCreate
 * gives the activity to MultiLoginManager. onViewCreated then wires views, collectors, listeners,
 * the multi-login and the initial state, in that order. onDestroy releases the manager and
 * unregisters the listeners.
 */
package com.belrozo.videobox.login.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.core.view.ViewCompat
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.belrozo.videobox.LoginActivity
import com.belrozo.videobox.SwitchAccountActivity
import com.belrozo.videobox.fragment.FingerprintAuthenticationDialog
import com.belrozo.videobox.login.ZmAllowDeviceActivity
import com.belrozo.videobox.login.ZmAuthActivity
import com.belrozo.videobox.login.ZmDomainsFragment
import com.belrozo.videobox.login.ZmOTPLoginActivity
import com.belrozo.videobox.login.model.AutoLogoffInfo
import com.belrozo.videobox.login.view.AbstractLoginPanel
import com.belrozo.videobox.login.view.ZMPhoneEmailInputView
import com.belrozo.videobox.login.view.ZmInternationalLoginPanel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import us.zoom.libtools.utils.ZmOsUtils
import us.zoom.module.api.IMainService
import us.zoom.module.api.sign.IZmSignService
import us.zoom.proguard.AccountHolder
import us.zoom.proguard.ActivityTransitionUtil
import us.zoom.proguard.ActivityViewModel
import us.zoom.proguard.ActivityViewModelFactory
import us.zoom.proguard.AuthResult
import us.zoom.proguard.ComboMultiLogin
import us.zoom.proguard.ConfigUtils
import us.zoom.proguard.EncryptionUtils
import us.zoom.proguard.ErrorTipUtil
import us.zoom.proguard.FingerprintCredentials
import us.zoom.proguard.InitConfigListener
import us.zoom.proguard.LoginEvent
import us.zoom.proguard.LoginTypesListener
import us.zoom.proguard.LoginUiCallback
import us.zoom.proguard.LoginUiState
import us.zoom.proguard.LoginViewModel
import us.zoom.proguard.LoginViewModelFactory
import us.zoom.proguard.MultiLoginManager
import us.zoom.proguard.PermissionHelper
import us.zoom.proguard.ServiceLocator
import us.zoom.proguard.StringUtils
import us.zoom.proguard.ToastUtils
import us.zoom.proguard.ViewUtils
import us.zoom.proguard.ViewVisibilityUtils
import us.zoom.proguard.ZmLog
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.uicommon.dialog.ZMAlertDialogs
import us.zoom.uicommon.fragment.WaitingDialog
import us.zoom.uicommon.fragment.ZMDialogFragment
import us.zoom.uicommon.fragment.ZMFragment
import us.zoom.videomeetings.R
import us.zoom.videomeetings.databinding.ZmLoginViewBinding

@StabilityInferred(parameters = 0)
class LoginViewFragment : ZMFragment(), LoginUiCallback, LoginTypesListener, InitConfigListener {

    /**
     * Backing field for the view binding, non-null only between onCreateView and onDestroyView.
     */
    private var _binding: ZmLoginViewBinding? = null
    /**
     * Throws when used outside the view lifecycle. Code that may run after the view is gone, such
     * as the posted focus task, reads _binding directly instead.
     */
    private val binding get() = _binding
        ?: throw IllegalStateException("Binding is null. Fragment may be destroyed.")

    /**
     * Created lazily on first access, so requireContext is only evaluated once the fragment is
     * attached. The factory also receives this fragment.
     */
    val viewModel: LoginViewModel by viewModels {
        LoginViewModelFactory(requireContext().applicationContext, this)
    }

    /**
     * Scoped to the activity, so its connecting flag is shared with the activity and outlives this
     * fragment's view.
     */
    private val activityViewModel: ActivityViewModel by activityViewModels {
        ActivityViewModelFactory(requireContext().applicationContext, requireActivity())
    }

    /**
     * Time in milliseconds of the last accepted login click. Starting at 0 means the first click
     * always passes the 500 ms check.
     */
    private var lastLoginStamp: Long = 0

    /**
     * Inflated from a ViewStub the first time a state asks for it, and cleared in onDestroyView
     * because it belongs to the destroyed hierarchy.
     */
    private var internationalLoginPanel: AbstractLoginPanel? = null
    /**
     * Created only when the host is a ZMActivity. When it is null, every event that targets it
     * does nothing.
     */
    private var internationalMultiLogin: ComboMultiLogin? = null

    /**
     * Set by setLoginCustomBundle, passed to ZmAuthActivity and read by isInterceptToWelcomePage.
     * Null until set.
     */
    private var mLoginBundle: Bundle? = null

    /**
     * Kept so the posted focus task can be removed in onDestroyView if it has not run yet.
     */
    private var requestFocusRunnable: Runnable? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root itself.
        _binding = ZmLoginViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initializeZmComboMultiLogin must run before loadInitialState, which calls setLoginType
        // and autoLoginSSO on internationalMultiLogin; both calls would be silently skipped while
        // it is still null. The collectors launched here only start collecting once the view
        // reaches STARTED.
        setupViews()
        observeViewModelState()
        observeActivityConnectingState()
        observeEvents()
        registerListeners()
        initializeZmComboMultiLogin()
        loadInitialState(savedInstanceState)

        // Posted so the refresh runs after the view is attached. It reads _binding, so it does
        // nothing if the view has already been destroyed.
        requestFocusRunnable = Runnable { _binding?.edtUserName?.refresh() }
        view.post(requestFocusRunnable!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = activity
        if (activity is ZMActivity) {
            // The manager holds this activity until cleanupZmComboMultiLogin clears it in
            // onDestroy.
            MultiLoginManager.getInstance().setActivity(activity)
        }
    }

    override fun onResume() {
        super.onResume()
        MultiLoginManager.getInstance().onResume()
    }

    override fun onDestroyView() {
        // Collectors were launched on viewLifecycleOwner, so they stop with the view and never
        // reach the nulled binding. Only the posted task needs explicit removal.
        requestFocusRunnable?.let { view?.removeCallbacks(it) }
        requestFocusRunnable = null
        super.onDestroyView()
        _binding = null
        internationalLoginPanel = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // The multi-login and the service listeners live as long as the fragment, not its view, so
        // they are released here rather than in onDestroyView.
        cleanupZmComboMultiLogin()
        unregisterListeners()
    }

    private fun autoLoginSSO(ssoVanityURL: String) {
        @Suppress("DEPRECATION")
        internationalMultiLogin?.loginSsoVanity(ssoVanityURL, false)
    }

    private fun cleanupZmComboMultiLogin() {
        val activity = activity
        if (activity is ZMActivity) {
            MultiLoginManager.getInstance().setActivity(null)
        }
        // Releases the MultiLoginManager singleton even when the host was not a ZMActivity and
        // nothing was registered.
        MultiLoginManager.getInstance().release()
        internationalMultiLogin = null
    }

    private fun setupViews() {
        // LinkMovementMethod lets clickable spans in the error text respond to taps.
        binding.errorMsgView.movementMethod = LinkMovementMethod.getInstance()

        binding.edtUserName.setPhoneEmailTextChangedListener(object :
            ZMPhoneEmailInputView.TextChangedListener {
            override fun onTextChanged(text: String?) {
                // A null text is passed on as an empty string, so the view model always receives a
                // non-null email.
                viewModel.onEmailChanged(text ?: "")
            }
        })

        binding.btnLoginZoom.setOnClickListener { onLoginZoomClick() }

        binding.zmSigninSwitchAccount.setOnClickListener {
            viewModel.onSwitchAccountClick()
        }
    }

    private fun observeViewModelState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle stops collecting when the view stops and resumes on start. Because
            // uiState is read through .value elsewhere, each restart re-renders the current state
            // at once.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collectLatest { state ->
                    updateUI(state)
                }
            }
        }
    }

    private fun observeActivityConnectingState() {
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                activityViewModel.uiState.collectLatest { activityState ->
                    ZmLog.e(
                        "ConnectingTrace",
                        "observeActivityConnectingState, uiState isShowingConnecting = ${activityState.isShowingConnecting}"
                    )
                    // Every setShowingConnecting call, whether made here or elsewhere in the
                    // activity, ends up in updateConnectingDialog through this collector.
                    updateConnectingDialog(activityState.isShowingConnecting)
                }
            }
        }
    }

    private fun observeEvents() {
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Events are handled only while the view is at least STARTED.
                viewModel.events.collectLatest { event ->
                    handleEvent(event)
                }
            }
        }
    }

    @Suppress("DEPRECATION")
    private fun registerListeners() {
        val mainService = ServiceLocator.getInstance().getService(IMainService::class.java)
        // Both callbacks forward straight to the view model: onCheckLoginTypesDone and
        // onInitConfigReady.
        mainService?.addOnCheckLoginTypesListener(this)
        mainService?.addOnRequestInitialConfigReadyList(this)
    }

    @Suppress("DEPRECATION")
    private fun unregisterListeners() {
        val mainService = ServiceLocator.getInstance().getService(IMainService::class.java)
        mainService?.removeOnCheckLoginTypesListener(this)
        mainService?.removeOnRequestInitialConfigReadyList(this)
    }

    private fun initializeZmComboMultiLogin() {
        val activity = activity
        // Without a ZMActivity host, the multi-login stays null and StartLogin, FinishLogin and
        // the other login events do nothing.
        if (activity !is ZMActivity) {
            ZmLog.w(TAG, "Activity is not ZMActivity, cannot initialize ZmComboMultiLogin")
            return
        }
        internationalMultiLogin = ComboMultiLogin("signin")
        // Registers the login instance together with this fragment, which implements
        // LoginUiCallback.
        MultiLoginManager.getInstance().register(internationalMultiLogin!!, this)
    }

    private fun loadInitialState(savedInstanceState: Bundle?) {
        val needLoadCache = arguments?.getBoolean("need_load_cache", true) ?: true
        val prefillNameEmpty = StringUtils.isEmpty(arguments?.getString("prefill_name"))

        // Runs only on first creation. After recreation, the fragment-scoped view model already
        // holds these values, so they are not applied again.
        if (savedInstanceState == null) {
            val prefillName = arguments?.getString("prefill_name")
            if (!StringUtils.isEmpty(prefillName)) {
                viewModel.setEmail(prefillName!!)
            }

            val autoLogoffInfo = arguments?.getSerializable("autoLogoffInfo") as? AutoLogoffInfo
            autoLogoffInfo?.let { viewModel.setAutoLogoff(it) }

            if (prefillNameEmpty && needLoadCache) {
                viewModel.autoLogin()
            }

            // -1 means no login type was given. In that case the view model is not told, but the
            // multi-login still receives -1.
            val loginType = arguments?.getInt("loginType", -1) ?: -1
            if (loginType != -1) {
                viewModel.setLoginType(loginType)
            }

            internationalMultiLogin?.setLoginType(loginType)
        }

        // These three calls run on every view creation, including after recreation.
        viewModel.loadCachedState()
        viewModel.prepare()
        viewModel.checkState()

        // Reads uiState.value directly because the state collector does not run until STARTED.
        viewModel.uiState.value.autoLogoffInfo?.let { autoLogoffInfo ->
            updateAutoLogoffStatus(autoLogoffInfo)
            // The vanity SSO login starts only when snsType is 101 and the URL is non-empty; the
            // !! below relies on that check.
            if (autoLogoffInfo.snsType == 101 && !StringUtils.isEmpty(autoLogoffInfo.ssoVanityURL)) {
                ZmLog.i(
                    TAG,
                    "autoLoginSSO: snsType=${autoLogoffInfo.snsType}, ssoVanityURL=${autoLogoffInfo.ssoVanityURL}"
                )
                autoLoginSSO(autoLogoffInfo.ssoVanityURL!!)
            }
        }
    }

    fun applyWorkspaceLoginTypeRestrictions() {
        viewModel.applyRestrictions()
    }

    private fun updateUI(state: LoginUiState) {
        // Sets the text only when it differs. A keystroke that comes back as a new state with the
        // same email therefore causes no extra setText.
        if (binding.edtUserName.getRealText() != state.email) {
            binding.edtUserName.setText(state.email)
        }
        binding.edtUserName.setHint(state.hint)

        binding.btnLoginZoom.isEnabled = state.loginEnabled

        // Both conditions are required: hasError with a null message hides the error view.
        if (state.hasError && state.errorMessage != null) {
            binding.errorMsgView.visibility = View.VISIBLE
            binding.errorMsgView.text = state.errorMessage
        } else {
            binding.errorMsgView.visibility = View.GONE
        }

        // The visibility set here is overridden to GONE below whenever the input is hidden.
        binding.zmSigninSwitchAccount.visibility = if (state.switchAccountVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // The input is shown only when it is not hidden and is allowed. For example,
        // isInputHidden=false with canShowInput=true shows the tip, field and button. Either flag
        // blocking hides all of them plus the switch-account link.
        val shouldShowInput = !state.isInputHidden && state.canShowInput
        if (shouldShowInput) {
            // Found by id rather than through the binding; ?. tolerates a layout that lacks this
            // view.
            binding.root.findViewById<View>(R.id.tvEnterAccountTip)
                ?.visibility = View.VISIBLE
            binding.edtUserName.visibility = View.VISIBLE
            binding.btnLoginZoom.visibility = View.VISIBLE
        } else {
            binding.root.findViewById<View>(R.id.tvEnterAccountTip)
                ?.visibility = View.GONE
            binding.edtUserName.visibility = View.GONE
            binding.zmSigninSwitchAccount.visibility = View.GONE
            binding.btnLoginZoom.visibility = View.GONE
        }

        // Runs before updateThirdPartyLoginButtons, so a panel inflated in this pass gets its
        // buttons set in the same pass.
        updateInternationalLoginPanel(state)

        updateThirdPartyLoginButtons(state)
    }

    private fun updateInternationalLoginPanel(state: LoginUiState) {
        if (state.showInternationalPanel) {
            if (internationalLoginPanel == null) {
                // A ViewStub can inflate only once and then leaves the hierarchy, so later lookups
                // return null and the cached panel is reused. A recreated view brings a fresh
                // stub, matching the cleared field.
                val viewStub = binding.root.findViewById<ViewStub>(R.id.viewStubInternational)
                if (viewStub != null) {
                    internationalLoginPanel = viewStub.inflate()
                        .findViewById(R.id.zmInternationalLoginPanel)
                    internationalLoginPanel?.setup()
                }
            }
            internationalLoginPanel?.setVisibility(View.VISIBLE)
        } else if (internationalLoginPanel != null) {
            internationalLoginPanel?.setVisibility(View.GONE)
        }
    }

    private fun updateThirdPartyLoginButtons(state: LoginUiState) {
        (internationalLoginPanel as? ZmInternationalLoginPanel)?.apply {
            findViewById<View>(R.id.btnLoginGoogle)?.visibility =
                if (state.googleVisible) View.VISIBLE else View.GONE
            findViewById<View>(R.id.btnLoginFacebook)?.visibility =
                if (state.facebookVisible) View.VISIBLE else View.GONE
            findViewById<View>(R.id.btnLoginApple)?.visibility =
                if (state.appleVisible) View.VISIBLE else View.GONE
            findViewById<View>(R.id.linkSSOLogin)?.visibility =
                if (state.ssoVisible) View.VISIBLE else View.GONE
            findViewById<View>(R.id.btnLoginMicrosoft)?.visibility =
                if (state.microsoftVisible) View.VISIBLE else View.GONE

            // Show the "other sign-in methods" panel only when any of these buttons is visible
            findViewById<View>(R.id.panelLoginOtherMethod)?.visibility =
                if (state.appleVisible || state.ssoVisible || state.microsoftVisible ||
                    state.googleVisible || state.facebookVisible) View.VISIBLE else View.GONE
        }
    }

    private fun handleEvent(event: LoginEvent) {
        when (event) {
            is LoginEvent.NavigateToLoginType -> navigateToLoginType(event)
            is LoginEvent.ShowError -> when (event) {
                is LoginEvent.ShowError.Text -> {
                    binding.errorMsgView.visibility = View.VISIBLE
                    binding.errorMsgView.text = event.message
                    // The message is also pushed into the view model, so uiState carries the same
                    // text as the view. The Formatted and Raw branches do the same.
                    viewModel.setErrorMessage(event.message)
                }
                is LoginEvent.ShowError.Formatted -> {
                    val context = requireContext()
                    val formatted = ErrorTipUtil.buildErrorTip(
                        context, event.code, event.link, event.detail
                    )
                    binding.errorMsgView.visibility = View.VISIBLE
                    binding.errorMsgView.text = formatted
                    viewModel.setErrorMessage(formatted)
                }
                is LoginEvent.ShowError.Raw -> {
                    val errorMsg = event.info.message
                    // The raw info message is wrapped in a SpannableStringBuilder both for display
                    // and for storage in the view model.
                    val spanned = SpannableStringBuilder(errorMsg)
                    binding.errorMsgView.visibility = View.VISIBLE
                    binding.errorMsgView.text = spanned
                    viewModel.setErrorMessage(spanned)
                }
            }
            is LoginEvent.HideError -> binding.errorMsgView.visibility = View.GONE
            is LoginEvent.Signup -> navigateToSignup()
            is LoginEvent.Back -> activity?.onBackPressed()
            is LoginEvent.WorkspaceSelector -> showWorkspaceSelector()
            is LoginEvent.SwitchAccount -> showSwitchAccount()
            is LoginEvent.NoLoginMethod -> showNoLoginMethodDialog()
            is LoginEvent.OtpLogin -> navigateToOTPLogin()
            is LoginEvent.AllowDevice -> navigateToAllowDevice()
            is LoginEvent.IncompatibleClient -> showIncompatibleClientDialog(event.errorCode)
            is LoginEvent.StartLogin -> internationalMultiLogin?.startLogin()
            is LoginEvent.StopLogin -> internationalMultiLogin?.stopLogin()
            is LoginEvent.CancelLogin -> internationalMultiLogin?.cancelLogin()
            is LoginEvent.ResetLogin -> internationalMultiLogin?.resetLogin()
            is LoginEvent.FinishLogin -> internationalMultiLogin?.finishLogin()
            is LoginEvent.SetConnecting -> activityViewModel.setShowingConnecting(event.showing)
        }
    }

    private fun navigateToLoginType(event: LoginEvent.NavigateToLoginType) {
        // Returns when detached. mLoginBundle is passed as is and is null if setLoginCustomBundle
        // was never called.
        val activity = activity ?: return
        ZmAuthActivity.show(
            activity as ZMActivity, event.snsType, event.supportLoginType, event.defaultLoginType,
            event.account, mLoginBundle
        )
    }

    private fun showIncompatibleClientDialog(errorCode: Long) {
        val activity = activity
        if (activity is ZMActivity) {
            // Clears the connecting flag and resets the sign type before asking the main service
            // to show its dialog. Does nothing outside a ZMActivity host.
            activityViewModel.setShowingConnecting(false)
            ServiceLocator.getInstance()
                .getService(IZmSignService::class.java)?.loginApp?.setSignType(0)
            val fm = activity.supportFragmentManager
            val mainService = ServiceLocator.getInstance().getService(IMainService::class.java)
            mainService?.showIncompatibleClientDialog(fm, errorCode)
        }
    }

    private fun navigateToSignup() {
        val activity = activity
        if (activity !is ZMActivity) return
        val useURL = ConfigUtils.getBoolean(
            requireContext(),
            R.bool.zm_config_show_signup_as_web_url,
            false
        )
        val signupUrl = if (useURL) {
            AccountHolder.getInstance().app?.getURLByType(6)
        } else {
            requireContext().getString(R.string.zm_zoom_scheme) + "://client/signup"
        }
        if (!StringUtils.isEmpty(signupUrl)) {
            ViewUtils.openUrl(activity, signupUrl)
        }
    }

    private fun navigateToAllowDevice() {
        val activity = activity
        if (activity !is ZMActivity) return
        val account = viewModel.uiState.value.email
        if (StringUtils.isEmpty(account)) return
        // The connecting flag is cleared only when navigation is actually about to happen, i.e.
        // with a ZMActivity host and a non-empty email.
        activityViewModel.setShowingConnecting(false)

        ZmAllowDeviceActivity.show(activity, account)
    }

    private fun navigateToOTPLogin() {
        val activity = activity
        if (activity !is ZMActivity) return
        val account = viewModel.uiState.value.email
        if (StringUtils.isEmpty(account)) return
        // Same guards as navigateToAllowDevice: the email comes from the current state, not from
        // the input field.
        activityViewModel.setShowingConnecting(false)
        ZmOTPLoginActivity.show(activity, account)
    }

    private fun showWorkspaceSelector() {
        val activity = activity
        if (activity !is ZMActivity) return
        val fragmentManager = activity.supportFragmentManager
        ZmDomainsFragment.show(fragmentManager, true)
    }

    private fun showSwitchAccount() {
        val activity = activity
        // Requires a LoginActivity specifically, a narrower host check than the ZMActivity check
        // used elsewhere.
        if (activity !is LoginActivity) return
        val mainService = ServiceLocator.getInstance().getService(IMainService::class.java)
        mainService?.trackingSigninInteract(67, 68, 2, 62, 304)
        SwitchAccountActivity.show(
            activity,
            R.string.zm_btn_switch_account,
            false,
            11001
        )
        // Applied right after the launch so the new screen slides in from the right.
        ActivityTransitionUtil.overridePendingTransition(
            activity, R.anim.zm_slide_in_right, R.anim.zm_slide_out_left
        )
    }

    private fun showNoLoginMethodDialog() {
        val context = context ?: return
        // Not cancelable, so the only way out is OK, which also backs out of the screen.
        ZMAlertDialogs.AlertDialogBuilder(context)
            .setMessage(R.string.zm_signin_no_login_method_480330)
            .setPositiveButton(R.string.zm_btn_ok) { _, _ -> activity?.onBackPressed() }
            .setCancelable(false)
            .create()
            .show()
    }

    private fun onLoginZoomClick() {
        val ctx = context ?: return
        ViewVisibilityUtils.hideKeyboard(ctx, binding.edtUserName)
        val currentStamp = System.currentTimeMillis()
        // Example: a click at t=1000 is accepted; a click at 1300 is ignored because 300 < 500; a
        // click at 1600 is accepted because the stamp stayed at 1000, giving 600. The keyboard is
        // hidden even for ignored clicks.
        if (currentStamp - lastLoginStamp < 500) {
            ZmLog.e(TAG, "frequently login, ignore it")
            return
        }
        lastLoginStamp = currentStamp
        viewModel.onLoginClick()
    }

    fun setLoginCustomBundle(bundle: Bundle) {
        // The bundle is kept even when it carries no email.
        mLoginBundle = bundle
        val emailParam = bundle.getString("email")
        if (!StringUtils.isEmpty(emailParam)) {
            viewModel.setEmail(emailParam!!)
            // binding throws if this is called before onCreateView or after onDestroyView. The
            // field itself picks up the email on the next rendered state.
            binding.edtUserName.clearFocus()
        }
    }

    fun onActivityResultForLogin(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Returns the manager's answer unchanged.
        return MultiLoginManager.getInstance().onActivityResult(requestCode, resultCode, data)
    }

    fun onFingerprintAuthSucceeded() {
        val appContext = this.context?.applicationContext ?: return
        val fpc = FingerprintCredentials.getInstance() ?: return
        // Returns quietly when there is no context, no credential store or no stored credentials.
        if (!fpc.hasCredentials()) return

        val encAccount = fpc.encryptedAccount
        val encPassword = fpc.encryptedPassword

        // Both values are decrypted with the package name as the third argument.
        val account = EncryptionUtils.decryptString(appContext, encAccount, appContext.packageName)
        val password = EncryptionUtils.decryptString(appContext, encPassword, appContext.packageName)

        // Credentials are removed before the login is attempted, so they are used at most once
        // even if the login then fails. If either value decrypts to empty, nothing is removed and
        // no login starts.
        if (!StringUtils.isEmpty(account) && !StringUtils.isEmpty(password)) {
            fpc.removeCredentials(encAccount, encPassword)
            viewModel.setEmail(account)
            viewModel.onFingerprintLogin(account, password)
        }
    }

    /**
     * Tries three paths in priority order and stops at the first that applies: expired SSO, then
     * automatic SSO, then the fingerprint dialog. For example, with isSsoExpired=false and no
     * panel inflated yet, supportsSso is false, so only the fingerprint path is checked.
     */
    fun checkBeforeShowLogin(context: Context, isSsoExpired: Boolean, showFingerPrint: Boolean) {
        ZmLog.i(
            TAG,
            "checkBeforeShowLogin: isSsoExpired=$isSsoExpired, showFingerPrint=$showFingerPrint"
        )

        if (isSsoExpired) {
            internationalMultiLogin?.onSsoExpired()
            return
        }

        // Auto-show SSO login when the panel supports SSO and the sign service asks for it
        val supportsSso = (internationalLoginPanel as? ZmInternationalLoginPanel)
            ?.supportsLoginType(101) ?: false
        if (supportsSso) {
            val zmSignService = ServiceLocator.getInstance()
                .getService(IZmSignService::class.java)
            val shouldAutoShowSso = zmSignService?.shouldAutoShowSsoLogin() ?: false
            if (shouldAutoShowSso) {
                internationalMultiLogin?.startLogin()
                return
            }
        }

        // Show fingerprint dialog if available
        if (context is ZMActivity && ZmOsUtils.isAtLeastM() && showFingerPrint) {
            // Shows the dialog only on API 23+ with a ZMActivity context, when requested and when
            // fingerprint is both available and usable.
            if (PermissionHelper.isFingerprintAvailable() && PermissionHelper.canUseFingerprint(context)) {
                FingerprintAuthenticationDialog.show(context, true)
            }
        }
    }

    fun setPasswordExpired() {
        // Clears the connecting flag and reports code 102 through onLoginError; the view model
        // turns the code into its message.
        activityViewModel.setShowingConnecting(false)
        viewModel.onLoginError(102)
    }

    private fun updateAutoLogoffStatus(autoLogoffInfo: AutoLogoffInfo) {
        val context = context ?: return
        val resources = resources

        // Type 1 shows a message with the minutes; type 2 shows a fixed message; type 3 hands the
        // error to PermissionHelper and returns, skipping the username prefill. Any other type
        // shows no dialog but still prefills.
        val alertMessage: String? = when (autoLogoffInfo.type) {
            1 -> resources.getString(
                R.string.zm_lbl_warn_autologoff,
                autoLogoffInfo.minutes
            )
            2 -> resources.getString(
                R.string.zm_lbl_warn_autologoff_sso
            )
            3 -> {
                PermissionHelper.showAutoLogoffError(autoLogoffInfo.errorCode, false)
                return
            }
            else -> null
        }

        if (!StringUtils.isEmpty(alertMessage)) {
            ZMAlertDialogs.AlertDialogBuilder(context)
                .setMessage(alertMessage)
                .setPositiveButton(R.string.zm_btn_ok, null)
                .setCancelable(false)
                .create()
                .show()
        }

        // Fills the username from the auto-logoff info so the user can sign in again to the same
        // account.
        if (!StringUtils.isEmpty(autoLogoffInfo.userName)) {
            viewModel.setEmail(autoLogoffInfo.userName!!)
            binding.edtUserName.refresh()
        }
    }

    override fun beforeShowLoginUI(closeKeyBoard: Boolean) {
        ZmLog.i(TAG, "beforeShowLoginUI: closeKeyBoard=$closeKeyBoard")
        if (closeKeyBoard) {
            // requireContext throws if this is called while detached.
            ViewVisibilityUtils.hideKeyboard(requireContext(), binding.edtUserName)
        }
    }

    fun isInterceptToWelcomePage(): Boolean {
        // false when no bundle was set or the key is absent.
        return mLoginBundle?.getBoolean("isInterceptToWelcomePage") ?: false
    }

    fun setAxForLoginView(enable: Boolean) {
        view?.let {
            // NO_HIDE_DESCENDANTS hides the whole subtree from accessibility services. Nothing
            // happens while there is no view.
            ViewCompat.setImportantForAccessibility(
                it,
                if (enable) View.IMPORTANT_FOR_ACCESSIBILITY_YES else View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
            )
        }
    }

    fun updateConnectingDialog(isShowing: Boolean) {
        val activity = activity
        if (activity !is ZMActivity) return
        val fragmentManager = activity.supportFragmentManager
        val tag = "ConnectingDialog"
        // Whether a dialog exists is decided by looking up the tag, not by a field, so it stays
        // correct across recreation.
        val fragment = fragmentManager.findFragmentByTag(tag) as? WaitingDialog
        val isDialogAlive = fragment != null
        ZmLog.e("ConnectingTrace", "updateConnectingDialog isShowing= $isShowing")

        // Acts only when the existing dialog and the wanted state differ. Repeated true emissions
        // cannot stack dialogs, and repeated false emissions do nothing. Example: isShowing=true,
        // no dialog, active activity shows one; isShowing=false, dialog present, activity not
        // finishing dismisses it.
        if (isDialogAlive != isShowing) {
            if (isShowing) {
                if (!activity.isActive()) {
                    ZmLog.w(TAG, "updateConnectingDialog: activity not active, skip show")
                    return
                }
                // Showing also requires this fragment to be added and not detached.
                if (fragment == null && isAdded && !isDetached) {
                    val dialog: ZMDialogFragment = WaitingDialog.newInstance(R.string.zm_msg_connecting, true)
                    dialog.show(fragmentManager, tag)
                }
            } else {
                // Skips the dismiss while the activity is finishing or destroyed; the dialog goes
                // away with the activity.
                if (activity.isFinishing || ZMActivity.isActivityDestroyed(activity)) {
                    ZmLog.w(TAG, "updateConnectingDialog: activity finishing/destroyed, skip dismiss")
                    return
                }
                fragment?.dismiss()
            }
        }
    }

    // region LoginUiCallback implementation

    override fun isUiAuthorizing(): Boolean {
        // Reports the shared activity flag, so a connecting state set from elsewhere in the
        // activity also counts.
        return activityViewModel.uiState.value.isShowingConnecting
    }

    override fun showAuthorizing(isShow: Boolean) {
        ZmLog.i(
            TAG,
            "ConnectingTrace: showAuthorizing(isShow=$isShow) -> setShowingConnecting($isShow)"
        )
        activityViewModel.setShowingConnecting(isShow)
    }

    override fun afterCallLoginAPISuccess(signingType: Int, isSaveType: Boolean) {
        ZmLog.i(
            TAG,
            "ConnectingTrace: afterCallLoginAPISuccess signingType=$signingType isSaveType=$isSaveType -> setShowingConnecting(${isSaveType})"
        )
        // Only ever turns the flag on; with isSaveType false the current value is left unchanged.
        if (isSaveType) {
            activityViewModel.setShowingConnecting(true)
        }
    }

    override fun onAuthFailed(message: String?) {
        ZmLog.i(TAG, "ConnectingTrace: onAuthFailed -> setShowingConnecting(false)")
        // Always clears the flag; the toast appears only when a message is given.
        activityViewModel.setShowingConnecting(false)
        if (message != null) {
            ToastUtils.showToast(message)
        }
    }

    fun onAuthResult(authResult: AuthResult?): Boolean {
        // A null result returns false without consulting the manager.
        if (authResult == null) return false
        return MultiLoginManager.getInstance().handleAuthResult(authResult)
    }

    // endregion

    // region LoginTypesListener implementation

    override fun onCheckLoginTypesDone(
        result: Int,
        supportLoginType: Int,
        defaultLoginType: Int,
        link: String?
    ) {
        ZmLog.i(
            TAG,
            "onCheckLoginTypesDone: result=$result, supportLoginType=$supportLoginType, defaultLoginType=$defaultLoginType"
        )
        // Forwarded unchanged; the fragment keeps no login-type state of its own.
        viewModel.onCheckLoginTypesDone(result, supportLoginType, defaultLoginType, link)
    }

    // endregion

    // region InitConfigListener implementation

    override fun onInitConfigReady() {
        ZmLog.i(TAG, "onInitConfigReady")

        // Forwarded to the view model, which owns every reaction to the config becoming ready.
        viewModel.onInitConfigReady()
    }

    // endregion

    companion object {
        private const val TAG = "LoginViewFragment"
    }
}
