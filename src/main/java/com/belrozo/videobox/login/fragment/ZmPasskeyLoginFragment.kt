/*
 * Runs a passkey sign-in screen. The user taps Next, or a login starts on its own one second after
 * the view is created when the arguments ask for it, and the view model begins the login. The main
 * service answers through onGetPasskeyAuthOptionsDone, and the result is checked and passed back
 * to the view model. observeEvents turns the view model's AuthOptions events into
 * proceedWithPasskeyAuthentication, which runs PasskeyManager's prepare step and then its
 * authenticate step, and those callbacks report back to the view model. isAuthenticating and
 * currentCancellationSignal are shared by the event collector, the callbacks and view teardown,
 * and stop a second attempt from starting while one is running.
 */
package com.belrozo.videobox.login.fragment

import android.os.Bundle
import android.os.CancellationSignal
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.exceptions.GetCredentialException
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.belrozo.videobox.login.PasskeyManager
import com.belrozo.videobox.login.domain.model.PasskeyLoginViewModel
import com.belrozo.videobox.ptapp.PTAppProtos
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import us.zoom.prism.toast.ZMPrismToast
import us.zoom.proguard.PasskeyAuthOptionsListener
import us.zoom.proguard.PasskeyLoginEvent
import us.zoom.proguard.PasskeyLoginViewModelFactory
import us.zoom.proguard.StringUtils
import us.zoom.proguard.ZmLog
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.videomeetings.R
import us.zoom.videomeetings.databinding.ZmFragmentPasskeyLoginBinding

@StabilityInferred(parameters = 0)
class ZmPasskeyLoginFragment : ZmBaseLoginFragment<ZmFragmentPasskeyLoginBinding>(), PasskeyAuthOptionsListener {


    /**
     * Kept nullable so onDestroyView can reach the root through a safe call even when no view was
     * inflated.
     */
    override var _binding: ZmFragmentPasskeyLoginBinding? = null

    /**
     * Throws NullPointerException while _binding is null, so it may only be read while the view
     * exists.
     */
    override val binding: ZmFragmentPasskeyLoginBinding
        get() = _binding!!

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ZmFragmentPasskeyLoginBinding {
        // Passing false leaves attaching the root to the caller instead of adding it to container
        // here.
        return ZmFragmentPasskeyLoginBinding.inflate(inflater, container, false)
    }

    companion object {
        private const val TAG = "ZmPasskeyLoginFragment"

    }

    /**
     * Built lazily on first access from loginAccount, snsType and countryCode as they stand at
     * that moment; requireContext throws if the fragment is not attached then.
     */
    private val viewModel: PasskeyLoginViewModel by viewModels {
        PasskeyLoginViewModelFactory(loginAccount, snsType, countryCode, requireContext())
    }

    /**
     * A null manager means authentication must not start; onGetPasskeyAuthOptionsDone and
     * proceedWithPasskeyAuthentication both stop when they see null.
     */
    private var passkeyManager: PasskeyManager? = null

    // 自动登录相关
    private var autoLoginPasskey = false
    /**
     * Kept so onDestroyView can remove the pending delayed login before it runs.
     */
    private var autoLoginRunnable: Runnable? = null

    override fun onFragmentCreate(savedInstanceState: Bundle?) {

        // 创建 PasskeyManager 实例
        passkeyManager = PasskeyManager()
    }

    override fun onFragmentDestroyView() {

        // Unregisters the listener added in setupViews, so results that arrive after the view is
        // gone are not delivered through that registration.
        mainService?.removeOnGetPasskeyAuthOptionsDoneListener(this)
        // 释放 PasskeyManager
        currentCancellationSignal?.cancel()
        // Both must be cleared, because observeEvents skips every AuthOptions event while either
        // the signal is set or the flag is true.
        currentCancellationSignal = null
        isAuthenticating = false
        passkeyManager = null
    }

    override fun setupViews() {
        binding.btnTryAnotherWay.setText(getString(R.string.zm_signin_try_another_signin_way_1001615))
        mainService?.addOnGetPasskeyAuthOptionsDoneListener(this)
        // Recreates the manager when an earlier view teardown nulled it but the fragment instance
        // is reused for a new view.
        if (passkeyManager == null) {
            passkeyManager = PasskeyManager()
        }

        binding.btnTryAnotherWay.visibility = if (canShowAuthSelector()) View.VISIBLE else View.GONE
    }

    override fun initViews() {
        binding.btnNext.setOnClickListener { performLogin() }

        binding.btnTryAnotherWay.setOnClickListener {
            // observeEvents maps the view model's Default event to onClickTryAnotherWay, so this
            // button acts through the event stream rather than by calling that method directly.
            viewModel.emitDefaultEvent()
        }
    }

    override fun loadArguments() {
        super.loadArguments()
        arguments?.let {
            // Missing arguments or a missing key leave auto login off.
            autoLoginPasskey = it.getBoolean("auto_login_passkey", false)
        }
    }

    override fun onViewCreatedInternal(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedInternal(view, savedInstanceState)
        if (autoLoginPasskey) {
            ZmLog.info(
                TAG,
                "onViewCreatedInternal - Auto login enabled, performing login automatically"
            )
            // 延迟执行自动登录
            val runnable = Runnable {
                // The fragment may be detached during the one-second delay, so the login only runs
                // while it is still added.
                if (isAdded) {
                    performLogin()
                }
            }
            // The delay is 1000 ms, and the runnable is posted on this view's message queue.
            view.postDelayed(runnable, 1000)
            // 保存 runnable 引用以便在 onDestroyView 中移除
            autoLoginRunnable = runnable
        }
    }

    override fun onDestroyView() {
        // 清理自动登录的延迟执行 Runnable
        autoLoginRunnable?.let { runnable ->
            _binding?.root?.removeCallbacks(runnable)
        }
        // The reference is dropped so a later teardown does not try to remove a runnable that
        // belonged to an earlier view.
        autoLoginRunnable = null
        super.onDestroyView()
    }

    override fun performLogin() {
        if (!checkNetworkAndValidate()) return
        // Loading is read right after this call, so isSigning is only true if the view model
        // raised loading synchronously. Showing the waiting indicator is left to
        // observeViewModelState.
        viewModel.performLogin()

        // Only set signing state, don't show waiting yet
        if (viewModel.state.value.loading) {
            isSigning = true
        } else {
            isSigning = false
        }
    }

    override fun observeViewModelState() {
        // This variable is captured outside repeatOnLifecycle, so it survives restarts of
        // collection. Example: loading false, true, true, false shows the waiting indicator once
        // and dismisses it once, and an initial false does nothing.
        var previousLoadingState = false
        viewLifecycleOwner.lifecycleScope.launch {
            // States are collected only while the view lifecycle is at least STARTED, and
            // collection begins again each time it returns there.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collectLatest { state ->
                    // 只在状态真正改变时操作
                    if (previousLoadingState != state.loading) {
                        previousLoadingState = state.loading
                        if (state.loading) {
                            showWaiting()
                        } else {
                            dismissWaiting()
                        }
                    }
                    // The error is not compared with the previous one, unlike loading. Each
                    // collected state that carries an error shows it, and that includes the
                    // current value delivered again when collection restarts.
                    state.error?.let { displayError(it) }
                }
            }
        }
    }

    override fun observeEvents() {
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.events.collectLatest { event ->
                    when (event) {
                        is PasskeyLoginEvent.AuthOptions -> {
                            // 防止重复调用 preparePasskey
                            if (currentCancellationSignal != null || isAuthenticating) {
                                ZmLog.debug(
                                    TAG,
                                    "observeEvents - Skipping AuthOptions, authentication already in progress"
                                )
                                // This leaves only the handling of this one event; collection goes
                                // on with the next one.
                                return@collectLatest
                            }
                            proceedWithPasskeyAuthentication(event.assertionResult)
                        }

                        is PasskeyLoginEvent.Done -> handleLoginSuccess()
                        is PasskeyLoginEvent.LoginResultCode -> trackClientLog(
                            17,
                            0,
                            "passkeyAuthSuccess loginResult:" + event.result
                        )

                        is PasskeyLoginEvent.Default -> onClickTryAnotherWay()
                        is PasskeyLoginEvent.Error -> {
                            // A null or empty message shows nothing, so the !! below only runs
                            // after this check.
                            if (!StringUtils.isEmptyOrNull(event.message)) {
                                displayErrorToast(event.message!!)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A zero resultCode means success. Any other code dismisses waiting, clears loading, shows the
     * server message if there is one, and logs it with code 16. Success goes to the view model
     * only if an activity and a manager are present.
     */
    override fun onGetPasskeyAuthOptionsDone(proto: PTAppProtos.PasskeyAssertionResultProto) {
        ZmLog.debug(TAG, "onGetPasskeyAuthOptionsDone result is: $proto")

        val result = proto.resultCode

        // 检查 Fragment 状态
        if (isPageStateAbNormal()) {
            ZmLog.warn(
                TAG,
                "onGetPasskeyAuthOptionsDone: skip callback in abnormal page state, result=$result"
            )
            // In this case loading is left unchanged.
            trackClientLog(16, result, "Fragment state is abnormal")
            return
        }
        if (result != 0) {
            dismissWaiting()
            viewModel.setLoading(false)
            val errorMessage = proto.errorMessage
            if (!StringUtils.isEmptyOrNull(errorMessage)) {
                ZMPrismToast.showText(requireContext(), errorMessage)
            }
            trackClientLog(16, result, errorMessage)
            return
        }

        val activity = activity
        if (activity == null) {
            ZmLog.error(TAG, "onGetPasskeyAuthOptionsDone - Activity is null")
            trackClientLog(16, result, "Activity is null")
            return
        }

        // 检查 PasskeyManager 是否有效
        val manager = passkeyManager
        if (manager == null) {
            ZmLog.warn(
                TAG,
                "onGetPasskeyAuthOptionsDone - PasskeyManager is null, Fragment may be destroyed"
            )
            // Unlike the non-zero result path, the view model's loading flag is not reset here.
            dismissWaiting()
            trackClientLog(16, result, "PasskeyManager is null")
            return
        }

        // 检查 Fragment 状态
        if (isPageStateAbNormal()) {
            ZmLog.warn(
                TAG,
                "handlePasskeyAuthOptionsResult: skip ViewModel dispatch in abnormal page state, result=$result"
            )
            return
        }
        viewModel.handlePasskeyAuthOptionsResult(proto)
    }

    // 标记是否正在认证
    internal var isAuthenticating = false

    // 使用 CancellationSignal 来取消操作
    var currentCancellationSignal: CancellationSignal? = null

    /**
     * Runs two steps in a chain: preparePasskey first, and only if it succeeds,
     * authenticateWithPasskey with the same proto and signal.
     */
    fun proceedWithPasskeyAuthentication(proto: PTAppProtos.PasskeyAssertionResultProto) {
        // 检查 Fragment 状态
        if (isPageStateAbNormal()) {
            ZmLog.warn(
                TAG,
                "proceedWithPasskeyAuthentication - Fragment state is abnormal"
            )
            // 重置状态
            currentCancellationSignal = null
            // Both the signal and the flag are reset, but loading is left unchanged.
            isAuthenticating = false
            return
        }

        // 检查 PasskeyManager 是否有效
        if (passkeyManager == null) {
            ZmLog.warn(
                TAG,
                "proceedWithPasskeyAuthentication - PasskeyManager is null, Fragment may be destroyed"
            )
            // Clearing loading lets observeViewModelState dismiss the waiting indicator.
            viewModel.setLoading(false)
            // 重置状态
            isAuthenticating = false
            return
        }

        // 标记正在认证
        isAuthenticating = true

        // Create new CancellationSignal for this authentication attempt
        currentCancellationSignal = CancellationSignal()

        // Call passkeyManager.preparePasskey() first, then authenticateWithPasskey()
        passkeyManager!!.preparePasskey(requireActivity(), proto, currentCancellationSignal!!,
            object : PasskeyManager.PreparePasskeyCallback {
                // The signal and the flag stay set through the authenticate step, so AuthOptions
                // events are still ignored until it finishes.
                override fun onCreateSuccess() {
                    // After successful preparation, authenticate with passkey
                    passkeyManager!!.authenticateWithPasskey(requireActivity(), proto,
                        currentCancellationSignal!!,
                        object : PasskeyManager.SigninCallback {
                            override fun onPasskeySigninSuccess(params: PTAppProtos.PasskeySigninParamsProto) {
                                // Clear cancellation signal and reset authenticating flag
                                currentCancellationSignal = null
                                isAuthenticating = false

                                // 日志记录
                                if (StringUtils.isEmptyOrNull(loginAccount)) {
                                    trackClientLog(
                                        17,
                                        0,
                                        "passkeyAuthSuccess LoginAccount is null"
                                    )
                                    viewModel.setLoading(false)
                                    ZmLog.info(TAG, "onSuccess - loginAccount is null")
                                    return
                                } else {
                                    viewModel.handlePasskeyAuthenticationSuccess(params)
                                }
                            }

                            override fun onPasskeySigninError(e: Exception) {
                                currentCancellationSignal = null
                                // 重置认证状态
                                isAuthenticating = false
                                trackClientLog(
                                    17,
                                    1,
                                    "authenticateWithPasskey onError:" + e.message
                                )
                                // Only credential-retrieval errors reach the view model's error
                                // handling. Any other exception just clears loading.
                                if (e is GetCredentialException) {
                                    viewModel.handlePasskeyAuthenticationError(e)
                                } else {
                                    viewModel.setLoading(false)
                                }
                            }
                        })


                }


                // A failure in the prepare step is logged and clears loading. It is not forwarded
                // to the view model as an error.
                override fun onCreateError(e: CreateCredentialException) {
                    currentCancellationSignal = null
                    // 重置认证状态
                    isAuthenticating = false
                    trackClientLog(17, 1, "preparePasskey onCreateError:" + e.message)
                    viewModel.setLoading(false)
                }

                override fun onUnavailable(e: GetCredentialException?) {
                    currentCancellationSignal = null
                    // 重置认证状态
                    isAuthenticating = false
                    trackClientLog(17, 1, "preparePasskey onUnavailable:" + e?.message)

                    // 发送到 ViewModel 处理
                    if (e != null) {
                        viewModel.handlePasskeyAuthenticationError(e)
                    }
                }
            })
        // This is logged once the preparePasskey call returns, whatever the callbacks report.
        trackClientLog(16, 0, "")
    }


    /**
     * The base class cleanup always runs. The view model is only told when the page state is
     * normal.
     */
    override fun clearLoadingState() {
        super.clearLoadingState()
        // 检查 Fragment 状态
        if (isPageStateAbNormal()) {
            ZmLog.warn(
                TAG,
                "clearLoadingState: skip ViewModel dispatch in abnormal page state"
            )
            return
        }
        viewModel.setLoading(false)
    }

    override fun handleLoginResultInternal(result: Long) {
        super.handleLoginResultInternal(result)
        // isSigning is reset before the page check, so it is cleared even when the view model is
        // not told about the result.
        isSigning = false
        // 检查 Fragment 状态
        if (isPageStateAbNormal()) {
            ZmLog.warn(
                TAG,
                "handleLoginResultInternal: skip ViewModel dispatch in abnormal page state, result=$result"
            )
            return
        }
        viewModel.handleLoginEventResult(result)
    }

    override fun displayErrorView(text: SpannableStringBuilder) {
        val activity = activity
        // A host that is not a ZMActivity gets no toast.
        if (activity == null || activity !is ZMActivity) {
            return
        }
        ZMPrismToast.makeText(activity, text)
            .setType(3).show()
    }

    override fun displayErrorView(text: Spanned) {
        val activity = activity
        if (activity == null || activity !is ZMActivity) {
            return
        }
        val linkMethodIns = LinkMovementMethod.getInstance()
        // LinkMovementMethod lets links inside the Spanned text respond to taps.
        ZMPrismToast.makeText(activity, text).setText(text, linkMethodIns)
            .setType(3).show()
    }

    /**
     * Display error struct string as toast (supports HTML format)
     */
    fun displayErrorToast(errorStructString: String) {
        val activity = activity
        if (activity == null || activity !is ZMActivity) {
            return
        }

        // The message is parsed as HTML, so its tags become spans and any links become tappable
        // through the movement method below.
        val text: Spanned = Html.fromHtml(errorStructString)

        val toast = ZMPrismToast.makeText(activity, text)
        val linkMethodIns = LinkMovementMethod.getInstance()
        toast.setText(text, linkMethodIns).setType(3).show()
    }

}
