/*
 * Runs the share viewer in a presentation mode by wiring panel, size, background and gesture
 * callbacks into a ShareController from ShareViewerDi, while every ShareViewerHost member is
 * delegated to the supplied host. initialize must run first: it creates a main-thread coroutine
 * scope, registers the providers, creates a PresentModeController only when the panel is enabled,
 * and starts listening for share source and content size changes. SDK events and size
 * notifications are forwarded to the controller's unit controller, and most host callbacks go to
 * presentController. release stops the listening and drops the present controller, and
 * isInitialized makes repeated calls of either a no-op.
 */
package us.zoom.component.businessline.meeting.feature.scene.shareviewer.present_mode

import android.view.View

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import us.zoom.component.sdk.meetingsdk.ZmMeetingSDKMgr
import us.zoom.proguard.BackgroundUnit
import us.zoom.proguard.ComponentScope
import us.zoom.proguard.ConfInstInfo
import us.zoom.proguard.ExtensionUnit
import us.zoom.proguard.PanelStateProvider
import us.zoom.proguard.PanelViewProvider
import us.zoom.proguard.PresentModeController
import us.zoom.proguard.SelectSourceEvent
import us.zoom.proguard.ShareCapabilityDi
import us.zoom.proguard.ShareController
import us.zoom.proguard.ShareGestureListener
import us.zoom.proguard.ShareSizeProvider
import us.zoom.proguard.ShareSourceDi
import us.zoom.proguard.ShareSourceListener
import us.zoom.proguard.ShareViewerDi
import us.zoom.proguard.ShareViewerHost
import us.zoom.proguard.ShareViewerInstance
import us.zoom.proguard.ShareViewportAdapter
import us.zoom.proguard.WallpaperListener
import us.zoom.proguard.WallpaperPresenter
import us.zoom.proguard.ZmLog as ZMLog

@StabilityInferred(parameters = 0)
class PurePresentModeInstance(
    private val host: ShareViewerHost
) : ShareViewerInstance, ShareViewerHost by host {

    companion object {
        private const val TAG = "PurePresentModeInstance"
    }

    // region Share Controller
    private val shareController: ShareController by lazy(LazyThreadSafetyMode.NONE) {
        // Every lazy here uses LazyThreadSafetyMode.NONE, which does no locking, so each must
        // first be touched from a single thread; initialize runs on whichever thread calls it and
        // is not itself confined to main.
        ShareViewerDi.getDi().shareModule().shareController()
    }
    // endregion

    // region Viewport Adapter
    private val viewportAdapter: ShareViewportAdapter by lazy(LazyThreadSafetyMode.NONE) {
        // Every query is answered live by the controller's viewer, so the adapter holds no state
        // and stays valid across initialize and release cycles.
        object : ShareViewportAdapter {
            override fun convertPoint(x: Float, y: Float): Pair<Float, Float> {
                return shareController.viewer().convertPoint(x, y)
            }

            override fun hitTest(x: Float, y: Float): Boolean {
                return shareController.viewer().hitTest(x, y)
            }

            override fun getShareSourceId(): Long {
                return shareController.viewer().getShareSourceId()
            }
        }
    }
    // endregion

    // region Present Controller
    private var presentController: PresentModeController? = null
    // endregion

    // region Share Listeners
    private val shareListener: ShareSourceListener by lazy(LazyThreadSafetyMode.NONE) {
        // Kept as one lazy instance so that the object passed to unobserve in stopCommandListener
        // is the same one passed to observe.
        object : ShareSourceListener {
            override fun onShareSourceChanged(confInstInfo: ConfInstInfo, shareSourceId: Long) {
                shareController.unitController().onShareSourceChanged(confInstInfo.getConfInstType(), shareSourceId)
            }
        }
    }

    private val wallpaperPresenter: WallpaperPresenter by lazy(LazyThreadSafetyMode.NONE) {
        // Wallpaper changes are pushed straight into the unit controller; the presenter is also
        // shared with backgroundUnit and refreshed at the end of every touch.
        WallpaperPresenter(object : WallpaperListener {
            override fun onWallpaperChanged(wallpaperId: String, path: String) {
                shareController.unitController().updateWallpaper(wallpaperId, path)
            }
        })
    }
    // endregion

    // region Extensions
    private val extensionUnit: ExtensionUnit by lazy(LazyThreadSafetyMode.NONE) {
        ExtensionUnit()
    }

    private val backgroundUnit: BackgroundUnit by lazy(LazyThreadSafetyMode.NONE) {
        BackgroundUnit(wallpaperPresenter)
    }
    // endregion

    // region Container Providers
    private val viewProvider: PanelViewProvider by lazy(LazyThreadSafetyMode.NONE) {
        object : PanelViewProvider {
            override fun getPanelViews(containerCallback: () -> Unit): List<View> {
                // Starts empty and stays empty when the panel is disabled, when getPanelContext
                // yields null, or when no present controller exists yet, for example before
                // initialize or after release.
                val container = mutableListOf<View>()
                if (!isPanelDisabled()) {
                    // The callback and the still-empty list are handed over together, so the
                    // context can see the same container that is returned below.
                    val context = getPanelContext(containerCallback, container)
                    context?.let { ctx ->
                        presentController?.createView(ctx)?.let { container.add(it) }
                    }
                }
                return container
            }
        }
    }

    private val stateProvider: PanelStateProvider by lazy(LazyThreadSafetyMode.NONE) {
        object : PanelStateProvider {
            /**
             * Qualified with the outer instance so the call reaches the host-delegated
             * getPanelState rather than recursing into this provider's own method.
             */
            override fun getPanelState(): PanelStateProvider.PanelState = this@PurePresentModeInstance.getPanelState()
        }
    }

    private val sizeProvider: ShareSizeProvider by lazy(LazyThreadSafetyMode.NONE) {
        object : ShareSizeProvider {
            override fun getShareSize(): Pair<Int, Int>? {
                // Returns null when the share source module has no size information, otherwise the
                // width and height as a pair.
                return ShareSourceDi.getDi().shareSourceModule().getShareSizeInfo()?.let { size ->
                    Pair(size.getWidth(), size.getHeight())
                }
            }
        }
    }
    // endregion

    // region Gesture Handler
    private val gestureListener: ShareGestureListener by lazy(LazyThreadSafetyMode.NONE) {
        object : ShareGestureListener {
            override fun onTouch(x: Float, y: Float) = this@PurePresentModeInstance.onTouch(x, y)
            /**
             * Each touch end re-reads the wallpaper, so the background is refreshed after every
             * gesture.
             */
            override fun onTouchEnd() = wallpaperPresenter.refresh()
        }
    }
    // endregion

    // region Lifecycle
    private var isInitialized = false
    /**
     * Non-null only between initialize and release; startCommandListener launches nothing while it
     * is null.
     */
    private var scope: CoroutineScope? = null
    // endregion

    // region Implementation

    override fun onAttachedFragmentResumed() {
        ZMLog.e(TAG, "[onAttachedFragmentResumed]")
        presentController?.onAttachedFragmentResumed()
    }

    override fun refreshSubscriptionNormalShare() {
        ZMLog.e(TAG, "[refreshSubscriptionNormalShare]")
        shareController.unitController().refreshSubscriptionNormalShare()
    }

    override fun notifyStartReceivingShareContent() {
        ZMLog.e(TAG, "[notifyStartReceivingShareContent]")
        presentController?.onStartReceivingShareContent()
    }

    override fun notifyShareSendingStatusChanged() {
        ZMLog.e(TAG, "[notifyShareSendingStatusChanged]")
        presentController?.onShareSendingStatusChanged()
    }

    /**
     * Fragment, scroll and viewport answers come from the controller's viewer rather than from the
     * host.
     */
    override fun getFragment(): Fragment {
        return shareController.viewer().getFragment()
    }

    override fun getShareViewportAdapter(): ShareViewportAdapter = viewportAdapter

    override fun canScrollHorizontally(dx: Float): Boolean {
        return shareController.viewer().canScrollHorizontally(dx)
    }

    override fun refreshExtensionUnit() {
        ZMLog.e(TAG, "[refreshExtensionUnit]")
        shareController.unitController().refreshExtensionUnit()
    }

    override fun updateBacksplash(path: String) {
        ZMLog.e(TAG, "[updateBacksplash]")
        shareController.unitController().updateBacksplash(path)
    }

    override fun onDisplayShareSubscriptionInfoChanged(info: SelectSourceEvent?) {
        ZMLog.e(TAG, "[onDisplayShareSubscriptionInfoChanged]")
        presentController?.onShareSubscriptionInfoChanged()
    }
    // endregion

    // region Private Helpers
    private fun changeShareDataSize(confInstType: Int, shareSourceId: Long) {
        ZMLog.e(TAG, "[changeShareDataSize] confInstType:$confInstType, shareSourceId:$shareSourceId")
        // The size is looked up again for the given instance type and source instead of being
        // taken from the notification, then pushed as width and height.
        val (shareWidth, shareHeight) = ShareCapabilityDi.getDi().shareDataModule()
            .getShareDataSize(confInstType, shareSourceId)
        shareController.unitController().changeShareDataSize(
            confInstType,
            shareSourceId,
            shareWidth,
            shareHeight
        )
    }

    private fun startCommandListener() {
        ZMLog.e(TAG, "[startCommandListener]")
        ZmMeetingSDKMgr.getInstance().shareViewModel().observe(shareListener)

        // The collector lives in the scope created by initialize, so cancelling that scope in
        // stopCommandListener ends it.
        scope?.launch {
            ShareSourceDi.getNotifications().shareContentSizeChanged().collect { info ->
                ZMLog.e(TAG, "[normalShareContentSizeChangedNotification] info:$info")
                // Notifications carrying null are skipped.
                info?.let {
                    changeShareDataSize(it.getConfInstType(), it.getShareSourceId())
                }
            }
        }
    }

    private fun stopCommandListener() {
        ZMLog.e(TAG, "[stopCommandListener]")
        ZmMeetingSDKMgr.getInstance().shareViewModel().unobserve(shareListener)
        scope?.cancel()
        scope = null
    }
    // endregion

    // region Initialization
    override fun initialize() {
        ZMLog.e(TAG, "[initialize] isInitialized:$isInitialized")
        // A second call while initialized returns here, so providers and the coroutine are not
        // registered twice.
        if (isInitialized) return
        isInitialized = true
        // SupervisorJob keeps one failing child from cancelling the scope, and Main.immediate runs
        // collection on the main thread without re-dispatch when already there. The scope must
        // exist before startCommandListener, or its launch is silently skipped.
        scope = ComponentScope(SupervisorJob() + Dispatchers.Main.immediate)

        shareController.unitController().apply {
            setPanelEnabled(!isPanelDisabled())
            // isPanelDisabled is asked again at each of these checks, so the panel providers and
            // the present controller are only set up consistently if its answer stays the same
            // during this method.
            if (!isPanelDisabled()) {
                setPanelViewProvider(viewProvider)
                setPanelStateProvider(stateProvider)
            }
            setExtensionUnit(extensionUnit)
            setShareSizeProvider(sizeProvider)
            setBackgroundUnit(backgroundUnit)
        }

        shareController.viewer().setGestureListener(gestureListener)

        if (!isPanelDisabled()) {
            val controller = PresentModeController()
            presentController = controller
            controller.setViewportAdapter(viewportAdapter)
        }

        // Runs last, after every provider and the present controller are in place, so early
        // notifications find them ready.
        startCommandListener()
    }

    override fun release() {
        ZMLog.e(TAG, "[release] isInitialized:$isInitialized")
        // Without a prior initialize there is nothing to undo, so the call returns here.
        if (!isInitialized) return
        isInitialized = false
        // Stopping the listeners first means no further size notification can reach the controller
        // while it is released.
        stopCommandListener()
        presentController?.release()
        // Nulling it makes later host callbacks and getPanelViews no-ops until the next initialize
        // creates a fresh controller.
        presentController = null
    }
    // endregion
}
