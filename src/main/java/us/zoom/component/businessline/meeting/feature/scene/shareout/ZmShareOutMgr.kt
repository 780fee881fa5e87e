/*
 * Connects a meeting share button to the screen share API and mirrors whether sharing is running
 * as a read-only state flow. After initialize, event bus observers turn share button clicks into
 * start or stop calls and react to projection request results. Coroutines on the main scope
 * collect the settings holder's UI state and alert streams. Activity results reach a registered
 * listener that maps request codes to share requests and passes them on to permission handlers.
 * Every observer job is kept in one list so release can cancel them together, and a shared flag
 * stops initialize and release from repeating.
 */
package us.zoom.component.businessline.meeting.feature.scene.shareout

import android.app.Activity
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import us.zoom.component.businessline.meeting.ZmMainMeetingActivity
import us.zoom.component.businessline.meeting.events.ZmMeetingDialogEvent
import us.zoom.proguard.ActivityResultListener
import us.zoom.proguard.AlertContracts
import us.zoom.proguard.AppContextHolder
import us.zoom.proguard.ApiProvider
import us.zoom.proguard.CustomEvent
import us.zoom.proguard.EventBus2
import us.zoom.proguard.MeetingSettingsHolder
import us.zoom.proguard.ScreenShareApi
import us.zoom.proguard.ShareAction
import us.zoom.proguard.ShareCommands
import us.zoom.proguard.ShareOutController
import us.zoom.proguard.ShareOutModel
import us.zoom.proguard.ShareOutState
import us.zoom.proguard.SharePresenter
import us.zoom.proguard.SharePresenterProvider
import us.zoom.proguard.ShareRequest
import us.zoom.proguard.ShareRequestResolver
import us.zoom.proguard.ZmLog

/**
 * appContext is handed to the settings holder at initialize, while eventBus and mainScope host
 * every observer, collector and alert post.
 */
class ZmShareOutMgr(
    private val appContext: Context,
    private val eventBus: EventBus2,
    private val mainScope: CoroutineScope,
) {

    /**
     * Guards initialize and release so each runs only once per cycle; release clears it, so a
     * later initialize works again.
     */
    private var initialized = false

    /**
     * Holds the observer and collector jobs started by initialize; release cancels and clears
     * them.
     */
    private val jobs = mutableListOf<Job>()

    /**
     * Last sharing status applied by setSharingOut, compared with each new value so that only
     * changes are acted on.
     */
    private var sharingOut = false

    /**
     * These share objects are built on first access, which happens when SharePresenterApi is
     * constructed inside the settings holder's initialize callback; the NONE mode gives no
     * locking, so access is expected from one thread.
     */
    private val sharePresenter: SharePresenter by lazy(LazyThreadSafetyMode.NONE) { createSharePresenter() }

    private val shareOutModel: ShareOutModel by lazy(LazyThreadSafetyMode.NONE) { createShareOutModel() }

    private val shareOutController: ShareOutController by lazy { createShareOutController() }

    private val shareOutState: ShareOutState by lazy(LazyThreadSafetyMode.NONE) { createShareOutState() }

    private val resultHandler: ActivityResultHandler by lazy(LazyThreadSafetyMode.NONE) { createResultHandler() }

    /**
     * Starts as Stop and is written only by refreshShareOutUiState, so it reads Stop until the
     * holder's UI state first emits.
     */
    private val mutableUiState = MutableStateFlow<ShareOutUiState>(ShareOutUiState.Stop)
    val uiState = mutableUiState.asStateFlow()

    /**
     * Looked up from the settings holder on every read rather than cached.
     */
    private val screenShareApi: ScreenShareApi
        get() {
            return MeetingSettingsHolder.di.getScreenShareApi()
        }

    private fun createSharePresenter(): SharePresenter {
        return SharePresenter()
    }

    private fun createShareOutController(): ShareOutController {
        return ShareOutController()
    }

    private fun createShareOutModel(): ShareOutModel {
        return ShareOutModel()
    }

    private fun createShareOutState(): ShareOutState {
        return ShareOutState()
    }

    private fun createResultHandler(): ActivityResultHandler {
        return ActivityResultHandler(this)
    }

    /**
     * Passed to the settings holder as a factory; building it forces the four lazy share objects
     * into existence.
     */
    private fun createPresenterApi(): SharePresenterApi {
        return SharePresenterApi(this)
    }

    /**
     * The settings holder is initialized before the result handler is registered and the observers
     * start, since those handlers all read from it.
     */
    fun initialize() {
        ZmLog.e(TAG, "[initialize]")
        if (initialized) {
            return
        }
        initialized = true
        MeetingSettingsHolder.initialize(appContext) {
            createPresenterApi()
        }
        ApiProvider.getActivityResults().register(resultHandler)
        listenToFeatureDisplayEvents()
        startObserver()
    }

    /**
     * Acts only on a change: calling with true twice in a row does nothing the second time.
     */
    private fun setSharingOut(out: Boolean) {
        if (sharingOut != out) {
            val sharingOutApi = ApiProvider.getMeetingService().getFeatures().getShareFeature().di.getScreenShareApi()
            sharingOut = out
        }
    }

    private fun showAlert(alert: AlertContracts) {
        ZmLog.e(TAG, "[showAlert] alert:$alert")
        eventBus.post(mainScope, ZmMeetingDialogEvent.AlertEvent(ZmMeetingDialogEvent.Action.SHOW_LATEST, alert))
    }

    /**
     * Only the screen share permission and system alert window requests are acted on; any other
     * resolved request is ignored.
     */
    private fun handleRequestResult(const: ShareRequest, resultCode: Int, data: Intent?) {
        ZmLog.e(TAG, "[handleRequestResult] const:$const, resultCode:$resultCode")
        if (const == ShareRequest.ScreenSharePermission) {
            handleScreenSharePermission(resultCode, data)
        } else if (const == ShareRequest.SystemAlertWindow) {
            handleSystemAlertWindow(resultCode)
        }
    }

    /**
     * An OK result with an intent passes that intent to the API; a null intent or any other code,
     * such as RESULT_CANCELED, calls requestScreenShare(true, false) instead.
     */
    private fun handleScreenSharePermission(resultCode: Int, data: Intent?) {
        ZmLog.e(TAG, "[handleScreenSharePermission] resultCode:$resultCode, data is null:${data == null}")
        if (data != null && resultCode == Activity.RESULT_OK) {
            MeetingSettingsHolder.di.getScreenShareApi().handleScreenShareResult(data)
        } else {
            MeetingSettingsHolder.di.getScreenShareApi().requestScreenShare(true, false)
        }
    }

    /**
     * The result code is only logged; the API is notified whatever its value.
     */
    private fun handleSystemAlertWindow(resultCode: Int) {
        ZmLog.e(TAG, "[handleSystemAlertWindow] resultCode:$resultCode")
        MeetingSettingsHolder.di.getScreenShareApi().handleSystemAlertWindowResult()
    }

    /**
     * Sets up two separate bus subscriptions, each filtering its own event type; both jobs are
     * stored for release.
     */
    private fun listenToFeatureDisplayEvents() {
        ZmLog.e(TAG, "[listenToFeatureDisplayEvents]")
        val shareButtonClickJob = eventBus.observe(mainScope) { event: CustomEvent ->
            when (event) {
                is CustomEvent.ShareButtonClick -> onShareButtonToggle()
            }
        }
        jobs.add(shareButtonClickJob)

        val shareRequestResultJob = eventBus.observe(mainScope) { event: CustomEvent ->
            when (event) {
                is CustomEvent.ShareRequestResult -> {
                    // Only results whose code equals the screen share permission code are treated
                    // as the projection service having started.
                    if (ShareRequest.ScreenSharePermission.code == event.code) {
                        onMediaProjectionServiceStarted()
                    }
                }
            }
        }
        jobs.add(shareRequestResultJob)
    }

    /**
     * After notifying the API, a direct-share client also finishes the current main meeting
     * activity, if one exists.
     */
    private fun onMediaProjectionServiceStarted() {
        ZmLog.e(TAG, "[onMediaProjectionServiceStarted]")
        MeetingSettingsHolder.di.getScreenShareApi().onMediaProjectionStarted()
        if (AppContextHolder.di.getAppApi().isDirectShareClient()) {
            ZmMainMeetingActivity.getCurrent()?.finish()
        }
    }

    /**
     * Toggles from the displayed state: Start means a share is running, so a click stops it, while
     * Stop starts one.
     */
    private fun onShareButtonToggle() {
        val state = uiState.value
        ZmLog.e(TAG, "[onShareButtonToggle] ShareOutUiState:$state")
        when (state) {
            is ShareOutUiState.Start -> stopScreenShare()
            is ShareOutUiState.Stop -> {
                startScreenShare()
            }
        }
    }

    /**
     * Derives the state from the API's live flag rather than from the emitted value; for example,
     * isSharingOut returning true yields Start.
     */
    private fun refreshShareOutUiState() {
        ZmLog.e(TAG, "[refreshShareOutUiState]")
        val newState: ShareOutUiState = when {
            screenShareApi.isSharingOut() -> ShareOutUiState.Start
            else -> ShareOutUiState.Stop
        }
        // Retries compareAndSet until it succeeds, so the new state replaces whatever value is
        // current at that moment.
        while (true) {
            val current = mutableUiState.value
            if (mutableUiState.compareAndSet(current, newState)) {
                return
            }
        }
    }

    /**
     * Each emission of the holder's UI state refreshes the displayed state and sets sharingOut,
     * which is true only for SharingStarted.
     */
    private fun startObserver() {
        ZmLog.e(TAG, "[startObserver]")
        val uiStateJob = mainScope.launch {
            MeetingSettingsHolder.uiState.flow.collect { uiState ->
                refreshShareOutUiState()
                setSharingOut(uiState is ShareCommands.SharingStarted)
            }
        }
        jobs.add(uiStateJob)

        // Every alert from the holder's notification stream is posted to the bus as a show-latest
        // dialog event.
        val notificationsJob = mainScope.launch {
            val screenShareNoti = MeetingSettingsHolder.notifications
            screenShareNoti.alerts.collect { notificationAlert ->
                showAlert(notificationAlert)
            }
        }
        jobs.add(notificationsJob)
    }

    private fun startScreenShare() {
        ZmLog.e(TAG, "[startScreenShare]")
        MeetingSettingsHolder.di.getScreenShareApi().startScreenShare(ShareAction.ScreenShare)
    }

    private fun stopScreenShare() {
        ZmLog.e(TAG, "[stopScreenShare]")
        MeetingSettingsHolder.di.getScreenShareApi().stopScreenShare()
    }

    /**
     * Reverses initialize by releasing the holder, unregistering the result handler, then
     * cancelling and clearing every stored job; does nothing if not initialized.
     */
    fun release() {
        ZmLog.e(TAG, "[release]")
        if (!initialized) {
            return
        }
        initialized = false
        MeetingSettingsHolder.release()
        ApiProvider.getActivityResults().unregister(resultHandler)
        jobs.forEach { job ->
            job.cancel()
        }
        jobs.clear()
    }

    /**
     * Provider given to the settings holder; it reads the manager's four share objects once at
     * construction, so the holder gets the same instances the manager holds.
     */
    private class SharePresenterApi(
        mgr: ZmShareOutMgr
    ) : SharePresenterProvider {

        private val sharePresenter: SharePresenter = mgr.sharePresenter

        private val shareOutModel: ShareOutModel = mgr.shareOutModel

        private val shareOutController: ShareOutController = mgr.shareOutController

        private val shareOutState: ShareOutState = mgr.shareOutState

        override fun getSharePresenter(): SharePresenter {
            return sharePresenter
        }

        override fun getShareOutModel(): ShareOutModel {
            return shareOutModel
        }

        override fun getShareOutController(): ShareOutController {
            return shareOutController
        }

        override fun getShareOutState(): ShareOutState {
            return shareOutState
        }
    }

    /**
     * Receives activity results; request codes the resolver maps to null are dropped, and the rest
     * go to the manager.
     */
    private class ActivityResultHandler(
        private val mgr: ZmShareOutMgr
    ) : ActivityResultListener {
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            val const = ShareRequestResolver.resolve(requestCode)
            if (const != null) {
                mgr.handleRequestResult(const, resultCode, data)
            }
        }
    }

    companion object {
        private const val TAG = "ZmShareOutMgr"
    }
}
