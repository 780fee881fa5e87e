/*
 * Hosts the annotation container view for one AnnoBizType inside a caller's FrameLayout, and
 * relays toolbar, lifecycle and layout events to the annotation instance and its notifiers. init
 * builds a whiteboard or regular container, binds the view-instance info to it, adds it and
 * publishes the instance config. onUIStop tears the container down and unregisters the biz type.
 * Instance and config lookups all go through the container's view-instance info, so
 * getAnnoInstConfig returns null while no container is held. Notifier events are launched as
 * coroutines on the AnnoManager or AnnoContainerBridge scope and are skipped when the scope,
 * notifier or config is null.
 */
package us.zoom.feature.annotate.annohandle

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

import kotlin.math.max

import kotlinx.coroutines.launch

import us.zoom.component.sdk.annotatedef.def.AnnoBizType
import us.zoom.feature.annotate.containerview.AnnoContainer
import us.zoom.feature.annotate.containerview.wb.AnnoWBContainer
import us.zoom.libtools.ZmBaseApplication
import us.zoom.proguard.AnnoBizRegistry
import us.zoom.proguard.AnnoContainerBridge
import us.zoom.proguard.AnnoDataCenter
import us.zoom.proguard.AnnoDrawViewListener
import us.zoom.proguard.AnnoEvent
import us.zoom.proguard.AnnoHandle
import us.zoom.proguard.AnnoInitParams
import us.zoom.proguard.AnnoInstConfig
import us.zoom.proguard.AnnoInstance
import us.zoom.proguard.AnnoInstanceStore
import us.zoom.proguard.AnnoManager
import us.zoom.proguard.AnnoOffsetManager
import us.zoom.proguard.AnnoUiState
import us.zoom.proguard.AnnoViewInstInfo
import us.zoom.proguard.AnnoViewNotify
import us.zoom.proguard.LockHelper
import us.zoom.proguard.ShareContentView
import us.zoom.proguard.ShareScreenInstManager
import us.zoom.proguard.ZmDeviceUtils
import us.zoom.proguard.ZmDisplayUtils
import us.zoom.proguard.ZmLog
import us.zoom.proguard.ZmUIUtils
import us.zoom.videomeetings.R

@StabilityInferred(parameters = 0)
class AnnoContainerHandle(
    val annoBizType: AnnoBizType,
) : AnnoHandle {
    /**
     * Set in init from the container's fragment activity, even when that lookup yields null;
     * helpers that need a FragmentActivity return early otherwise.
     */
    protected var context: Context? = null
    /**
     * Set only through switchContentView; it drives the drawing mode and supplies the share
     * container rect for the entry-point limit.
     */
    private var contentView: ShareContentView? = null
    /**
     * The larger of this and rotatePlaceHeight, plus a small margin, is reserved at the bottom of
     * the entry-point limit rect.
     */
    private var flashLightPlaceHeight = 0
    private var rotatePlaceHeight = 0
    private var annoContainer: AnnoContainer? = null
    /**
     * Reported by isInitialized; set only at the end of a successful init and cleared in onUIStop.
     */
    private var attached = false

    companion object {
        private const val TAG = "AnnoContainerHandle"

        @JvmStatic
        private fun limitUiStateRect(limitRect: Rect, oldState: AnnoUiState): AnnoUiState {
            val nOldState = oldState.copyWithLimitRect(
                Rect(limitRect.left, limitRect.top, limitRect.right, limitRect.bottom)
            )
            return nOldState
        }

        @JvmStatic
        private fun notifyEditableChanged(bEdit: Boolean, notifyAnnoView: AnnoViewNotify?) {
            notifyAnnoView?.onSwitchEditable(bEdit)
        }
    }

    override fun supportsAnnotation(): Boolean {
        return true
    }

    /**
     * Leaves edit mode first, then hides the entry point, since applyEntryPointVisibility takes a
     * hide flag.
     */
    override fun beforeToolbarSwitchToNone() {
        ZmLog.d(TAG, "beforeToolbarSwitchToNone")
        resetEditMode()
        applyEntryPointVisibility(true)
    }

    /**
     * When annotation is disabled nothing happens; otherwise edit mode is reset and the viewer
     * entrance refresh is sent with point forcing set to true.
     */
    override fun switchToolbarToPoint() {
        ZmLog.d(TAG, "switchToolbarToPoint")

        if (isAnnotationDisabled()) {
            return
        }
        beforeToolbarSwitchToPoint()
        refreshAnnotateEntranceAsViewer(true)
    }

    /**
     * Passing false to applyEntryPointVisibility shows the entry point again.
     */
    override fun beforeToolbarSwitchToPoint() {
        ZmLog.d(TAG, "beforeToolbarSwitchToPoint")

        if (isAnnotationDisabled()) {
            return
        }
        resetEditMode()
        applyEntryPointVisibility(false)
    }

    /**
     * Unlike the point and none switches, this path has no disabled check: views are told they are
     * editable, drawing mode is turned on, then the entrance is activated.
     */
    override fun beforeToolbarSwitchToBar() {
        ZmLog.d(TAG, "beforeToolbarSwitchToBar")
        notifyAnnoViewSwitchEditable(true)
        applyDrawingMode(true)
        activateAnnotateEntrance()
    }

    override fun init(container: FrameLayout, initParams: AnnoInitParams, annoDrawViewListener: AnnoDrawViewListener) {
        ZmLog.e(
            TAG,
            "init annoBizType=$annoBizType initParams=$initParams"
        )
        val activity = ZmUIUtils.getFragmentActivity(container)
        context = activity
        if (activity == null) {
            return
        }

        // Whiteboard params get AnnoWBContainer; since both branches are assigned to the
        // AnnoContainer field, the whiteboard container is an AnnoContainer too.
        val newAnnoContainer = if (initParams.isWhiteboard()) {
            AnnoWBContainer(activity)
        } else {
            AnnoContainer(activity)
        }

        val viewInstInfo = AnnoViewInstInfo(
            initParams.instType(),
            initParams.instId(),
            annoBizType
        )
        newAnnoContainer.bindAllViewInstInfo(initParams.lifecycleOwner(), viewInstInfo)
        newAnnoContainer.bindLifecyclerOwner(initParams.lifecycleOwner())
        newAnnoContainer.setShareContentViewListener(annoDrawViewListener)

        val layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.MarginLayoutParams.MATCH_PARENT,
            ViewGroup.MarginLayoutParams.MATCH_PARENT
        )
        ZmBaseApplication.getAppContext()?.takeIf {
            ZmDeviceUtils.isTopInsetSupported() && ZmUIUtils.hasTopInset(it)
        }?.let {
            layoutParams.topMargin = ZmDisplayUtils.getTopInset(it)
        }

        // Drop any annotation container left over from a previous init
        for (i in container.childCount - 1 downTo 0) {
            val childAt = container.getChildAt(i)
            ZmLog.e(TAG, "getChildAt %s=%s", i, childAt)
            // The is-check matches whiteboard containers as well, and walking the indices downward
            // means removeViewAt never shifts a child that is still to be visited.
            if (childAt is AnnoContainer) {
                container.removeViewAt(i)
            }
        }

        container.addView(newAnnoContainer)
        annoContainer = newAnnoContainer
        // Only viewers refresh the entrance and the limit rect right away; presenters skip this
        // here.
        if (!annoBizType.isPresenter) {
            refreshUI()
        }
        // Publishes the config so ShareScreenInstManager tracks the instance that was just bound.
        ShareScreenInstManager.updateInstConfig(viewInstInfo.annoInstConfig())
        // The attached flag is set only after the container is added and the instance
        // config is published, so isInitialized stays false on the early return above.
        attached = true
    }

    override fun isInitialized(): Boolean {
        return attached
    }

    override fun setAnnotationEnable(enable: Boolean) {
        ZmLog.d(TAG, "setAnnotationEnable: enable = $enable")
        // The enable argument only reaches the log; the refresh runs without point forcing unless
        // annotation is disabled.
        if (isAnnotationDisabled()) return
        refreshAnnotateEntranceAsViewer(false)
    }

    override fun onShareLayoutChanged() {
        refreshEntryPointShowLimitRect()
    }

    override fun onUIResume(isPresenter: Boolean) {
        ZmLog.e(
            TAG,
            "onUIResume,isPresenter=%s",
            isPresenter
        )
        // Only viewers refresh the entrance; the UI controller resume and the container
        // notification run for presenters too.
        if (!isPresenter) {
            refreshAnnotateEntranceAsViewer(false)
        }

        getAnnoInstance()?.components()?.uiController()?.onUIResume()

        val notifyAnnoView = AnnoContainerBridge.containerViewNotify()
        notifyAnnoView?.let {
            getAnnoInstConfig()?.let { annoInstConfig ->
                AnnoContainerBridge.scope()?.launch {
                    it.onUIResume(AnnoEvent(annoInstConfig, Unit))
                }
            }
        }

    }

    override fun onPresenterUIPause() {
        ZmLog.e(
            TAG,
            "onPresenterUIPause"
        )
        // Ends any open textbox edit asynchronously; nothing else is paused here.
        AnnoManager.textboxNotify()?.let { eventListener ->
            getAnnoInstConfig()?.let { annoInstConfig ->
                AnnoManager.scope()?.launch {
                    eventListener.finishEditing(AnnoEvent(annoInstConfig, Unit))
                }
            }
        }
    }

    override fun onUIStop() {
        // This config is only logged; each notifier block below looks the config up again, still
        // before annoContainer is cleared, so the launched coroutines capture a non-null config
        // even if they run after the teardown at the end of this method.
        val compatAnnoInstConfig = getAnnoInstConfig()
        ZmLog.e(
            TAG,
            "onUIStop annoBizType=$annoBizType compatAnnoInstConfig=$compatAnnoInstConfig"
        )

        AnnoContainerBridge.containerViewNotify()?.let { eventListener ->
            getAnnoInstConfig()?.let { annoInstConfig ->
                AnnoContainerBridge.scope()?.launch {
                    eventListener.onUIStop(AnnoEvent(annoInstConfig, Unit))
                }
            }
        }

        // Within this one coroutine the entrance is stopped, textbox editing is finished, then the
        // active instance config in the event store is cleared, in that order.
        getAnnoInstConfig()?.let { annoInstConfig ->
            AnnoManager.scope()?.launch {
                AnnoManager.entranceNotify()?.onUIStop(AnnoEvent(annoInstConfig, Unit))

                AnnoManager.textboxNotify()?.finishEditing(AnnoEvent(annoInstConfig, Unit))

                AnnoDataCenter.getInstance().eventStore()
                    ?.activeInstConfig()
                    ?.setValue(null)

            }
        }

        // Synchronous teardown: hide the entry point, drop the container's bindings and reference,
        // unregister the biz type, then report not initialized.
        applyEntryPointVisibility(false)
        annoContainer?.clearAllViewInstInfo()
        annoContainer = null

        AnnoBizRegistry.unregister(annoBizType)
        attached = false
    }

    override fun onDraw(canvas: Canvas) {
        getAnnoInstance()?.drawHelper()?.onDraw(canvas)
    }

    override fun drawAnnotation(canvas: Canvas?) {
        getAnnoInstance()?.drawHelper()?.drawAnnotation(canvas)
    }

    /**
     * Refreshes the viewer entrance without forcing point mode, then recomputes the entry-point
     * limit rect.
     */
    override fun refreshUI() {
        ZmLog.e(TAG, "refreshUI")
        refreshAnnotateEntranceAsViewer(false)
        refreshEntryPointShowLimitRect()
    }

    override fun switchContentView(contentView: ShareContentView?) {
        ZmLog.e(
            TAG,
            "switchContentView contentView=%s",
            contentView
        )
        this.contentView = contentView
    }

    override fun hasPendingAnnotation(): Boolean {
        // With no instance there is nothing pending; otherwise the session state is read under the
        // session lock through LockedCall.
        val instance = getAnnoInstance() ?: return false
        return LockHelper.getInstance().callWithLock(
            instance.session().lock(),
            LockedCall(instance)
        ) as Boolean
    }

    override fun onConfToolbarVisibilityChanged(visibleWithConfToolbar: Boolean) {
        // The visibility flag is not read; the limit rect recomputation queries the toolbar height
        // itself.
        if (isAnnotationDisabled()) return
        refreshEntryPointShowLimitRect()
    }

    override fun setFlashLightPlaceHeight(height: Int) {
        ZmLog.e(TAG, "setFlashLightPlaceHeight height=%s", height)
        // Each height setter stores its value and recomputes the limit rect at once, so the newest
        // of the two placeholder heights takes effect immediately.
        flashLightPlaceHeight = height
        refreshEntryPointShowLimitRect()
    }

    override fun setRotatePlaceHeight(height: Int) {
        ZmLog.e(TAG, "setRotatePlaceHeight height=%s", height)
        rotatePlaceHeight = height
        refreshEntryPointShowLimitRect()
    }

    override fun moveEntryPoint(leftOffset: Int, topOffset: Int) {
        val compatAnnoInstConfig = getAnnoInstConfig()
        // Without a bound config the offset is dropped; otherwise it is stored per config in
        // AnnoOffsetManager.
        if (compatAnnoInstConfig != null) {
            AnnoOffsetManager.getInstance().find(compatAnnoInstConfig)
                .setOffset(leftOffset, topOffset)
        }
    }

    override fun getAnnoInstConfig(): AnnoInstConfig? {
        // Resolves through the container's view-instance info, so this is null before init, after
        // onUIStop or when the container has no info bound.
        getViewInstInfo()?.let { instanceInfo ->
            return instanceInfo.annoInstConfig()
        }
        return null
    }

    override fun onDisplayNormalShareChanged(lifecycleOwner: LifecycleOwner, viewInstInfo: AnnoViewInstInfo?) {
        ZmLog.e(
            TAG,
            "onDisplayNormalShareChanged annoViewInstInfo=$viewInstInfo"
        )
        // A null info leaves the current binding in place, but refreshUI still runs.
        if (viewInstInfo != null) {
            annoContainer?.bindAllViewInstInfo(lifecycleOwner, viewInstInfo)
            ShareScreenInstManager.updateInstConfig(viewInstInfo.annoInstConfig())
        }
        refreshUI()

    }

    private fun isAnnotationDisabled(): Boolean {
        val confBizApi = AnnoContainerBridge.confBizApi()
        // A missing conf API counts as not disabled.
        return confBizApi?.isAnnotationDisabled() == true
    }

    private fun getAnnoInstance(): AnnoInstance? {
        // Looked up on every call rather than cached, so it follows whatever info the container
        // currently holds.
        return AnnoInstanceStore.find(getViewInstInfo())
    }

    private fun getViewInstInfo(): AnnoViewInstInfo? {
        return this.annoContainer?.getViewInstInfo()
    }

    private fun applyDrawingMode(bEdit: Boolean) {
        contentView?.setDrawingMode(bEdit)
    }

    private fun notifyAnnoViewSwitchEditable(bEidt: Boolean) {
        ZmLog.d(TAG, "notifyAnnoViewSwitchEditable bEidt=%s", bEidt)
        // All three notifications are skipped unless context is a FragmentActivity: the instance's
        // view notifier is called directly, while the textbox and container notifiers get a
        // launched AnnoEvent carrying the flag.
        if (context is FragmentActivity) {
            getAnnoInstance()?.withAnnoViewNotify { notifyAnnoView ->
                notifyEditableChanged(bEidt, notifyAnnoView)
            }
            AnnoManager.textboxNotify()?.let { textboxNotify ->
                getAnnoInstConfig()?.let { annoInstConfig ->
                    AnnoManager.scope()?.launch {
                        textboxNotify.onSwitchEditable(AnnoEvent(annoInstConfig, bEidt))
                    }
                }
            }
            AnnoContainerBridge.containerViewNotify()?.let { containerViewNotify ->
                getAnnoInstConfig()?.let { annoInstConfig ->
                    AnnoContainerBridge.scope()?.launch {
                        containerViewNotify.onSwitchEditable(AnnoEvent(annoInstConfig, bEidt))
                    }
                }
            }
        }
    }

    private fun applyEntryPointVisibility(bHide: Boolean) {
        // True hides the entry point and false shows it; no-op without a FragmentActivity or conf
        // API.
        val activity = context as? FragmentActivity ?: return
        AnnoContainerBridge.confBizApi()?.setEntryPointHidden(activity, bHide)
    }

    private fun refreshAnnotateEntranceAsViewer(bForcePoint: Boolean) {
        val confBizApi = AnnoContainerBridge.confBizApi() ?: return
        // A blocked viewer entrance makes this a no-op, before any config lookup.
        if (confBizApi.isViewerEntranceBlocked()) return
        getAnnoInstConfig()?.let { annoInstConfig ->
            AnnoManager.scope()?.launch {
                AnnoManager.entranceNotify()?.refreshEntranceAsViewer(AnnoEvent(annoInstConfig, bForcePoint))
            }
        }
    }

    private fun activateAnnotateEntrance() {
        // Returns silently without a FragmentActivity context.
        val activity = context as? FragmentActivity ?: return
        AnnoContainerBridge.confBizApi()?.activateAnnotateEntrance(activity)
    }

    private fun resetEditMode() {
        // Drawing mode is turned off before views are notified, the reverse of the order in
        // beforeToolbarSwitchToBar.
        applyDrawingMode(false)
        notifyAnnoViewSwitchEditable(false)
    }

    private fun refreshEntryPointShowLimitRect() {
        val confBizApi = AnnoContainerBridge.confBizApi() ?: return
        val activity = context ?: return
        val shareContainerRect = contentView?.getShareContainerRect() ?: return
        // An empty container rect leaves the stored UI state untouched rather than writing a
        // degenerate limit.
        if (shareContainerRect.width() == 0 || shareContainerRect.height() == 0) {
            return
        }
        val confTopBarVisibleHeigh = confBizApi.getConfTopBarVisibleHeight(activity)
        val confToolBarVisibleHeight = confBizApi.getConfToolBarVisibleHeight(activity)
        ZmLog.e(
            TAG,
            "refreshEntryPointShowLimitRect: containerRect=%s,flashLightPlaceHeight=%s,rotatePlaceHeight=%s,confTopBarVisibleHeigh=%s,confToolBarVisibleHeight=%s",
            shareContainerRect,
            flashLightPlaceHeight,
            rotatePlaceHeight,
            confTopBarVisibleHeigh,
            confToolBarVisibleHeight
        )
        // Example: container (0,0,1080,2000), top bar 100, toolbar 150, flash 60, rotate 80 and a
        // small margin of 8px give padding 80+8=88, so the limit is (0,100,1080,1762).
        val limitRect = Rect(shareContainerRect)
        limitRect.top = shareContainerRect.top + confTopBarVisibleHeigh
        var padding = max(flashLightPlaceHeight, rotatePlaceHeight)
        // The margin is added only when a placeholder height is set; with both at zero the bottom
        // is just the container bottom minus the toolbar height.
        if (padding > 0) {
            padding += activity.resources?.getDimensionPixelSize(R.dimen.zm_margin_small)
                ?: 0
        }
        limitRect.bottom = shareContainerRect.bottom - confToolBarVisibleHeight - padding
        ZmLog.e(TAG, "refreshEntryPointShowLimitRect: limitRect=$limitRect")
        // The new rect replaces only the limit rect in the stored UI state through
        // copyWithLimitRect; without bound info nothing is updated.
        getViewInstInfo()?.let { instanceInfo ->
            AnnoManager.updateUiState(instanceInfo) { oldState -> limitUiStateRect(limitRect, oldState) }
        }
    }

    /**
     * Reads the session's pending-annotation flag as a LockHelper callable, so
     * hasPendingAnnotation can run it while holding the session lock.
     */
    class LockedCall(private val annoInstance: AnnoInstance) : LockHelper.LockedCallable<Boolean> {
        override fun call(): Boolean {
            return annoInstance.session().state().hasPendingAnnotation()
        }
    }
}
