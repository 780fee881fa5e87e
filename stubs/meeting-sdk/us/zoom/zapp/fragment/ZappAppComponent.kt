// Stands in for a missing part of the meeting SDK: the app page's host component, which starts the page's collectors and keeps what they hand it.
package us.zoom.zapp.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import us.zoom.proguard.ZappActionSheetAction
import us.zoom.proguard.ZappOpenAppResult
import us.zoom.proguard.ZappPageState
import us.zoom.proguard.ZappTitleBarAction
import us.zoom.proguard.ZappVerifyUrlResult
import us.zoom.zapp.protos.ZappProtos

// What the engine's callbacks hand the app page.
class ZappCallBackViewModel : ViewModel() {
    val closeZappFlow = MutableSharedFlow<String>()
    val contextFlow = MutableSharedFlow<ZappProtos.ZappContext>()
    val loadingFlow = MutableSharedFlow<Boolean>()
    private val iconFlow = MutableSharedFlow<Pair<*, *>>()
    private val invitationFlow = MutableSharedFlow<String>()
    private val openResultFlow = MutableSharedFlow<ZappOpenAppResult>()
    fun getIconFlow() = iconFlow
    fun getInvitationFlow() = invitationFlow
    fun getOpenResultFlow() = openResultFlow
}

class ZappActionSheetViewModel : ViewModel() {
    val actionSheetActionFlow = MutableSharedFlow<ZappActionSheetAction>()
}

class ZappTitleBarViewModel : ViewModel() {
    private val titleBarActionFlow = MutableSharedFlow<ZappTitleBarAction>()
    fun getTitleBarActionFlow() = titleBarActionFlow
}

class ZappUIViewModel : ViewModel() {
    private val pageStateFlow = MutableSharedFlow<ZappPageState>()
    var loading = false
        private set
    fun getPageStateFlow() = pageStateFlow
    fun updateLoading(value: Boolean) { loading = value }
}

class ZappAppComponent(fragment: Fragment) {
    private val provider = ViewModelProvider(fragment)

    val actionSheetViewModel: ZappActionSheetViewModel? = provider[ZappActionSheetViewModel::class.java]
    private val callBack: ZappCallBackViewModel? = provider[ZappCallBackViewModel::class.java]
    val callBackViewModel: ZappCallBackViewModel? @JvmName("callBackViewModelValue") get() = callBack
    val uiViewModel: ZappUIViewModel? = provider[ZappUIViewModel::class.java]
    private val titleBar: ZappTitleBarViewModel? = provider[ZappTitleBarViewModel::class.java]

    // What the collectors handed on, latest last.
    val received = mutableListOf<Any>()
    var loading = false
        private set
    var closed = false
        private set

    fun getCallBackViewModel() = callBack
    fun getTitleBarViewModel() = titleBar
    fun getUIViewModel() = uiViewModel

    // Starts every collector once the fragment's view exists; each runs while the view is at least in state.
    fun start(fragment: Fragment, state: Lifecycle.State = Lifecycle.State.STARTED) {
        val scope = fragment.viewLifecycleOwner.lifecycleScope
        scope.launch { launchCallBackLifecycle(fragment, state) }
        scope.launch { launchIconCollector(fragment, state) }
        scope.launch { launchInvitationCollector(fragment, state) }
        scope.launch { launchOpenResultCollector(fragment, state) }
        scope.launch { observeActionSheetViewModel(fragment, state) }
        scope.launch { observeContextFlow(fragment, state) }
        scope.launch { observeLoadingFlow(fragment, state) }
        scope.launch { fragment.repeatTitleBarObserver(state, this@ZappAppComponent) }
        scope.launch { fragment.repeatUIObserver(state, this@ZappAppComponent) }
    }

    suspend fun collectCallBackFlows() = collectCallBackEvents()

    fun closeZapp(appId: String) { closed = true; received += appId }
    fun onHandleActionSheetAction(action: ZappActionSheetAction) { received += action }
    fun onDownloadedIconReceived(icon: Pair<*, *>) { received += icon }
    fun onInvitationPageShouldShow(page: String) { received += page }
    fun onZappOpenRequestReceived(result: ZappOpenAppResult) { received += result }
    fun onZappPageStateChanged(state: ZappPageState) { received += state }
    fun onHandleTitleBarAction(action: ZappTitleBarAction) { received += action }
    fun onOpenVerifiedZappPage(result: ZappVerifyUrlResult) { received += result }
    fun onAuthResultReceived(result: ZappProtos.ZappAuthorizeResult) { received += result }
    fun showDetailPageByZappContext(context: ZappProtos.ZappContext) { received += context }
    fun handleLoadingState(value: Boolean) { loading = value }
}
