/*
 * A FrameLayout that hosts the annotation toolbar, text box, core view container and legal notice,
 * and turns events from the shared AnnoContainerViewNotify flows into UI changes and saves.
 * bindAllViewInstInfo stores one ViewInstInfo in a ViewInstHolder and passes the same info to the
 * child views. bindLifecyclerOwner starts the event collectors, and each collector drops events
 * whose config the holder rejects. A save click either saves at once or requests storage
 * permission. The permission result comes back through a flow and then leads to a whiteboard save,
 * a photo save or a permission dialog.
 */
package us.zoom.feature.annotate.containerview

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import us.zoom.component.sdk.annotatedef.def.AnnoDrawType
import us.zoom.component.sdk.annotatedef.def.AnnoSaveRequestType
import us.zoom.component.sdk.annotatedef.def.AnnoSaveResultType
import us.zoom.feature.annotate.savedialog.AnnoSaveInteruptDialog
import us.zoom.feature.annotate.savedialog.AnnoSavePageResultDialog
import us.zoom.proguard.AnnoContainerHolder
import us.zoom.proguard.AnnoContainerViewNotify
import us.zoom.proguard.AnnoDrawViewListener
import us.zoom.proguard.AnnoEvent
import us.zoom.proguard.AnnoInstConfig
import us.zoom.proguard.AnnoInstance
import us.zoom.proguard.AnnoManager
import us.zoom.proguard.AnnoViewContainer
import us.zoom.proguard.CompatAnnoFactory
import us.zoom.proguard.PhotoSaver
import us.zoom.proguard.SaveRequestHandler
import us.zoom.proguard.ViewInstHolder
import us.zoom.proguard.ViewInstInfo
import us.zoom.proguard.ViewUtils
import us.zoom.proguard.ZmLog
import us.zoom.uicommon.dialog.PermissionUnableAccessDialog
import us.zoom.videomeetings.databinding.ZmLayoutAnnoDrawViewBinding

/**
 * Container behaviour is delegated to viewInstHolder; subclasses can override isEditModeAllowed
 * and initSelfLiveData.
 */
open class AnnoContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), AnnoViewContainer {

    companion object {
        private const val TAG = "AnnoContainer"
        /**
         * Delay before releaseRunnable reruns the visibility check with allowShow true, counted
         * from a show-legal-tip event.
         */
        private const val RELEASE_DELAY_MS = 300L
    }

    /**
     * Declared before the init block because Kotlin runs property initializers and init blocks in
     * declaration order, and initToolbarConfig reads this binding.
     */
    protected val mBinding = ZmLayoutAnnoDrawViewBinding.inflate(
        LayoutInflater.from(context),
        this,
    )

    /**
     * Holds the bound ViewInstInfo; event filtering and every getCompatAnnoInst lookup go through
     * it.
     */
    private val viewInstHolder = ViewInstHolder()
    /**
     * Time in milliseconds of the last permission request, or 0 after a result has consumed it.
     */
    private var lastPermissionRequestTime: Long = 0

    protected var mAnnoDrawViewListener: AnnoDrawViewListener? = null

    /**
     * Posted by scheduleRelease and removed by the release event, so a release within 300 ms
     * cancels the pending show.
     */
    private val releaseRunnable = Runnable {
        checkMoreAndLegalNoticeVisible(true)
    }

    init {
        initToolbarConfig()
    }

    /**
     * The default of false keeps the more button hidden whatever the edit mode; subclasses decide.
     */
    protected open fun isEditModeAllowed(inEditMode: Boolean): Boolean {
        return false
    }

    /**
     * Collectors run only while the owner is at least STARTED; repeatOnLifecycle cancels them on
     * stop and relaunches them on start. Each flow gets its own launch so that one suspended
     * collect doesn't block the others. Nothing is collected when no notify object exists, and
     * each call starts a fresh set of collectors.
     */
    protected open fun initSelfLiveData(owner: LifecycleOwner) {
        val annoContainerViewNotify = AnnoContainerHolder.getAnnoContainerViewNotify() ?: return
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    annoContainerViewNotify.getRepaintAnno().collect { data ->
                        if (!applyAnnoInstConfig(data.annoInstConfig)) {
                            return@collect
                        }
                        mAnnoDrawViewListener?.onRepaintAnno()
                    }
                }
                launch {
                    annoContainerViewNotify.getCheckToHideMoreAndLegalTip().collect { data ->
                        if (!applyAnnoInstConfig(data.annoInstConfig)) {
                            return@collect
                        }
                        ZmLog.e(TAG, "getCheckToHideMoreAndLegalTip")
                        checkMoreAndLegalNoticeVisible(false)
                    }
                }
                launch {
                    annoContainerViewNotify.getShowLegalTip().collect { data ->
                        if (!applyAnnoInstConfig(data.annoInstConfig)) {
                            return@collect
                        }
                        ZmLog.e(TAG, "getShowLegalTip")
                        // The notice is not shown at once: after RELEASE_DELAY_MS, releaseRunnable
                        // calls checkMoreAndLegalNoticeVisible(true).
                        scheduleRelease()
                    }
                }
                launch {
                    annoContainerViewNotify.getEditMode().collect { data ->
                        if (!applyAnnoInstConfig(data.annoInstConfig)) {
                            return@collect
                        }
                        val editable = data.value
                        ZmLog.e(TAG, "getEditMode editable=%s", editable)
                        dismissAllToolbarTip()
                        // An editable value of true lets the notice show if the other conditions
                        // hold; false hides it.
                        checkMoreAndLegalNoticeVisible(editable)
                    }
                }
                launch {
                    annoContainerViewNotify.getForceBarToPoint().collect { data ->
                        if (!applyAnnoInstConfig(data.annoInstConfig)) {
                            return@collect
                        }
                        mAnnoDrawViewListener?.forceBarToPoint()
                    }
                }
                launch {
                    annoContainerViewNotify.getSaveClick().collect { data ->
                        if (!applyAnnoInstConfig(data.annoInstConfig)) {
                            return@collect
                        }
                        handleSaveClick()
                    }
                }
                launch {
                    annoContainerViewNotify.getRequestPermissionResult().collect { data ->
                        if (!applyAnnoInstConfig(data.annoInstConfig)) {
                            return@collect
                        }
                        val permissionResult = data.value
                        handleRequestPermissionResult(permissionResult)
                    }
                }
                launch {
                    annoContainerViewNotify.getRelease().collect { data ->
                        if (!applyAnnoInstConfig(data.annoInstConfig)) {
                            return@collect
                        }
                        ZmLog.e(TAG, "getRelease")
                        checkMoreAndLegalNoticeVisible(false)
                        // Hides the notice and also drops any pending delayed show, so a late
                        // runnable cannot bring it back.
                        removeCallbacks(releaseRunnable)
                    }
                }
                launch {
                    // This flow carries only an instance id, so it is matched against the bound
                    // config's id directly instead of through applyAnnoInstConfig.
                    annoContainerViewNotify.getLegalNoticeRefresh().collect { instId ->
                        val viewInstInfo = getViewInstInfo() ?: return@collect
                        if (instId == viewInstInfo.getAnnoInstConfig()?.getInstId()) {
                            mBinding.annotateLegalNotice.refresh()
                            mBinding.annotateLegalNotice.updateTip()
                        }
                    }
                }
                launch {
                    annoContainerViewNotify.getBeforeUISwitchState().collect { data ->
                        if (!applyAnnoInstConfig(data.annoInstConfig)) {
                            return@collect
                        }
                        val state = data.value
                        mAnnoDrawViewListener?.beforeUISwitchState(state)
                    }
                }
                launch {
                    annoContainerViewNotify.getSaveResult().collect { data ->
                        if (!applyAnnoInstConfig(data.annoInstConfig)) {
                            return@collect
                        }
                        val type = data.value
                        showSaveResultDialog(type)
                    }
                }
            }
        }
    }

    override fun bindViewInstInfo(viewInstInfo: ViewInstInfo?) {
        viewInstHolder.bindViewInstInfo(viewInstInfo)
    }

    override fun applyAnnoInstConfig(annoInstConfig: AnnoInstConfig): Boolean {
        return viewInstHolder.applyAnnoInstConfig(annoInstConfig)
    }

    /**
     * The notice is VISIBLE only when allowShow, edit mode, a non-null api and
     * api.needShowLegalNotice all hold; for example allowShow true outside edit mode gives GONE.
     * Visibility of the more button comes from isEditModeAllowed alone, not from allowShow, and is
     * pushed to the toolbar repository; with no AnnoManager scope, no update is sent. Nothing
     * changes when there is no instance.
     */
    private fun checkMoreAndLegalNoticeVisible(allowShow: Boolean) {
        val api = AnnoContainerHolder.getAnnoApi()
        val annoInst = getCompatAnnoInst()
        if (annoInst != null) {
            val annoInstInfo = annoInst.getAnnoInstInfo()
            val inEditMode = annoInstInfo.getEditInfo().isEditMode()
            val annoDrawType = annoInstInfo.getDrawTypeInfo().getDrawType()
            val realShow = allowShow && inEditMode && api != null && api.needShowLegalNotice(annoDrawType)
            with(mBinding.annotateLegalNotice) {
                // The draw type is set before refresh, so the refresh works with the current type.
                setAnnoDrawType(annoDrawType)
                visibility = if (realShow) VISIBLE else GONE
                if (realShow) {
                    refresh()
                }
            }
            val canShowMoreButton = isEditModeAllowed(inEditMode)
            AnnoManager.getScope()?.launch {
                AnnoManager.getToolbarRepository()
                    ?.updateMoreButtonVisible(
                        AnnoEvent(annoInst.getAnnoInstInfo().getAnnoInstConfig(), canShowMoreButton)
                    )
            }
        }
    }

    /**
     * Sends a dismiss event tagged with this instance's config to the toolbar repository.
     */
    private fun dismissAllToolbarTip() {
        val annoInst = getCompatAnnoInst() ?: return
        val annoInstConfig = annoInst.getAnnoInstInfo().getAnnoInstConfig()
        AnnoManager.getScope()?.launch {
            AnnoManager.getToolbarRepository()
                ?.dismissAllToolbarTip(AnnoEvent(annoInstConfig, Unit))
        }
    }

    /**
     * The container binds first, so that its event filtering and instance lookups match what the
     * children receive.
     */
    fun bindAllViewInstInfo(lifecycleOwner: LifecycleOwner, viewInstInfo: ViewInstInfo) {
        ZmLog.e(TAG, "bindAllViewInstInfo viewInstInfo=$viewInstInfo")
        bindViewInstInfo(viewInstInfo)
        mBinding.annotateToolbar.bindViewInstInfo(lifecycleOwner, viewInstInfo)
        mBinding.annotateTextBox.bindViewInstInfo(viewInstInfo)
        mBinding.annoCoreViewContainer.bindViewInstInfo(viewInstInfo)
    }

    /**
     * Counterpart of bindAllViewInstInfo; after it, getViewInstInfo returns null here.
     */
    fun clearAllViewInstInfo() {
        ZmLog.e(TAG, "clearAllViewInstInfo")
        bindViewInstInfo(null)
        mBinding.annotateToolbar.clearViewInstInfo()
        mBinding.annotateTextBox.bindViewInstInfo(null)
        mBinding.annoCoreViewContainer.bindViewInstInfo(null)
    }

    private fun scheduleRelease() {
        postDelayed(releaseRunnable, RELEASE_DELAY_MS)
    }

    /**
     * Gives the toolbar the text box's text menu config; it runs from init, before any
     * ViewInstInfo is bound.
     */
    private fun initToolbarConfig() {
        mBinding.apply {
            annotateToolbar.setConfigSaver(mBinding.annotateTextBox.getTextMenuConfig())
        }
    }

    /**
     * Each call starts new collectors through initSelfLiveData, so it is meant to be called once
     * per owner.
     */
    fun bindLifecyclerOwner(owner: LifecycleOwner) {
        ZmLog.e(TAG, "bindLifecyclerOwner owner=$owner")
        initSelfLiveData(owner)
        mBinding.annotateToolbar.bindLifecycleOwner(owner)
        mBinding.annotateTextBox.bindLifecyclerOwner(owner)
        mBinding.annoCoreViewContainer.bindLifecycleOwner(owner)
    }

    /**
     * An interrupt request saves only when permission is granted, as a whiteboard through
     * saveForInterrupt or as a photo for OTHER; other draw types save nothing.
     * showSaveInterruptDialog runs whether or not permission is granted. For other request types,
     * a grant saves as a whiteboard only for SAVE_WB. A denial can open the permission dialog:
     * with a request at 10000 and a denial at 10400, delay is 400 and the dialog may show; at
     * 11500, delay is 1500 and it won't. With no recorded request the timestamp is 0, so delay is
     * the whole clock value and no dialog shows.
     */
    private fun handleRequestPermissionResult(permissionResult: AnnoContainerViewNotify.PermissionResult) {
        if (permissionResult.getRequestType() == AnnoSaveRequestType.SAVE_INTERUPT_ANNOTATE) {
            if (permissionResult.getResultCode() == PackageManager.PERMISSION_GRANTED) {
                val annoInst = getCompatAnnoInst() ?: return
                val type = annoInst.getAnnoInstInfo().getDrawTypeInfo().getDrawType()
                if (type.isWb()) {
                    annoInst.getWbSaver().saveForInterrupt(true) {
                        postSaveResult(it)
                    }
                } else if (type == AnnoDrawType.OTHER) {
                    savePhotoToDevice(annoInst)
                }
            }
            showSaveInterruptDialog()
            return
        }
        if (permissionResult.getResultCode() == PackageManager.PERMISSION_GRANTED) {
            reallySaveWbOrAnnotate(permissionResult.getRequestType() == AnnoSaveRequestType.SAVE_WB)
        } else {
            // A denial that arrives right after the request without a rationale means it was denied permanently
            val delay = System.currentTimeMillis() - lastPermissionRequestTime
            // Cleared so that a second result cannot reuse the same request time.
            lastPermissionRequestTime = 0
            val activity = context
            // The dialog needs the context itself to be a FragmentActivity; a wrapped context
            // skips it.
            if (activity is FragmentActivity && delay <= 1000) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        activity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    )
                ) {
                    ZmLog.e(TAG, "handleRequestPermissionResult showDialog")
                    PermissionUnableAccessDialog.show(
                        activity.supportFragmentManager,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    )
                }
            }
        }
    }

    private fun postSaveResult(isSuccess: Boolean) {
        showSaveResultDialog(if (isSuccess) AnnoSaveResultType.SAVE_SUCCESS else AnnoSaveResultType.SAVE_FAIL)
    }

    /**
     * The whiteboard result comes back through the saver's callback and is shown as a success or
     * failure dialog.
     */
    private fun reallySaveWbOrAnnotate(isWb: Boolean) {
        ZmLog.e(TAG, "reallySaveWbOrAnnotate isWb=%b", isWb)
        val annoInst = getCompatAnnoInst() ?: return
        if (isWb) {
            annoInst.getWbSaver().save {
                postSaveResult(it)
            }
        } else {
            savePhotoToDevice(annoInst)
        }
    }

    /**
     * Returns without any result dialog when there is no api, no activity, or saving is disabled.
     * View-capture types take the listener's share bitmap with rawRecycle false; other types get a
     * new bitmap from api.createBitmap with rawRecycle true. A null bitmap also ends silently.
     */
    private fun savePhotoToDevice(annoInst: AnnoInstance) {
        ZmLog.e(TAG, "savePhotoToDevice")
        val api = AnnoContainerHolder.getAnnoApi() ?: return
        val activity = ViewUtils.getFragmentActivity(this) ?: return
        if (!api.isSaveEnabled()) {
            return
        }
        val annoInstInfo = annoInst.getAnnoInstInfo()
        val rawRecycle: Boolean
        val fullScreenBitmap = if (annoInstInfo.getDrawTypeInfo().isViewCapture()) {
            rawRecycle = false
            mAnnoDrawViewListener?.getShareContentBitmap()
        } else {
            rawRecycle = true
            val instId = annoInstInfo.getAnnoInstConfig().getInstId()
            api.createBitmap(instId, annoInstInfo.getDrawTypeInfo().getCaptureParam())
        }
        if (fullScreenBitmap != null) {
            showSaveResultDialog(
                if (PhotoSaver.saveBitmapToGallery(
                        activity,
                        fullScreenBitmap,
                        rawRecycle,
                    )
                ) AnnoSaveResultType.SAVE_SUCCESS else AnnoSaveResultType.SAVE_FAIL
            )
        }
    }

    /**
     * Unlike other methods here, this one casts context directly instead of using
     * ViewUtils.getFragmentActivity, so a wrapped context shows nothing.
     */
    private fun showSaveResultDialog(type: AnnoSaveResultType) {
        val activity = context as? FragmentActivity ?: return
        ZmLog.e(TAG, "showSaveResultDialog type=%s", type)
        AnnoSavePageResultDialog.show(activity.supportFragmentManager, type)
    }

    /**
     * When the activity already holds save permission, the save runs at once. Otherwise the
     * request type and current ViewInstInfo are stored as the pending request before storage
     * permission is requested. The outcome returns later through getRequestPermissionResult into
     * handleRequestPermissionResult.
     */
    private fun handleSaveClick() {
        val annoInst = getCompatAnnoInst() ?: return
        val api = AnnoContainerHolder.getAnnoApi() ?: return
        val isWb = annoInst.getAnnoInstInfo().getDrawTypeInfo().getDrawType().isWb()
        val activity = ViewUtils.getFragmentActivity(this) ?: return
        if (SaveRequestHandler.hasSavePermission(activity)) {
            reallySaveWbOrAnnotate(isWb)
            return
        }
        val saveRequestType = when {
            isWb -> AnnoSaveRequestType.SAVE_WB
            else -> AnnoSaveRequestType.SAVE_NORMAL_ANNOTATE
        }
        AnnoContainerHolder.getSaveRequestHandler()?.setPendingRequest(saveRequestType, getViewInstInfo())
        // Set before the request, so the denial timing in handleRequestPermissionResult measures
        // from this point.
        lastPermissionRequestTime = System.currentTimeMillis()
        SaveRequestHandler.requestSavePermission(activity, api.getRequestPermissions(saveRequestType))
    }

    /**
     * Tells the api the interrupt save has finished, then clears the interrupt dialog's view
     * model.
     */
    private fun showSaveInterruptDialog() {
        val activity = ViewUtils.getFragmentActivity(this) ?: return
        val api = AnnoContainerHolder.getAnnoApi()
        api?.onSaveInterruptFinished(activity)
        AnnoSaveInteruptDialog.clearViewModel(activity)
    }

    /**
     * Built fresh from the current ViewInstInfo on each call, so callers always see the latest
     * binding.
     */
    protected fun getCompatAnnoInst(): AnnoInstance? {
        return CompatAnnoFactory.create(getViewInstInfo())
    }

    override fun getViewInstInfo(): ViewInstInfo? {
        return viewInstHolder.getViewInstInfo()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ZmLog.e(TAG, "%s onAttachedToWindow", this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ZmLog.e(TAG, "%s onDetachedFromWindow", this)
    }

    /**
     * In edit mode every touch is consumed here, so none reaches the default FrameLayout handling.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val annoInst = getCompatAnnoInst()
        if (annoInst != null) {
            val annoInstInfo = annoInst.getAnnoInstInfo()
            if (annoInstInfo.getEditInfo().isEditMode()) {
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * The listener serves repaint, force-bar, UI switch and share-bitmap calls; until it is set,
     * those calls do nothing because of the safe calls.
     */
    fun setShareContentViewListener(annoDrawViewListener: AnnoDrawViewListener) {
        mAnnoDrawViewListener = annoDrawViewListener
    }
}
