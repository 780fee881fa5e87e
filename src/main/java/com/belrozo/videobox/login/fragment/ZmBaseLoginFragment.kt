/*
 * Provides the shared base for login screens: it connects to services, turns the login result
 * event into navigation, error display or saved success data, and manages a waiting dialog and the
 * launch that follows a successful login. onCreate looks up the main and sign services through
 * ServiceLocator, reads the arguments, then builds and registers a LoginListenerManager that
 * receives the snsType just read; onDestroy removes the UI listener and unregisters that manager.
 * onViewCreated calls the subclass hooks in a fixed order: initViews, setupViews,
 * observeViewModelState, observeEvents, then onViewCreatedInternal. A result arrives through
 * onPTAppEvent with event 0, which dismisses the waiting dialog, clears isSigning and passes the
 * code to handleLoginResult. Most UI actions first check isPageStateAbNormal, isHostStateAbNormal
 * or isViewStateAbNormal, so they do nothing once the fragment or its activity is going away.
 */
package com.belrozo.videobox.login.fragment

import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.compose.runtime.internal.StabilityInferred
import androidx.viewbinding.ViewBinding
import com.belrozo.videobox.PermissionGuideActivity
import com.belrozo.videobox.login.ZmAllowDeviceActivity
import com.belrozo.videobox.login.ZmAuthActivity
import com.belrozo.videobox.login.ZmOTPLoginActivity
import com.belrozo.videobox.login.error.AuthError
import com.belrozo.videobox.login.error.AuthErrorMapper
import com.belrozo.videobox.login.model.AuthTypeUI
import us.zoom.libtools.storage.PreferenceUtil
import us.zoom.module.api.IMainService
import us.zoom.module.api.sign.IZmSignService
import us.zoom.proguard.AccessibilityUtils
import us.zoom.proguard.ActivityTransitionUtil
import us.zoom.proguard.ErrorTipUtil
import us.zoom.proguard.LoginApp
import us.zoom.proguard.LoginListenerManager
import us.zoom.proguard.NetworkUtil
import us.zoom.proguard.PTUIListener
import us.zoom.proguard.PermissionHelper
import us.zoom.proguard.ServiceLocator
import us.zoom.proguard.StringUtils
import us.zoom.proguard.ToastUtils
import us.zoom.proguard.ViewVisibilityUtils
import us.zoom.proguard.ZmLog
import us.zoom.telemetry.jni.TelemetryHelper
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.uicommon.fragment.WaitingDialog
import us.zoom.uicommon.fragment.ZMFragment
import us.zoom.videomeetings.R

/**
 * Base Fragment for login process.
 * [VB] is the [ViewBinding] of the fragment layout. It is set in [onCreateView]
 * and cleared in [onDestroyView].
 *
 * [onFragmentCreate] and [onFragmentDestroyView] let subclasses hook into [onCreate] and [onDestroyView].
 */
@StabilityInferred(parameters = 0)
abstract class ZmBaseLoginFragment<VB : ViewBinding> : ZMFragment(), PTUIListener {

    companion object {
        private const val TAG = "ZmBaseLoginFragment"
    }

    /**
     * Taken from the sign service in onCreate and left null when that service is not found; every
     * use in this class reads it null-safely.
     */
    protected var zmLoginApp: LoginApp? = null

    /**
     * Looked up in onCreate; when it is null, listener registration is skipped and
     * checkNetworkAndValidate returns false.
     */
    protected var mainService: IMainService? = null

    protected var zmSignService: IZmSignService? = null

    /**
     * Backing field that lets the manager be created once in onCreate and dropped in onDestroy;
     * reading loginListenerManager outside that window throws IllegalStateException from
     * checkNotNull.
     */
    private var _loginListenerManager: LoginListenerManager? = null

    protected val loginListenerManager: LoginListenerManager
        get() = checkNotNull(_loginListenerManager) {
            "LoginListenerManager not initialized. Call initializeLoginListenerManager() first."
        }

    /**
     * Read from the loginCustomiedModel argument; when present, handleLoginSuccess launches with a
     * copy of it instead of the home screen and then sets it to null.
     */
    protected var loginBundle: Bundle? = null

    /**
     * Reset to false in onPTAppEvent when a login result arrives.
     */
    protected var isSigning: Boolean = false

    /**
     * Time of the last accepted attempt in checkNetworkAndValidate, used to reject attempts less
     * than 500 ms apart.
     */
    protected var lastLoginStamp: Long = 0

    /**
     * Copied from zmLoginApp in onCreate, false when that is null; only handleLoginSuccess reads
     * it, to decide on the permission guide.
     */
    private var isFirstLogin: Boolean = false

    protected var loginAccount: String? = null

    /**
     * Starts at 102 and is replaced by the login_sns_type argument. It goes to
     * LoginListenerManager at creation; later, 100 enables the user-info save hook and the account
     * flag passed to launchHome, and 11 adds countryCode in formatAccountDisplay.
     */
    protected var snsType: Int = 102

    /**
     * Fixed prefix, read only by formatAccountDisplay.
     */
    protected val countryCode: String = "+1"

    /**
     * Read in onCreateView right after _binding is assigned, so the subclass getter must return
     * that same instance.
     */
    protected abstract val binding: VB

    /**
     * Inflate the [ViewBinding] instance according to [inflater] and [container].
     */
    protected abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    /**
     * Set by onCreateView and cleared in onDestroyView; isViewStateAbNormal treats null as a view
     * that cannot be used.
     */
    protected abstract var _binding: VB?

    open fun clearLoadingState() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        setupViews()
        observeViewModelState()
        observeEvents()
        onViewCreatedInternal(view, savedInstanceState)
    }

    protected open fun onViewCreatedInternal(view: View, savedInstanceState: Bundle?) {
        // Do nothing
    }

    /**
     * Initialize views and bindings in the VB
     */
    protected abstract fun initViews()

    /**
     * Handle business logic that need to be init after [initViews] view bindings are ready
     * such as click the submit button
     */
    protected abstract fun setupViews()

    /**
     * Handle business logic that involving VB and other data flows
     */
    protected abstract fun observeViewModelState()

    protected abstract fun observeEvents()

    /**
     * Order matters: loadArguments runs before initializeLoginListenerManager so the manager gets
     * the argument snsType rather than 102, and zmLoginApp is set before isFirstLogin is read from
     * it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainService = ServiceLocator.getInstance().getService(IMainService::class.java)
        zmSignService = ServiceLocator.getInstance().getService(IZmSignService::class.java)
        zmSignService?.let { zmLoginApp = it.getLoginApp() }
        mainService?.addPTUIListener(this)
        loadArguments()

        isFirstLogin = zmLoginApp?.isFirstLogin ?: false

        initializeLoginListenerManager()
        loginListenerManager.register()
        onFragmentCreate(savedInstanceState)
    }

    /**
     * Creates the LoginListenerManager once.
     */
    private fun initializeLoginListenerManager() {
        // The null check builds the manager at most once until onDestroy clears it.
        if (_loginListenerManager == null) {
            _loginListenerManager = LoginListenerManager(
                fragment = this,
                zmLoginApp = zmLoginApp,
                mainService = mainService,
                initialSnsType = snsType
            )
        }
    }

    /**
     * Trigger in [onCreate]
     */
    protected open fun onFragmentCreate(savedInstanceState: Bundle?) {
        // Do nothing
    }

    /**
     * Parses arguments passed via Bundle to the Fragment.
     *
     * This method is called in [onCreate] and should be overridden
     * by subclasses to extract specific data from [arguments].
     */
    protected open fun loadArguments() {
        // With no arguments the defaults stay: null account, snsType 102, null bundle. With
        // arguments but no login_account key, the account becomes an empty string rather than
        // null.
        arguments?.let { args ->
            loginAccount = args.getString("login_account", "")
            snsType = args.getInt("login_sns_type", 102)
            loginBundle = args.getBundle("loginCustomiedModel")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = createBinding(inflater, container)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        // Remove the UI listener before super.onDestroy(). It and the manager are released here,
        // not in onDestroyView, because onCreate does not run again when the view is recreated.
        mainService?.removePTUIListener(this)
        super.onDestroy()
        _loginListenerManager?.unregister()
        _loginListenerManager = null
    }

    override fun onDestroyView() {
        // onFragmentDestroyView runs while _binding is still set, so subclasses can release views
        // there before it is cleared.
        super.onDestroyView()
        onFragmentDestroyView()
        _binding = null
    }

    /**
     * Trigger in [onDestroyView]
     */
    protected open fun onFragmentDestroyView() {
        // Do nothing
    }

    override fun onDataNetworkStatusChanged(connected: Boolean) {
        // Do Nothing
    }

    override fun onPTAppCustomEvent(evltType: Int, result: Long) {
    }

    override fun onPTAppEvent(evltType: Int, result: Long) {
        ZmLog.d(TAG, "onPTAppEvent event = $evltType, result = $result")
        // Only event 0 is handled; the waiting dialog and isSigning are reset before the result is
        // read, so any navigation that follows starts from a non-loading state.
        when (evltType) {
            0 -> {
                dismissWaiting()
                isSigning = false
                handleLoginResult(result)
            }
        }
    }

    /**
     * Handles the login result delivered through [onPTAppEvent].
     * Errors mapped by [AuthErrorMapper] that need another screen or dialog are handled here;
     * all other results go to [handleLoginResultInternal].
     */
    protected open fun handleLoginResult(resultInt: Long) {
        // Zero skips the mapping and goes straight to handleLoginResultInternal. Nonzero codes
        // mapping to OTP_REQUIRED, OTP_NOTIFY_REQUIRED or INCOMPATIBLE_CLIENT return early and
        // never reach handleLoginResultInternal, and are dropped with a warning when the host
        // activity is missing, finishing or destroyed.
        if (resultInt != 0L) {
            when (AuthErrorMapper.map(resultInt)) {
                AuthError.ErrorType.OTP_REQUIRED -> {
                    if (isHostStateAbNormal()) {
                        ZmLog.w(TAG, "handleLoginResult: OTP_REQUIRED dropped, host abnormal, result=$resultInt")
                        return
                    }
                    handleNavigateToOTPLogin()
                    return
                }
                AuthError.ErrorType.OTP_NOTIFY_REQUIRED -> {
                    if (isHostStateAbNormal()) {
                        ZmLog.w(TAG, "handleLoginResult: OTP_NOTIFY_REQUIRED dropped, host abnormal, result=$resultInt")
                        return
                    }
                    handleNavigateToAllowDevice()
                    return
                }
                AuthError.ErrorType.INCOMPATIBLE_CLIENT -> {
                    if (isHostStateAbNormal()) {
                        ZmLog.w(TAG, "handleLoginResult: INCOMPATIBLE_CLIENT dropped, host abnormal, result=$resultInt")
                        return
                    }
                    handleShowIncompatibleClientDialog(resultInt)
                    return
                }
                else -> {
                    // Regular errors are still passed on; only logged here.
                    if (isPageStateAbNormal()) {
                        ZmLog.w(TAG, "handleLoginResult: regular error in abnormal page state, result=$resultInt")
                    }
                }
            }
        }

        handleLoginResultInternal(resultInt)
    }

    /**
     * Only success is acted on; a nonzero result does nothing in this base implementation.
     */
    protected open fun handleLoginResultInternal(resultInt: Long) {
        if (resultInt == 0L) {
            persistLoginSuccessData()
        }
    }

     /**
      * The user-info save for snsType 100 and clearPassword run only while the view is usable, but
      * the four preference flags are reset to false in every case.
      */
     protected open fun persistLoginSuccessData() {
         if (snsType == 100 && !isViewStateAbNormal()) {
            saveZoomUserInfo()
        }

        // Clear that field data - password
        if (!isViewStateAbNormal()) {
            clearPassword()
        }

        PreferenceUtil.saveBooleanValue("timed_chat", false)
        PreferenceUtil.saveBooleanValue("timed_chat_mynote", false)
        PreferenceUtil.saveBooleanValue("out_of_storage_alert", false)
        PreferenceUtil.saveBooleanValue("first_login", false)
    }
    /**
     * Shows the error message, rendered as HTML when it contains markup.
     */
    protected open fun displayError(error: AuthError) {
        // isRichText picks the path: a message such as "Use <b>email</b>" is parsed as HTML into a
        // Spanned, while plain text is wrapped by ErrorTipUtil; each result goes to its own
        // displayErrorView overload.
        val errorMessage = error.message
        if (isRichText(errorMessage)) {
            @Suppress("DEPRECATION")
            val spanned: Spanned = Html.fromHtml(errorMessage)
            displayErrorView(spanned)
        } else {
            val errorSpannable = ErrorTipUtil.getErrorTipSpannableString(requireContext(), errorMessage)
            displayErrorView(errorSpannable)
        }
    }

    /**
     * No-op by default; checkNetworkAndValidate and plain-text errors use this overload.
     */
    protected open fun displayErrorView(text: SpannableStringBuilder) {}

    protected open fun displayErrorView(text: Spanned) {}

    protected open fun hideError() {}

    private fun handleNavigateToAllowDevice() {
        // Loading state and the waiting dialog are reset before the host check, so they are
        // cleared even when navigation is skipped; the password is cleared only when the next
        // screen is actually shown.
        clearLoadingState()
        dismissWaiting()
        (activity as? ZMActivity)?.let { activity ->
            if (isHostStateAbNormal()) return
            clearPassword()
            ZmAllowDeviceActivity.show(activity, loginAccount)
        }
    }

    private fun handleNavigateToOTPLogin() {
        clearLoadingState()
        dismissWaiting()
        (activity as? ZMActivity)?.let { activity ->
            if (isHostStateAbNormal()) return
            clearPassword()
            ZmOTPLoginActivity.show(activity, loginAccount)
        }
    }

    private fun handleShowIncompatibleClientDialog(resultInt: Long) {
        clearLoadingState()
        // Login state is reset to 0 before the dialog is attempted; the dialog is skipped when the
        // activity is going away or its fragment manager has already saved state, avoiding a
        // transaction after that point.
        zmLoginApp?.setLoginState(0)
        dismissWaiting()
        (activity as? ZMActivity)?.let { activity ->
            if (isHostStateAbNormal()) return
            val fm = activity.supportFragmentManager
            if (fm.isStateSaved) return
            mainService?.showIncompatibleClientDialog(fm, resultInt)
        }
    }

    /**
     * Needs both '<' and '>' plus one of the listed tag prefixes, ignoring case: "a < b > c" is
     * plain text, while "<BR>" counts. The prefixes also match longer tags, so "<abbr" or "<pre"
     * are treated as rich text.
     */
    private fun isRichText(text: String?): Boolean {
        return text != null &&
                text.contains("<", ignoreCase = true) &&
                text.contains(">", ignoreCase = true) &&
                (text.contains("<a", ignoreCase = true) ||
                        text.contains("<b", ignoreCase = true) ||
                        text.contains("<i", ignoreCase = true) ||
                        text.contains("<u", ignoreCase = true) ||
                        text.contains("<br", ignoreCase = true) ||
                        text.contains("<p", ignoreCase = true) ||
                        text.contains("<span", ignoreCase = true) ||
                        text.contains("<div", ignoreCase = true))
    }

    /**
     * True when there is no context, the context is not a ZMActivity, or the fragment is not
     * added, is detached or is being removed.
     */
    fun isPageStateAbNormal(): Boolean = context == null ||
            context !is ZMActivity ||
            !isAdded ||
            isDetached ||
            isRemoving

    /**
     * A missing or non-ZMActivity host counts as abnormal, as does one that is finishing or
     * destroyed.
     */
    protected fun isHostStateAbNormal(): Boolean {
        val activity = activity as? ZMActivity ?: return true
        return activity.isFinishing || activity.isDestroyed
    }

    /**
     * Strictest check, adding the binding and root view to the page and host checks; it guards
     * dismissWaiting, isConnecting and child fragment transactions.
     */
    protected fun isViewStateAbNormal(): Boolean {
        return isPageStateAbNormal() || isHostStateAbNormal() || _binding == null || view == null
    }

    protected abstract fun performLogin()

    /**
     * A null mainService fails before the throttle. Example: attempts at 1000 ms and 1300 ms are
     * 300 ms apart, so the second is rejected; lastLoginStamp is updated whenever the throttle
     * passes, even if the network check then fails.
     */
    protected fun checkNetworkAndValidate(): Boolean {
        mainService ?: return false

        val curTime = System.currentTimeMillis()
        if (curTime - lastLoginStamp < 500) {
            ZmLog.e(TAG, "frequently login, ignore it")
            return false
        }
        lastLoginStamp = curTime

        // A missing network shows the disconnected message through the SpannableStringBuilder
        // overload of displayErrorView.
        if (!NetworkUtil.isNetworkAvailable(mainService!!.getGlobalContext())) {
            val errorMessage = ErrorTipUtil.getErrorTipSpannableString(requireContext(), R.string.zm_alert_network_disconnected, 0, null)
            displayErrorView(errorMessage)
            return false
        }
        return true
    }

    /**
     * Returns true after dismissing the waiting dialog when PermissionHelper reports that it
     * showed the restricted-login dialog, telling the caller to stop its own handling.
     */
    protected fun checkRestrictedLoginError(resultInt: Int): Boolean {
        if (PermissionHelper.showRestrictedLoginErrorDlg(resultInt, false)) {
            ZmLog.e(TAG, "ShowRestrictedLoginErrorDlg==true")
            dismissWaiting()
            return true
        }
        return false
    }

    protected open fun clearPassword() {}

    /**
     * Null or empty account gives "". With snsType 11 and account "12345" the result is "+1
     * 12345"; any other type returns the account unchanged.
     */
    protected fun formatAccountDisplay(): String {
        if (StringUtils.isEmpty(loginAccount)) return ""
        return if (snsType == 11) {
            "${countryCode} ${loginAccount}"
        } else {
            loginAccount!!
        }
    }

    /**
     * Skipped when the view is unusable or the child manager has saved state, since showing the
     * dialog needs a fragment transaction; the class-name tag is what dismissWaiting and
     * isConnecting look up.
     */
    protected fun showWaiting() {
        if (!canCommitChildFragmentTransaction()) {
            ZmLog.w(TAG, "showWaiting skipped: fragment transaction is not safe")
            return
        }
        WaitingDialog.newInstance(R.string.zm_msg_waiting).show(
            childFragmentManager,
            WaitingDialog::class.java.name
        )
    }

    fun dismissWaiting() {
        if (isViewStateAbNormal()) {
            ZmLog.w(TAG, "dismissWaiting skipped: fragment view is not available")
            return
        }

        // A missing fragment or one that is not a WaitingDialog returns silently.
        val fm = childFragmentManager
        val dialog: WaitingDialog =
            (fm.findFragmentByTag(WaitingDialog::class.java.name) ?: return)
                    as? WaitingDialog
                ?: return

        // After state is saved the dialog is dismissed allowing state loss, so it still closes
        // instead of staying on screen.
        if (fm.isStateSaved()) {
            ZmLog.w(
                TAG,
                "dismissWaiting allowing state loss because FragmentManager state is saved"
            )
            dialog.dismissAllowingStateLoss()
        } else {
            dialog.dismiss()
        }
    }

    /**
     * With no login bundle on a first login and permissions still needed, this finishes background
     * activities, opens the permission guide and finishes this activity with a slide transition
     * instead of launching home; otherwise it finishes background activities, may show the email
     * tip, and launches home or the bundle target.
     */
    protected open fun handleLoginSuccess() {
        if (isPageStateAbNormal() || isHostStateAbNormal()) {
            return
        }

        val zoomAccount: Boolean = snsType == 100
        if (loginBundle == null && isFirstLogin) {
            val permissions = PermissionHelper.getPermissionsToRequest(requireContext())
            if (!permissions.isNullOrEmpty()) {
                val activity = activity as? ZMActivity
                if (activity != null && !isHostStateAbNormal()) {
                    finishBackgroundActivity()
                    PermissionGuideActivity.show(requireContext(), permissions, "", "", "sign_in")
                    activity.finish()
                    ActivityTransitionUtil.overridePendingTransition(
                        activity,
                        R.anim.zm_slide_in_right,
                        R.anim.zm_slide_out_left
                    )
                    return
                }
            }
        }

        finishBackgroundActivity()
        popupInfoToast()

        val props = loginBundle
        val tmpLoginBundle: Bundle
        if (props == null) {
            ErrorTipUtil.launchHome(requireContext(), zoomAccount)
        } else {
            // Copying the bundle and clearing the field before launching means it is used only
            // once.
            tmpLoginBundle = Bundle(loginBundle)
            loginBundle = null
            ErrorTipUtil.launchWithLoginBundle(requireContext(), tmpLoginBundle)
        }
    }

    /**
     * The 1000 ms delay gives the error view time to appear; the visibility check in the callback
     * skips the event if the error was hidden in the meantime.
     */
    protected fun accessibilityForErrorView(errorView: View) {
        if (AccessibilityUtils.isAccessibilityEnabled(context)) {
            errorView.postDelayed({
                if (errorView.visibility == View.VISIBLE) {
                    errorView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                }
            }, 1000)
        }
    }

    protected open fun saveZoomUserInfo() {}

    /**
     * Walks the in-process activity stack from the highest index down to 0, skipping null entries
     * and the front activity, and finishes every remaining activity whose
     * shouldFinishWhenLoginLoginOut returns true.
     */
    protected fun finishBackgroundActivity() {
        val fgActivity: ZMActivity? = ZMActivity.getFrontActivity()
        val count: Int = ZMActivity.getInProcessActivityCountInStack()
        for (i in count - 1 downTo 0) {
            val ins: ZMActivity? = ZMActivity.getInProcessActivityInStackAt(i)
            if (ins == null) continue
            if (fgActivity == ins) continue
            if (ins.shouldFinishWhenLoginLoginOut()) {
                ins.finish()
            }
        }
    }

    protected fun popupInfoToast() {
        // A null zmLoginApp returns without a toast; otherwise the toast appears only for email
        // logins, with loginAccount inserted into the message.
        if (zmLoginApp?.isLoginWithEmail ?: return) {
            ToastUtils.showToast(getString(R.string.zm_signin_sign_in_number_with_email_tip_916786, loginAccount))
        }
    }

    /**
     * False unless the host is ZmAuthActivity, which then decides.
     */
    protected fun canShowAuthSelector(): Boolean {
        val activity = activity
        return if (activity is ZmAuthActivity) {
            activity.canShowAuthSelector()
        } else {
            false
        }
    }

    protected fun canCommitChildFragmentTransaction(): Boolean =
        !isViewStateAbNormal() && !childFragmentManager.isStateSaved


    /**
     * The waiting dialog's visibility serves as the connecting signal; an unusable view or a
     * missing dialog reports false.
     */
    protected fun isConnecting(): Boolean {
        if (isViewStateAbNormal()) return false
        val waitingDialog: WaitingDialog? = childFragmentManager.findFragmentByTag(WaitingDialog::class.java.name) as? WaitingDialog
        return waitingDialog?.isVisible ?: false
    }

    /**
     * Hides the keyboard before finishing the host; a host that is not a ZMActivity is left alone.
     */
    protected fun onClickChange() {
        (activity as? ZMActivity)?.let {
            ViewVisibilityUtils.hideKeyboard(it, view)
            it.finish()
        }
    }

    /**
     * Same effect as showLoginSelector; does nothing unless the host is ZmAuthActivity.
     */
    protected fun onClickTryAnotherWay() {
        val activity = activity
        if (activity is ZmAuthActivity) {
            activity.showLoginSelector()
        }
    }

    protected fun showLoginSelector() {
        val activity = activity
        if (activity is ZmAuthActivity) {
            activity.showLoginSelector()
        }
    }

    /**
     * auto defaults to false and is passed through unchanged.
     */
    protected fun showLoginType(authTypeUI: AuthTypeUI, auto: Boolean = false) {
        val activity = activity
        if (activity is ZmAuthActivity) {
            activity.showLoginType(authTypeUI, auto)
        }
    }

    /**
     * Passes the caller's trace name, code and message with the fixed values 1, 97 and 143 in the
     * remaining positions.
     */
    protected fun trackClientLog(logTraceName: Int, code: Int, message: String) {
        TelemetryHelper.getInstance().trackClientLog(logTraceName, 1, 97, 143, code, message)
    }
}
