/*
 * Runs a login flow in one activity by swapping fragments in a single container according to an
 * auth type. The launch extras go to LoginViewModel. While the activity is started, it collects
 * the view model's navigation events and turns each one into a fragment transaction or a finish.
 * System back and the title-bar back button both go to viewModel.onBack instead of acting
 * directly, so going back comes back to the activity as an event. Fragments are tagged with their
 * AuthTypeUI name or "LOGIN_SELECTOR", and the back and accessibility helpers find them again by
 * those tags.
 */
package com.belrozo.videobox.login

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.belrozo.videobox.login.fragment.ZmLoginSelectorFragment
import com.belrozo.videobox.login.fragment.ZmMagicCodeLoginFragment
import com.belrozo.videobox.login.fragment.ZmPasskeyLoginFragment
import com.belrozo.videobox.login.fragment.ZmPasswordLoginFragment
import com.belrozo.videobox.login.model.AuthTypeUI
import com.belrozo.videobox.util.ZmLoginUtils
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import us.zoom.libtools.utils.ZmDeviceUtils
import us.zoom.module.api.IMainService
import us.zoom.proguard.ActivityLauncher
import us.zoom.proguard.ActivityTransitionUtil
import us.zoom.proguard.FragmentTransactionHelper
import us.zoom.proguard.LoginViewModel
import us.zoom.proguard.LoginViewModelFactory
import us.zoom.proguard.ServiceLocator
import us.zoom.proguard.StatusBarStyle
import us.zoom.proguard.ThemeHelper
import us.zoom.proguard.ViewUtils
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.videomeetings.R
import us.zoom.videomeetings.databinding.ZmAuthActivityBinding

@StabilityInferred(parameters = 0)
class ZmAuthActivity : ZMActivity() {

    companion object {

        /**
         * Starts this activity with the login options as extras and returns silently when no
         * caller activity is given; the screen slides in from the right, and finish plays the
         * mirror pair.
         */
        @JvmStatic
        fun show(
            zMActivity: ZMActivity?,
            snsType: Int,
            supportedLoginTypes: Int,
            defaultLoginType: Int,
            account: String?,
            loginCustomiedModel: Bundle?
        ) {
            if (zMActivity == null) return

            val intent = Intent(
                zMActivity, ZmAuthActivity::class.java
            ).apply {
                // If an instance of this activity already exists in the task, it is brought to the
                // front instead of a second one being created.
                flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                putExtra("login_account", account)
                putExtra("login_sns_type", snsType)
                putExtra("support_login_type", supportedLoginTypes)
                putExtra("support_default_type", defaultLoginType)
                putExtra("loginCustomiedModel", loginCustomiedModel)
            }
            ActivityLauncher.startActivity(zMActivity, intent)
            ActivityTransitionUtil.overridePendingTransition(
                zMActivity,
                R.anim.zm_slide_in_right,
                R.anim.zm_slide_out_left
            )
        }
    }

    private lateinit var binding: ZmAuthActivityBinding
    /**
     * Stays false only on a fresh launch, so onStart requests the first screen exactly once; after
     * recreation the fragment manager restores the fragments itself.
     */
    private var isInitialFragmentCreated = false
    private lateinit var viewModel: LoginViewModel

    /**
     * Does not call super, so system back never closes the activity directly; closing happens only
     * through a Finish event or goBack.
     */
    override fun onBackPressed() {
        viewModel.onBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ZmAuthActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this, LoginViewModelFactory())[LoginViewModel::class.java]

        disableFinishActivityByGesture(true)

        StatusBarStyle.applyStyle(
            this,
            !ViewUtils.isDarkMode(),
            R.color.zm_white,
            ThemeHelper.isLightNavigationBar(this)
        )

        // Phones are locked to portrait, while tablets keep whatever orientation the system gives.
        if (!ZmDeviceUtils.isTabletNew(this)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // Verify whether MainBoard is ready
        val mainService =
            ServiceLocator.getInstance().getService(IMainService::class.java)

        // Without an initialized main board the activity closes before the title bar, the intent
        // or the observers are set up.
        if (mainService == null || !mainService.isMainBoardInitialized) {
            finish()
            return
        }

        initTitleBar()

        // The intent must be handled before onStart reads uiState to pick the first screen.
        viewModel.handleIntent(intent)
        observeViewModelState()
        observeNavigationEvents()

        // Set last so that a restored activity skips the initial request in onStart.
        isInitialFragmentCreated = savedInstanceState != null
    }

    override fun onStart() {
        super.onStart()
        if (!isInitialFragmentCreated) {
            isInitialFragmentCreated = true

            val uiState = viewModel.uiState()
            val authTypeUI =
                ZmLoginUtils.getAuthTypeUI(uiState.authType, uiState.supportedTypes)
            viewModel.showLoginType(authTypeUI, true)
        }
    }

    private fun initTitleBar() {
        binding.btnBack.setOnClickListener {
            viewModel.onBack()
        }
    }

    private fun observeNavigationEvents() {
        lifecycleScope.launch {
            // Collection stops on stop and restarts on start, so no fragment transaction runs
            // while the activity is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.navigationEvents().collectLatest { event ->
                    when (event) {
                        is NavigationEvent.ShowLoginType -> {
                            val type = event.type
                            val fragment = supportFragmentManager.findFragmentByTag(type.name)
                            // If a fragment with this type's tag is already added, a repeated
                            // event does not rebuild the visible screen.
                            if (fragment == null || !fragment.isAdded) {
                                showLoginType(event.type, event.auto, event.args)
                            }
                        }

                        is NavigationEvent.ShowLoginSelector -> {
                            val fragment =
                                supportFragmentManager.findFragmentByTag("LOGIN_SELECTOR")
                            if (fragment == null || !fragment.isAdded) {
                                showLoginSelector(event.args)
                            }
                        }

                        is NavigationEvent.GoBack -> {
                            // GoBack is acted on only when the selector is showing over a real
                            // previous type; in every other case the event is ignored rather than
                            // finishing.
                            if (shouldProcessGoBackEvent()) {
                                goBack()
                            }
                        }

                        is NavigationEvent.Finish -> finish()
                    }
                }
            }
        }
    }

    private fun observeViewModelState() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The state is collected while started; nothing is applied from it here.
                viewModel.stateFlow().collectLatest { loginState ->
                }
            }
        }
    }

    /**
     * Does nothing when no fragment carries the tag.
     */
    private fun removeCurrentFragment(tag: String) {
        supportFragmentManager.findFragmentByTag(tag)?.let {
            FragmentTransactionHelper(supportFragmentManager).commit { transaction ->
                transaction.setReorderingAllowed(true)
                transaction.remove(it)
            }
        }
    }

    // Fragment Management
    private fun showLoginSelector(fragmentArgs: Bundle?) {
        val fragment = ZmLoginSelectorFragment().apply {
            arguments = fragmentArgs
        }
        addFragment(fragment, "LOGIN_SELECTOR")
    }

    private fun addFragment(fragment: Fragment, tag: String) {
        FragmentTransactionHelper(supportFragmentManager).commit { transaction ->
            transaction.setReorderingAllowed(true)
            transaction.add(R.id.fragment_container, fragment, tag)
        }
    }

    /**
     * Public entry points route through the view model so that all navigation arrives on the same
     * event path.
     */
    fun showLoginSelector() {
        viewModel.showLoginSelector()
    }

    internal fun showLoginType(
        authTypeUI: AuthTypeUI,
        auto: Boolean,
        fragmentArgs: Bundle?
    ) {
        // This when is exhaustive, so a new AuthTypeUI value needs a branch here and in
        // resetCurrentFragment.
        val fragment = when (authTypeUI) {
            AuthTypeUI.PASSWORD_LOGIN -> ZmPasswordLoginFragment()
            AuthTypeUI.GENERAL_CODE_LOGIN -> ZmMagicCodeLoginFragment()
            AuthTypeUI.PASSKEY_LOGIN -> ZmPasskeyLoginFragment()
            AuthTypeUI.LOGIN_SELECTOR -> ZmLoginSelectorFragment()
        }.apply {
            arguments = fragmentArgs
        }
        // The enum name becomes the tag, which goBack later finds through previousType.name.
        replaceFragment(fragment, authTypeUI.name)
    }

    fun showLoginType(authTypeUI: AuthTypeUI, auto: Boolean = false) {
        viewModel.showLoginType(authTypeUI, auto)
    }

    private fun replaceFragment(fragment: Fragment, tag: String) {
        FragmentTransactionHelper(supportFragmentManager).commit { transaction ->
            transaction.setReorderingAllowed(true)
            transaction.replace(R.id.fragment_container, fragment, tag)
        }
    }

    private fun resetCurrentFragment(fragmentType: AuthTypeUI) {
        // A rebuilt fragment gets the activity's launch arguments, not the arguments of an earlier
        // event.
        val fragmentArgs = viewModel.launchArguments()

        val fragment = when (fragmentType) {
            AuthTypeUI.PASSWORD_LOGIN -> ZmPasswordLoginFragment()
            AuthTypeUI.GENERAL_CODE_LOGIN -> ZmMagicCodeLoginFragment()
            AuthTypeUI.PASSKEY_LOGIN -> ZmPasskeyLoginFragment()
            AuthTypeUI.LOGIN_SELECTOR -> ZmLoginSelectorFragment()
        }.apply {
            arguments = fragmentArgs
        }
        replaceFragment(fragment, fragmentType.name)
    }

    val loginAccount: String?
        get() = viewModel.loginAccount()

    val snsType: Int
        get() = viewModel.snsType()

    fun canShowAuthSelector(): Boolean = viewModel.canShowAuthSelector()

    internal fun goBack() {
        val uiState = viewModel.uiState()
        val currentType = uiState.currentType
        val previousType = uiState.previousType

        // True only when the selector fragment exists, is added and is not hidden; a missing
        // fragment yields null, which compares unequal to true.
        val loginSelectorVisible =
            supportFragmentManager.findFragmentByTag("LOGIN_SELECTOR")
                ?.let { it.isAdded && !it.isHidden } == true

        // Example: with current LOGIN_SELECTOR and previous PASSWORD_LOGIN, the selector is
        // removed. The password fragment still added beneath it is shown again, or rebuilt from
        // the launch arguments if it is gone.
        if (currentType == AuthTypeUI.LOGIN_SELECTOR || loginSelectorVisible) {
            removeCurrentFragment("LOGIN_SELECTOR")

            // With nothing meaningful to return to, leaving the selector closes the whole flow.
            if (previousType == null || previousType == AuthTypeUI.LOGIN_SELECTOR) {
                finish()
                return
            }

            val existingFragment = supportFragmentManager.findFragmentByTag(previousType.name)
            if (existingFragment != null && existingFragment.isAdded) {
                showExistingFragment(existingFragment)
                return
            }

            resetCurrentFragment(previousType)
        } else {
            // Back from any screen other than the selector closes the activity.
            finish()
        }
    }

    internal fun shouldProcessGoBackEvent(): Boolean {
        val uiState = viewModel.uiState()
        val currentType = uiState.currentType
        val previousType = uiState.previousType
        val loginSelectorVisible =
            supportFragmentManager.findFragmentByTag("LOGIN_SELECTOR")
                ?.let { it.isAdded && !it.isHidden } == true

        // Same condition as goBack's non-finishing branch, so events only reach goBack when it
        // will restore a previous screen.
        return (currentType == AuthTypeUI.LOGIN_SELECTOR || loginSelectorVisible) &&
            previousType != null &&
            previousType != AuthTypeUI.LOGIN_SELECTOR
    }

    private fun showExistingFragment(fragment: Fragment) {
        FragmentTransactionHelper(supportFragmentManager).commit { transaction ->
            transaction.setReorderingAllowed(true)
            // Attach runs only for a detached fragment; show undoes any earlier hide.
            if (fragment.isDetached) {
                transaction.attach(fragment)
            }
            transaction.show(fragment)
        }
    }

    /**
     * Every close, including the early one in onCreate, plays the slide-back animation.
     */
    override fun finish() {
        super.finish()
        ActivityTransitionUtil.overridePendingTransition(
            this,
            R.anim.zm_slide_in_left,
            R.anim.zm_slide_out_right
        )
    }

    /**
     * Example: with enable false and previousType PASSWORD_LOGIN, the password fragment's view and
     * its children are hidden from accessibility services. With enable true, the current type's
     * fragment is exposed again.
     */
    fun setAxForPreviousFragment(enable: Boolean) {
        val uiState = viewModel.uiState()
        val tag =
            (if (enable) uiState.currentType?.name else uiState.previousType?.name) ?: return
        // The selector fragment's accessibility is never changed here. A missing fragment or a
        // fragment without a view is skipped.
        if (tag != "LOGIN_SELECTOR") {
            val fragment = supportFragmentManager.findFragmentByTag(tag)
            fragment?.view?.let { v ->
                ViewCompat.setImportantForAccessibility(v, if (enable) View.IMPORTANT_FOR_ACCESSIBILITY_YES else View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS)
            }
        }
    }
}
