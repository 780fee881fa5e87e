/*
 * Hosts the share-out UI fragment as a child and routes its annotation callbacks to a
 * ShareOutAnnotationDelegate. In onCreateView it takes the activity's ShareOutUiController and
 * registers itself as both UI listener and annotation handler. onDestroyView undoes both
 * registrations and then releases the delegate. isAnnotationEnabled is set from each shared view's
 * supportsAnnotation and cleared by disableAnnotation. It gates nearly every delegate call, so a
 * view without annotation support gets its drawing cleared instead of receiving events. The
 * wrapper also passes toolbar and flashlight refreshes to the child and observes rotation and
 * annotation-support live data.
 */
package com.belrozo.videobox.conference.ui.share.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.belrozo.videobox.conference.viewmodel.livedata.ZmAnnotationLiveDataType
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType
import com.belrozo.videobox.conference.viewmodel.model.ZmRotateViewModel

import us.zoom.component.businessline.meeting.feature.share.outer.ui.fragment.ShareOutUiFragment
import us.zoom.proguard.AppLogger
import us.zoom.proguard.BaseShareOutView
import us.zoom.proguard.ConfViewModelManager
import us.zoom.proguard.FoldableUtils
import us.zoom.proguard.LiveDataObserverRegistry
import us.zoom.proguard.MeetingSettingsHolder
import us.zoom.proguard.MeetingSettingsUiState
import us.zoom.proguard.ShareAnnotationState
import us.zoom.proguard.ShareCommands
import us.zoom.proguard.ShareOutAnnotationDelegate
import us.zoom.proguard.ShareOutAnnotationHandler
import us.zoom.proguard.ShareOutAnnotationHost
import us.zoom.proguard.ShareOutUiController
import us.zoom.proguard.ShareOutUiListener
import us.zoom.proguard.ToolbarUtils
import us.zoom.switchscene.fragment.BaseInsideSceneFragment
import us.zoom.switchscene.ui.data.MainInsideScene
import us.zoom.videomeetings.R
import us.zoom.videomeetings.databinding.ShareOutUiFragmentWrapperLayoutBinding

@StabilityInferred(parameters = 0)
class ShareOutUiFragmentWrapper : BaseInsideSceneFragment<MainInsideScene>(), ShareOutAnnotationHandler, ShareOutUiListener {

    companion object {
        private const val TAG = "ShareOutUiFragmentWrapper"
    }


    /**
     * Looked up on every access rather than cached, so it is null before the child is attached or
     * after it is removed, and each caller uses safe calls.
     */
    private val shareOutFragment: ShareOutUiFragment?
        get() = childFragmentManager
            .findFragmentById(R.id.shareOutUiFragment) as? ShareOutUiFragment


    private var binding: ShareOutUiFragmentWrapperLayoutBinding? = null
    /**
     * Starts false and changes only in onShareOutViewChanged and disableAnnotation, so until the
     * first view change the delegate receives no annotation events.
     */
    private var isAnnotationEnabled = false

    /**
     * NONE mode does no locking, which relies on first access coming from one thread; its only
     * users are registerUIs and unRegisterUIs.
     */
    private val annotationLiveDataRegistry: LiveDataObserverRegistry by lazy(LazyThreadSafetyMode.NONE) {
        createLiveDataRegistry()
    }

    private var stateController: ShareOutUiController? = null

    /**
     * The host resolves the child fragment on each call, so the delegate gets null when the child
     * is absent instead of a stale canvas, bitmap or lifecycle owner.
     */
    var mAnnotationDelegate = ShareOutAnnotationDelegate(object : ShareOutAnnotationHost {
        override fun getHostActivity() = activity

        override fun getHostLifecycleOwner() = shareOutFragment?.viewLifecycleOwner

        override fun getShareCanvas() = shareOutFragment?.getCachedCanvas()

        override fun getShareBitmap() = shareOutFragment?.getCachedBitmap()

        override fun requestRecapture() {
            shareOutFragment?.recaptureFrame()
        }
    })

    override fun getCurrentInsideScene() = MainInsideScene.SharePresentScene

    override fun getTAG(): String {
        return TAG
    }

    override fun getFragmentTAG(): String {
        return "user_share_presenter_fragment"
    }

    /**
     * Left empty because observers are set up in registerUIs.
     */
    override fun initLiveData() {
    }

    override fun registerUIs() {
        registerConfStatusLiveData()
        registerAnnotationLiveData()
    }

    override fun unRegisterUIs() {
        annotationLiveDataRegistry.unregister()
    }

    private fun createLiveDataRegistry() = LiveDataObserverRegistry()

    private fun registerAnnotationLiveData() {
        AppLogger.info(TAG, "[registerAnnotationLiveData]")
        annotationLiveDataRegistry.register(activity, this, hashMapOf(
            ZmAnnotationLiveDataType.SHARE_ANNOTATION_SUPPORT_CHANGED to Observer<Boolean> { value ->
                AppLogger.debug(TAG, "[onChanged] SHARE_ANNOTATION_SUPPORT_CHANGED, value:$value")
                // Both keys feed the same setter, and only while annotation is enabled; a null
                // value is ignored.
                if (isAnnotationEnabled) {
                    value?.let { mAnnotationDelegate.setAnnotationEnabled(it) }
                }
            },
            ZmAnnotationLiveDataType.SHAREVIEW_ANNOTATIONENABLE to Observer<Boolean> { value ->
                AppLogger.debug(TAG, "[onChanged] SHAREVIEW_ANNOTATIONENABLE, value:$value")
                if (isAnnotationEnabled) {
                    value?.let { mAnnotationDelegate.setAnnotationEnabled(it) }
                }
            }
        ))
    }

    private fun registerConfStatusLiveData() {
        AppLogger.info(TAG, "[registerConfStatusLiveData]")
        mBaseAddOrRemoveConfLiveDataImpl.registerConfLiveData(activity, this, hashMapOf(
            ZmConfLiveDataType.MY_VIDEO_ROTATION_CHANGED to Observer<Int> {
                AppLogger.debug(TAG, "[onChanged] MY_VIDEO_ROTATION_CHANGED")
                // The rotation value is not read; the change only triggers a rotation check on the
                // privilege object.
                MeetingSettingsHolder.getDi().privilege.checkMyVideoRotationChanged()
            }
        ))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = ShareOutUiFragmentWrapperLayoutBinding.inflate(inflater)

        // A detached fragment leaves stateController null, and onDestroyView then has nothing to
        // unregister.
        stateController = activity
            ?.let { ShareOutUiController.from(it) }
            ?.apply {
                registerUiListener(this@ShareOutUiFragmentWrapper)
                setAnnotationHandler(this@ShareOutUiFragmentWrapper)
            }

        return binding?.root;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        stateController?.apply {
            unregisterUiListener(this@ShareOutUiFragmentWrapper)
            clearAnnotationHandler()
        }
        // The delegate is released only after the controller has stopped calling into this
        // handler, so no callback reaches a released delegate through this registration.
        mAnnotationDelegate.release()
        super.onDestroyView()
    }

    fun getDrawingBitmap() = mAnnotationDelegate.getAnnotationBitmap()

    override fun attachAnnotationLayer(container: FrameLayout, lifecycleOwner: LifecycleOwner, context: Context) {
        mAnnotationDelegate.attachAnnotationLayer(container, lifecycleOwner, context)
    }

    override fun onContentHeightChanged(height: Int) {
        // The height reaches the delegate only with annotation on, but the rotate view model is
        // updated whenever it exists.
        if (isAnnotationEnabled) {
            mAnnotationDelegate.onContentHeightChanged(height)
        }
        (ConfViewModelManager.getInstance()
            .getViewModel(activity, ZmRotateViewModel::class.java.name) as ZmRotateViewModel?)
            ?.updateContentHeight(height)
    }

    override fun hasAnnotationContent(): Boolean {
        // With annotation off this reports false whatever the delegate still holds.
        return if (isAnnotationEnabled) {
            mAnnotationDelegate.hasAnnotationContent()
        } else false
    }

    override fun isAnnotationActive(): Boolean {
        return if (isAnnotationEnabled) {
            mAnnotationDelegate.isAnnotationActive()
        } else false
    }

    override fun drawAnnotation(canvas: Canvas?) {
        if (isAnnotationEnabled) {
            mAnnotationDelegate.drawAnnotation(canvas)
        }
    }

    override fun onAnnotationStateChanged(state: ShareAnnotationState) {
        if (isAnnotationEnabled) {
            mAnnotationDelegate.onAnnotationStateChanged(state)
        }
    }

    override fun onShareOutViewChanged(info: ShareCommands, baseShareOutView: BaseShareOutView) {
        // Each new share view resets the gate. A view without annotation support clears the
        // delegate's drawing, and later calls are skipped until a supporting view arrives.
        isAnnotationEnabled = baseShareOutView.supportsAnnotation()
        if (isAnnotationEnabled) {
            mAnnotationDelegate.onShareOutViewChanged(info, baseShareOutView)
        } else {
            mAnnotationDelegate.clearAnnotation()
        }
    }

    override fun onSettingsChanged(info: MeetingSettingsUiState) {
        if (isAnnotationEnabled) {
            mAnnotationDelegate.onSettingsChanged(info)
        }
    }

    override fun onFrameDrawn(bitmap: Bitmap, canvas: Canvas) {
        if (isAnnotationEnabled) {
            mAnnotationDelegate.onFrameDrawn(bitmap, canvas)
        }
    }

    override fun onFlashLightButtonNeedRefresh() {
        // The toolbar state is read at call time and passed to the child, which decides the
        // flashlight button's visibility.
        val toolbarVisibility = ToolbarUtils.isToolbarVisible(context)
        val toolbarHeight = ToolbarUtils.getToolbarHeight(context)

        AppLogger.info(TAG, "[onFlashLightButtonNeedRefresh] " +
                "isToolbarVisible:$toolbarVisibility, toolbarHeight:$toolbarHeight")

        shareOutFragment?.refreshFlashLightButtonVisibility(toolbarVisibility, toolbarHeight)
    }

    override fun onToolbarVisibilityChanged(visible: Boolean) {
        val toolbarHeight = ToolbarUtils.getToolbarHeight(context)
        // A detached fragment counts as not half-open, so the child gets false.
        val isInHalfOpenMode = activity?.let { FoldableUtils.isInHalfOpenMode(it) } ?: false

        AppLogger.info(TAG, "[onToolbarVisibilityChanged] isVisible:$visible, toolbarHeight:$toolbarHeight," +
                " isInHalfOpenMode:$isInHalfOpenMode")

        shareOutFragment?.onToolbarVisibilityChanged(visible, toolbarHeight, isInHalfOpenMode)

        // The child is told about the toolbar change in every case, but the annotation layer only
        // while annotation is enabled.
        if (isAnnotationEnabled) {
            mAnnotationDelegate.updateToolbarVisibility(visible)
        }
    }

    override fun disableAnnotation() {
        AppLogger.info(TAG, "[disableAnnotation]")
        // Clears both the gate and the drawing; the next onShareOutViewChanged with a supporting
        // view turns annotation back on.
        isAnnotationEnabled = false
        mAnnotationDelegate.clearAnnotation()
    }
}
