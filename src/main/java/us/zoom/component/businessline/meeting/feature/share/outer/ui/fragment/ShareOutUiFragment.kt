/*
 * Hosts whatever is being shared out (images, a camera feed, a camera picture, a PDF, a web page
 * or app content) inside a container view and turns it into bitmap frames for a capture feed. Once
 * the view exists, collectors run while it is STARTED for content commands, feed readiness, video
 * rotation, frame requests and source info. A content command either keeps the current view or
 * builds a new ShareOutView, swaps it into the container and tells the ShareOutListener. Feed
 * readiness and the fragment's pause and resume drive capturingFrameState, which starts, pauses,
 * resumes or stops both the view model's capture and the view. Each frame request sizes and draws
 * the view model's cached bitmap, has the current view draw onto its canvas and hands the bitmap
 * back to the view model.
 */
package us.zoom.component.businessline.meeting.feature.share.outer.ui.fragment

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.belrozo.cmmlib.AppUtil
import com.belrozo.nydus.camera.ZMCameraMgr
import kotlinx.coroutines.launch
import us.zoom.component.businessline.meeting.feature.share.outer.ui.viewmodel.ShareOutUiViewModel
import us.zoom.component.support.other.utility.telemetry.ZmTelemetryEvent
import us.zoom.component.support.other.utility.telemetry.ZmTelemetryReporter
import us.zoom.ktx.viewLifecycleOwnerOrNull
import us.zoom.libtools.utils.ZmDeviceUtils
import us.zoom.proguard.CameraContentView
import us.zoom.proguard.CapturingFrameState
import us.zoom.proguard.MeetingSettingsHolder
import us.zoom.proguard.MeetingSettingsUiState
import us.zoom.proguard.MultipleImageView
import us.zoom.proguard.PdfContentView
import us.zoom.proguard.PictureContentView
import us.zoom.proguard.ShareCommands
import us.zoom.proguard.ShareOutFeedDataState
import us.zoom.proguard.ShareOutListener
import us.zoom.proguard.ShareOutView
import us.zoom.proguard.ShareSettingsEntry
import us.zoom.proguard.WebViewContent
import us.zoom.proguard.ZappContentView
import us.zoom.proguard.ViewUtils
import us.zoom.proguard.ZmLog
import us.zoom.videomeetings.R
import us.zoom.videomeetings.databinding.ShareOutUiFragmentLayoutBinding

class ShareOutUiFragment : Fragment() {

    /**
     * Inflated in onCreateView; container and flashLightButton read through it on every access, so
     * both are null until a view exists.
     */
    private var binding: ShareOutUiFragmentLayoutBinding? = null
    private val container get() = binding?.shareOutUiContainer
    private val flashLightButton get() = binding?.flashLightButton

    private var viewModel: ShareOutUiViewModel? = null
    /**
     * The setter releases the previous view before storing the new one, so assigning a new content
     * view or null frees whatever was shown before.
     */
    private var shareOutView: ShareOutView? = null
        set(value) {
            shareOutView?.release()
            field = value
        }
    /**
     * Built from the activity in onCreateView; when the fragment has no activity it stays null and
     * every callback to it is skipped.
     */
    private var shareOutListener: ShareOutListener? = null
    /**
     * Cleared in onCreateView so each new view hierarchy attaches the listener again.
     */
    private var isContainerInitialized = false
    /**
     * Updated by checkCurrentBaseShareViewValidation on every non-null command, including commands
     * that then rebuild the view.
     */
    private var lastContentInfo: ShareCommands? = null

    /**
     * Compared by equality, so an equal Ready value emitted again does not restart capture.
     */
    private var lastFeedDataState: ShareOutFeedDataState.Ready? = null

    /**
     * Equal values are ignored, and Resumed or Paused are rejected with a warning while the shared
     * feed state is not Ready. Otherwise onCapturingFrameStateChanged runs before the field is
     * stored. For example, going from Started to Paused while the feed is Ready calls pauseCapture
     * and pause on the view.
     */
    private var capturingFrameState: CapturingFrameState = CapturingFrameState.Stopped
        set(value) {
            if (field != value) {
                if ((value is CapturingFrameState.Resumed || value is CapturingFrameState.Paused) && !isFeedDataStateReady()) {
                    ZmLog.w(TAG, "[currentCapturingFrameState] invalid value:$value")
                    return
                }
                ZmLog.i(TAG, "[currentCapturingFrameState] from $field to $value")
                onCapturingFrameStateChanged(value)
                field = value
            }
        }

    companion object {
        const val TAG = "ShareOutUiFragment"
    }

    /**
     * Toggles the flashlight in the shared repository and then reads the state back to pick the
     * icon and description, so the button shows the repository's state, not a local flag.
     */
    private fun initClickListener() {
        ZmLog.i(TAG, "[initClickListener]")
        flashLightButton?.let {
            ViewUtils.preventDoubleClick(it)
            it.setOnClickListener {
                MeetingSettingsHolder.di.shareRepository.toggleFlashlight()
                refreshFlashLightButtonStyle()
            }
        }
    }

    /**
     * The null checks come before the flag, so a call made before the view or context exists
     * leaves the flag false and a later command retries the attach. The listener is attached at
     * most once per view.
     */
    private fun initContainerIfNeeded() {
        ZmLog.i(TAG, "[initContainerIfNeed] isContainerInitialized:$isContainerInitialized")
        val container = container ?: return
        val context = context ?: return
        if (isContainerInitialized) return
        shareOutListener?.attach(container, viewLifecycleOwner, context)
        isContainerInitialized = true
    }

    /**
     * Each collector gets its own coroutine in the view's lifecycle scope. repeatOnLifecycle
     * cancels collection when the view drops below STARTED and restarts it when the view is
     * started again. Nothing is launched when there is no view lifecycle owner.
     */
    private fun initObserver() {
        ZmLog.i(TAG, "[initObserver]")
        with(MeetingSettingsHolder.uiState) {
            viewLifecycleOwnerOrNull?.lifecycleScope?.launch {
                viewLifecycleOwnerOrNull?.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    contentInfoFlow.collect {
                        updateShareOutContentInfo(it)
                    }
                }
            }
            viewLifecycleOwnerOrNull?.lifecycleScope?.launch {
                viewLifecycleOwnerOrNull?.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    feedDataStateFlow.collect {
                        updateFeedDataState(it)
                    }
                }
            }
        }

        MeetingSettingsHolder.notifications.also {
            viewLifecycleOwnerOrNull?.lifecycleScope?.launch {
                viewLifecycleOwnerOrNull?.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    it.videoRotationFlow.collect {
                        onVideoRotationChanged()
                    }
                }
            }
        }

        viewLifecycleOwnerOrNull?.lifecycleScope?.launch {
            viewLifecycleOwnerOrNull?.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // With no view model the block returns at once, and no frames are ever fed.
                viewModel?.requestFrameFlow?.collect {
                    feedCaptureFrame()
                }
            }
        }

        with(MeetingSettingsHolder.uiState) {
            viewLifecycleOwnerOrNull?.lifecycleScope?.launch {
                viewLifecycleOwnerOrNull?.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    sourceInfoFlow.collect {
                        updateShareOutSourceInfo(it)
                    }
                }
            }
        }
    }

    /**
     * Null until onCreateView has created the view model.
     */
    fun getCachedBitmap(): Bitmap? {
        return viewModel?.cachedBitmap
    }

    fun getCachedCanvas(): Canvas? {
        return viewModel?.cachedCanvas
    }

    /**
     * Returning true means "carry on": a missing container, view or child still lets
     * getDrawingBitmap go on, but checkBlendShareContent then fails for a missing container or
     * view. Only a non-positive content size returns false; for example, a view reporting a width
     * of 0 before layout yields no frame. Otherwise the cache is resized to the content size and
     * drawn, with the listener painting into it. A null result (no view model) counts as success.
     */
    private fun checkCachedBitmap(): Boolean {
        val contentContainer = container
        if (contentContainer == null) {
            ZmLog.w(TAG, "[checkCachedBitmap] container is null")
            return true
        }
        val shareOutView = shareOutView
        if (shareOutView == null) {
            ZmLog.w(TAG, "[checkCachedBitmap] shareOutView is null")
            return true
        }
        if (contentContainer.childCount < 1) {
            ZmLog.w(TAG, "[checkCachedBitmap] container is empty")
            return true
        }

        val width = shareOutView.getShareContentWidth()
        val height = shareOutView.getShareContentHeight()
        if (width <= 0 || height <= 0) {
            ZmLog.e(TAG, "[checkCachedBitmap] container size is invalid")
            return false
        }

        viewModel?.resizeCache(width, height)

        val result = viewModel?.drawCache(width, height) { bitmap, canvas ->
            shareOutListener?.onBitmapDrawn(bitmap, canvas)
        }
        ZmLog.i(TAG, "[checkCachedBitmap] result:$result")
        return result ?: true
    }

    /**
     * Pushes a bitmap to the view model only when one could be drawn; a failed draw simply skips
     * this request.
     */
    private fun feedCaptureFrame() {
        ZmLog.i(TAG, "[feedCaptureFrameImpl]")
        getDrawingBitmap()?.let {
            viewModel?.updateFeedBitmap(it)
        }
    }

    /**
     * The order matters: the cache is sized and drawn first, then the view draws onto the cached
     * canvas, then the listener updates that canvas, and only then is the bitmap returned. &&
     * stops at the first failure, so the view is never drawn onto a cache that was not prepared.
     */
    private fun getDrawingBitmap(): Bitmap? {
        return if (checkCachedBitmap() && checkBlendShareContent()) {
            shareOutListener?.updateCanvas(getCachedCanvas())
            getCachedBitmap()
        } else {
            ZmLog.e(TAG, "[getDrawingBitmap] failed")
            null
        }
    }

    /**
     * A new Ready value forces Stopped and then Started, because the setter ignores equal values.
     * Assigning Started alone while already Started would not restart capture. NotReady always
     * moves to Stopped, which the setter allows in any feed state.
     */
    private fun updateFeedDataState(state: ShareOutFeedDataState) {
        when(state) {
            is ShareOutFeedDataState.Ready -> {
                if (lastFeedDataState != state) {
                    capturingFrameState = CapturingFrameState.Stopped
                    capturingFrameState = CapturingFrameState.Started
                    lastFeedDataState = state
                }
            }
            is ShareOutFeedDataState.NotReady -> {
                capturingFrameState = CapturingFrameState.Stopped
            }
        }
    }

    /**
     * Reads the shared flow's current value, not lastFeedDataState, so it reflects the feed even
     * before this fragment's collector has run.
     */
    private fun isFeedDataStateReady(): Boolean {
        return MeetingSettingsHolder.uiState.feedDataStateFlow.value is ShareOutFeedDataState.Ready
    }

    /**
     * Null source info is dropped without telling the listener.
     */
    private fun updateShareOutSourceInfo(info: MeetingSettingsUiState?) {
        ZmLog.i(TAG, "[updateShareOutSourceInfo] info:$info")
        info?.also {
            shareOutListener?.onSourceInfoChanged(it)
        }
    }

    /**
     * Null commands are ignored. The validation check also records the command as the last one, so
     * it must run on every command that gets this far. The container is attached before any switch
     * so the listener is in place when onContentViewAttached fires. Screen share only logs and
     * keeps whatever view is currently shown.
     */
    private fun updateShareOutContentInfo(info: ShareCommands?) {
        ZmLog.i(TAG, "[updateShareOutContentInfo] info:$info")
        if (info == null) return

        val context = context
        if (context == null) {
            ZmLog.e(TAG, "[updateShareOutContentInfo] context is null")
            return
        }
        if (checkCurrentBaseShareViewValidation(info)) {
            ZmLog.i(TAG, "[updateShareOutContentInfo] not need update")
            return
        }

        initContainerIfNeeded()

        when (info) {
            is ShareCommands.ShareImagesCommand -> {
                switchToMultipleImageContent(info, context)
            }

            is ShareCommands.ShareCameraPictureCommand -> {
                switchToCameraPictureContent(info, context)
            }

            is ShareCommands.ShareOldWhiteBoardCommand -> {
                switchToOldWhiteBoardContent(info, context)
            }

            is ShareCommands.ShareCameraCommand -> {
                switchToCameraContent(info, context)
            }

            is ShareCommands.SharePdfCommand -> {
                switchToPdfContent(info, context)
            }

            is ShareCommands.ShareUrlCommand -> {
                switchToWebViewContent(info, context)
            }

            is ShareCommands.ShareZappCommand -> {
                switchToZappContent(info, context)
            }

            is ShareCommands.ShareScreenCommand -> {
                ZmLog.e(TAG, "[updateShareOutContentInfo] screen share doesn't need ui")
            }
        }
    }

    /**
     * Assigning null releases the current view through the setter. Capture is stopped in the view
     * model directly, without changing capturingFrameState. The listener is told even when there
     * is no container. Otherwise the container is left holding a full-size blank view that opens
     * share settings when tapped.
     */
    private fun setEmptyShareOutView() {
        ZmLog.i(TAG, "[setEmptyShareOutView]")
        shareOutView = null
        viewModel?.stopCapture()
        shareOutListener?.onEmptyShareOutSet()

        val container = container ?: return
        container.removeAllViews()

        val emptyView = View(container.context)
        emptyView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        emptyView.setOnClickListener {
            MeetingSettingsHolder.api?.sharePresenter?.openShareSettings(
                emptyView.context,
                ShareSettingsEntry.Share
            )
        }
        container.addView(emptyView)
    }

    /**
     * The view's callback requests a recapture whenever its content changes. The temporary file
     * behind each URI is deleted right after the URIs are handed to the view. With no container,
     * nothing is swapped and the previous view stays current.
     */
    private fun switchToMultipleImageContent(
        contentInfo: ShareCommands.ShareImagesCommand,
        context: Context
    ) {
        ZmLog.i(TAG, "[switchToMultipleImageContent] info:$contentInfo")
        val multipleImageView = MultipleImageView({
            viewModel?.requestRecapture()
        }, context)
        multipleImageView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT,
        )
        multipleImageView.setImagesUri(contentInfo.imageUris)
        contentInfo.imageUris.forEach {
            AppUtil.delShareTmp(it.path)
        }

        container?.also {
            shareOutView = multipleImageView
            viewModel?.setFreezeOnSwitch(true)
            viewModel?.setDrawOnSwitch(false)
            it.removeAllViews()
            it.addView(multipleImageView)
            shareOutListener?.onContentViewAttached(contentInfo, multipleImageView)
        }
    }

    private fun switchToCameraPictureContent(contentInfo: ShareCommands.ShareCameraPictureCommand, context: Context) {
        ZmLog.i(TAG, "[switchToCameraPictureContent] info:$contentInfo")
        val pictureContentView = PictureContentView({
            viewModel?.requestRecapture()
        }, context)
        pictureContentView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT,
        )
        pictureContentView.setImageBitmap(contentInfo.bitmap)
        pictureContentView.display()

        container?.also {
            shareOutView = pictureContentView
            viewModel?.setFreezeOnSwitch(true)
            viewModel?.setDrawOnSwitch(false)
            it.removeAllViews()
            it.addView(pictureContentView)
            shareOutListener?.onContentViewAttached(contentInfo, pictureContentView)
        }
    }

    /**
     * Uses the same MultipleImageView type with no images set. Because of this, the validation
     * check cannot tell whiteboard from images by view type and relies on the commands differing.
     */
    private fun switchToOldWhiteBoardContent(contentInfo: ShareCommands.ShareOldWhiteBoardCommand, context: Context) {
        ZmLog.i(TAG, "[switchToOldWhiteBoardContent] info:$contentInfo")
        val oldWhiteBoardContentView = MultipleImageView({
            viewModel?.requestRecapture()
        }, context)
        oldWhiteBoardContentView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT,
        )

        container?.also {
            shareOutView = oldWhiteBoardContentView
            viewModel?.setFreezeOnSwitch(true)
            viewModel?.setDrawOnSwitch(false)
            it.removeAllViews()
            it.addView(oldWhiteBoardContentView)
            shareOutListener?.onContentViewAttached(contentInfo, oldWhiteBoardContentView)
        }
    }

    /**
     * If a camera view is already shown, a differing camera command only switches the camera id in
     * place and returns before telemetry. A new camera view reports frames through the listener's
     * onFrameReady instead of requesting a recapture. Only freeze-on-switch is set here;
     * draw-on-switch keeps its previous value.
     */
    private fun switchToCameraContent(contentInfo: ShareCommands.ShareCameraCommand, context: Context) {
        val shareOutView = shareOutView
        if (shareOutView != null && shareOutView is CameraContentView) {
            ZmLog.i(TAG, "[switchToCameraContent] already switched, set new camera Id")
            shareOutView.switchCamera(contentInfo.cameraId)
            return
        }

        ZmTelemetryReporter.reportOnce(ZmTelemetryEvent.SHARE_OUT_SWITCH_TO_CAMERA_CONTENT)
        ZmLog.i(TAG, "[switchToCameraContent] info:$contentInfo")
        val cameraContentView = CameraContentView({
            shareOutListener?.onFrameReady()
        }, context)
        cameraContentView.cameraId = contentInfo.cameraId
        cameraContentView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT,
        )

        container?.also {
            this.shareOutView = cameraContentView
            viewModel?.setFreezeOnSwitch(false)
            it.removeAllViews()
            it.addView(cameraContentView)
            shareOutListener?.onContentViewAttached(contentInfo, cameraContentView)
        }
    }

    /**
     * The view is loaded with the command's pages and path before it is attached. Any previous
     * view is released only when the container exists.
     */
    private fun switchToPdfContent(contentInfo: ShareCommands.SharePdfCommand, context: Context) {
        ZmLog.i(TAG, "[switchToPdfContent] info:$contentInfo")
        val pdfContentView = PdfContentView({
            viewModel?.requestRecapture()
        }, context)
        pdfContentView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT,
        )
        pdfContentView.load(contentInfo.pages, contentInfo.path)

        container?.also {
            shareOutView = pdfContentView
            viewModel?.setFreezeOnSwitch(true)
            viewModel?.setDrawOnSwitch(false)
            it.removeAllViews()
            it.addView(pdfContentView)
            shareOutListener?.onContentViewAttached(contentInfo, pdfContentView)
        }
    }

    /**
     * A differing URL command reuses an existing WebViewContent by loading the new url. If create
     * returns null, the empty view replaces the content and no web view is attached. This switch
     * and the Zapp one are the only ones that set draw-on-switch to true.
     */
    private fun switchToWebViewContent(contentInfo: ShareCommands.ShareUrlCommand, context: Context) {
        val shareOutView = shareOutView
        if (shareOutView != null && shareOutView is WebViewContent) {
            ZmLog.i(TAG, "[switchToWebViewContent] already switched, load new url")
            shareOutView.setWebViewUrl(contentInfo.url)
            return
        }

        ZmLog.i(TAG, "[switchToWebViewContent] info:$contentInfo")
        val contentView = WebViewContent.create({
            shareOutListener?.canNavigate() ?: false
        }, {
            viewModel?.requestRecapture()
        }, context)
        if (contentView == null) {
            setEmptyShareOutView()
            return
        } else {
            contentView.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
            )
            contentView.setWebViewUrl(contentInfo.url)
        }

        container?.also {
            this.shareOutView = contentView
            viewModel?.setFreezeOnSwitch(true)
            viewModel?.setDrawOnSwitch(true)
            it.removeAllViews()
            it.addView(contentView)
            shareOutListener?.onContentViewAttached(contentInfo, contentView)
        }
    }

    /**
     * There is no in-place reuse, so any differing Zapp command builds and loads a new view.
     * Navigation is allowed only when the listener says so, and false when there is no listener.
     */
    private fun switchToZappContent(contentInfo: ShareCommands.ShareZappCommand, context: Context) {
        ZmLog.i(TAG, "[switchToZappContent] info:$contentInfo")
        val zappContentView = ZappContentView({
            shareOutListener?.canNavigate() ?: false
        }, {
            viewModel?.requestRecapture()
        }, context)
        zappContentView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT,
        )
        zappContentView.load(contentInfo.url, contentInfo.params)

        container?.also {
            shareOutView = zappContentView
            viewModel?.setFreezeOnSwitch(true)
            viewModel?.setDrawOnSwitch(true)
            it.removeAllViews()
            it.addView(zappContentView)
            shareOutListener?.onContentViewAttached(contentInfo, zappContentView)
        }
    }

    /**
     * Forwards toolbar changes to the current view, then repositions or hides the flashlight
     * button for the new toolbar height.
     */
    fun onToolbarVisibilityChanged(isVisible: Boolean, toolbarHeight: Int, isInHalfOpenMode: Boolean) {
        ZmLog.i(TAG, "[onToolbarVisibilityChanged] isVisible:$isVisible, toolbarHeight:$toolbarHeight, isInHalfOpenMode:$isInHalfOpenMode")
        shareOutView?.onToolbarVisibilityChanged(isVisible, toolbarHeight, isInHalfOpenMode)
        refreshFlashLightButtonVisibility(isVisible, toolbarHeight)
    }

    /**
     * Returns true only when the current view already has the type for this command and the
     * command equals the previous one. For example, two equal ShareUrlCommand values in a row with
     * a WebViewContent shown return true and are skipped, while a new url returns false and is
     * loaded in place. ShareScreenCommand always returns false.
     */
    private fun checkCurrentBaseShareViewValidation(info: ShareCommands): Boolean {
        val isInitialized = when (info) {
            is ShareCommands.ShareImagesCommand -> {
                shareOutView is MultipleImageView
            }

            is ShareCommands.ShareCameraCommand -> {
                shareOutView is CameraContentView
            }

            is ShareCommands.ShareCameraPictureCommand -> {
                shareOutView is PictureContentView
            }

            is ShareCommands.ShareOldWhiteBoardCommand -> {
                shareOutView is MultipleImageView
            }

            is ShareCommands.SharePdfCommand -> {
                shareOutView is PdfContentView
            }

            is ShareCommands.ShareUrlCommand -> {
                shareOutView is WebViewContent
            }

            is ShareCommands.ShareZappCommand -> {
                shareOutView is ZappContentView
            }

            is ShareCommands.ShareScreenCommand -> {
                false
            }
        }
        val isLastContentInfoTheSame = info == lastContentInfo
        lastContentInfo = info
        val result = isInitialized && isLastContentInfoTheSame
        ZmLog.i(TAG, "[checkCurrentBaseShareViewValidation] isInitialized:$isInitialized, isSameAsCache:$isLastContentInfoTheSame")
        return result
    }

    /**
     * Started starts the view model's capture before the view and then signals the listener that a
     * frame is ready. Stopped also hides the flashlight button and saves its status. The listener
     * hears about every accepted state after the per-state work is done.
     */
    private fun onCapturingFrameStateChanged(state: CapturingFrameState) {
        ZmLog.i(TAG, "[onCapturingFrameStateChanged] state:$state")
        when (state) {
            is CapturingFrameState.Started -> {
                viewModel?.startCapture()
                shareOutView?.start()
                shareOutListener?.onFrameReady()
                shareOutListener?.onFrameReady()
            }

            is CapturingFrameState.Paused -> {
                viewModel?.pauseCapture()
                shareOutView?.pause()
            }

            is CapturingFrameState.Resumed -> {
                viewModel?.resumeCapture()
                shareOutView?.resume()
            }

            is CapturingFrameState.Stopped -> {
                viewModel?.stopCapture()
                shareOutView?.stop()
                saveFlashLightStatusWhenCaptureStop()
            }
        }
        shareOutListener?.onCapturingStateChanged(state)
    }

    private fun onVideoRotationChanged() {
        ZmLog.i(TAG, "[onVideoRotationChanged]")
        shareOutView?.onVideoRotationChanged()
    }

    /**
     * Public entry that asks the view model for a new frame, the same request the content views
     * make through their callbacks.
     */
    fun recaptureFrame() {
        ZmLog.i(TAG, "[recaptureFrame]")
        viewModel?.requestRecapture()
    }

    /**
     * Fails only when there is no container or view. When the listener reports an interruption,
     * the view is not drawn, but the method still returns true, so the frame is fed without this
     * draw.
     */
    private fun checkBlendShareContent(): Boolean {
        if (container == null) {
            ZmLog.w(TAG, "[checkBlendShareContent] container is null")
            return false
        }
        val shareOutView = shareOutView
        if (shareOutView == null) {
            ZmLog.w(TAG, "[checkBlendShareContent] shareOutView is null")
            return false
        }
        val isInterrupted = shareOutListener?.isInterrupted() ?: false
        if (isInterrupted) {
            ZmLog.i(TAG, "[checkBlendShareContent] interrupt")
        } else {
            getCachedCanvas()?.let {
                shareOutView.drawTo(it)
            }
        }
        return true
    }

    /**
     * For example, a toolbar 120 px high with a small margin of 8 px places the button 128 px
     * above the bottom. It is shown only for camera or camera-picture content, with a visible
     * toolbar, flashlight support and a feed that is not NotReady. The button's measured height,
     * or 0 when it is hidden, is reported to the listener as bottom space.
     */
    fun refreshFlashLightButtonVisibility(
        isToolbarVisible: Boolean,
        toolbarHeight: Int
    ) {
        val isNotReady = MeetingSettingsHolder.uiState.feedDataStateFlow.value is ShareOutFeedDataState.NotReady
        val isSupported = ZMCameraMgr.isSupportFlashlight()
        val contentInfo = MeetingSettingsHolder.uiState.contentInfoFlow.value
        val shouldShow = !isNotReady && isToolbarVisible && isSupported && (contentInfo is ShareCommands.ShareCameraCommand || contentInfo is ShareCommands.ShareCameraPictureCommand)
        ZmLog.i(TAG, "[refreshFlashLightButtonVisibility] needShow:$shouldShow, support:$isSupported")
        var space = 0
        // Without a context the margin stays 0 and the button sits directly on the toolbar height.
        context?.resources?.getDimensionPixelSize(R.dimen.zm_margin_small)?.also {
            space = it
        }
        if (shouldShow) {
            flashLightButton?.let {
                it.layoutParams = (it.layoutParams as? ConstraintLayout.LayoutParams)?.also {
                    it.bottomMargin = toolbarHeight + space
                }
                it.visibility = View.VISIBLE
            }

            refreshFlashLightButtonStyle()

            val bottomSpace = flashLightButton?.let { ViewUtils.measureHeight(it) } ?: 0
            shareOutListener?.setBottomSpace(bottomSpace)
        } else {
            flashLightButton?.visibility = View.GONE

            shareOutListener?.setBottomSpace(0)
        }
    }

    /**
     * The description depends on touch-screen support as well as on the flashlight state, so four
     * strings are possible.
     */
    private fun refreshFlashLightButtonStyle() {
        ZmLog.i(TAG, "[refreshFlashLightButtonStyle]")
        val isFlashLightOpen = MeetingSettingsHolder.di.shareRepository.isFlashlightOn()
        flashLightButton?.let {
            it.setImageResource(
                if (isFlashLightOpen) R.drawable.icon_flashlight_on else R.drawable.icon_flashlight_off
            )
            it.contentDescription = if (ZmDeviceUtils.isTouchScreenSupported(it.context)) {
                it.context.resources.getString(
                    if (isFlashLightOpen) R.string.zm_accessibility_flashlight_on_202108
                    else R.string.zm_accessibility_flashlight_off_202108
                )
            } else {
                it.context.resources.getString(
                    if (isFlashLightOpen) R.string.zm_accessibility_flashlight_on_voice_211508
                    else R.string.zm_accessibility_flashlight_off_voice_211508
                )
            }
        }
    }

    /**
     * Runs on every transition to Stopped, so the flashlight status is saved whenever capture
     * stops.
     */
    private fun saveFlashLightStatusWhenCaptureStop() {
        ZmLog.i(TAG, "[saveFlashLightStatusWhenCaptureStop]")
        flashLightButton?.visibility = View.GONE
        MeetingSettingsHolder.di.shareRepository.saveFlashlightStatus()
    }

    /**
     * The flag is reset before the new binding exists, so the listener is attached again to the
     * new container. The view model is scoped to the fragment, so its cached bitmap outlives view
     * recreation.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        isContainerInitialized = false
        binding = ShareOutUiFragmentLayoutBinding.inflate(inflater)
        viewModel = ViewModelProvider(this)[ShareOutUiViewModel::class.java]
        shareOutListener = activity?.let { ShareOutListener.create(it) }
        return binding?.root
    }

    /**
     * Resets the flashlight and releases the current view through the setter before the base class
     * destroys the view.
     */
    override fun onDestroyView() {
        MeetingSettingsHolder.di.shareRepository.resetFlashlight()
        shareOutView = null
        super.onDestroyView()
    }

    /**
     * Pauses only while the feed is Ready; the setter would reject Paused otherwise anyway.
     */
    override fun onPause() {
        if (isFeedDataStateReady()) {
            capturingFrameState = CapturingFrameState.Paused
        }
        super.onPause()
    }

    /**
     * Resumes after super.onResume, and only while the feed is Ready.
     */
    override fun onResume() {
        super.onResume()
        if (isFeedDataStateReady()) {
            capturingFrameState = CapturingFrameState.Resumed
        }
    }

    /**
     * Observers start here because the view lifecycle owner they depend on exists only once the
     * view is created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObserver()
        initClickListener()
    }
}
