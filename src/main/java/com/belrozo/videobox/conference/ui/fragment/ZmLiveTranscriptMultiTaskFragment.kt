/*
 * Shows the live transcript inside a multitasking panel, as a Compose view built around the host
 * obtained from TranscriptionMgr. onCreateView wraps the transcript content in a dialog theme and
 * routes its close and settings actions back into this fragment. onStart and onStop pair up: the
 * first starts collecting the host's close events and marks the API's UI visible, and the second
 * cancels that collector and marks it hidden. Closes from the content, from close events and from
 * the back key all go through closeMultitasking, which acts on the shared MultitaskingMgr.
 */
package com.belrozo.videobox.conference.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import us.zoom.component.features.transcription.TranscriptionMgr
import us.zoom.component.features.transcription.ui.page.contentForController
import us.zoom.libtools.utils.ZmDeviceUtils
import us.zoom.proguard.CoroutineHost
import us.zoom.proguard.DialogStyleConfig
import us.zoom.proguard.MultiTaskCallback
import us.zoom.proguard.MultiTaskContainer
import us.zoom.proguard.MultiTaskTopbarView
import us.zoom.proguard.ZmAICAppTheme
import us.zoom.proguard.ZmLog
import us.zoom.proguard.ZmThemeLocal
import us.zoom.proguard.LanguageUtil2
import us.zoom.proguard.MultiTaskTopbarListener
import us.zoom.proguard.MultitaskingMgr
import us.zoom.uicommon.fragment.ZMFragment
import us.zoom.uicommon.model.ZmMultitaskingContainerStateEnum
import us.zoom.videomeetings.R
import com.belrozo.videobox.SimpleActivity

class ZmLiveTranscriptMultiTaskFragment : ZMFragment(), MultiTaskContainer,
    SimpleActivity.HostedFragment {
    
    companion object {

        private const val TAG = "ZmLiveTranscriptMultiTaskFragment"

        /**
         * Fills the space with the theme background and draws the transcript only when host is
         * non-null, so a null host leaves an empty box. The settings action runs only when
         * LanguageUtil2.canOpenSettings() returns true.
         */
        @Composable
        private fun TranscriptContent(
            host: CoroutineHost?,
            fragment: ZmLiveTranscriptMultiTaskFragment
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(ZmAICAppTheme.colors().backgroundColor()),
                contentAlignment = Alignment.TopStart
            ) {
                host?.let {
                    it.apply {
                        this.contentForController(
                            onCloseRequested = {
                                fragment.closeMultitasking()
                            },
                            onRightIconClick = {
                                if(LanguageUtil2.canOpenSettings()) {
                                    fragment.onSettingsClicked()
                                }
                            },
                            enableDragSelect = false
                        )
                    }
                }
            }
        }

        /**
         * Applies the default dialog style around TranscriptContent; onCreateView calls this
         * wrapper rather than TranscriptContent directly.
         */
        @Composable
        private fun ThemedTranscriptContent(
            host: CoroutineHost?,
            fragment: ZmLiveTranscriptMultiTaskFragment
        ) {
            ZmThemeLocal(style = DialogStyleConfig.Default) {
                TranscriptContent(host, fragment)
            }
        }
    }
    /**
     * Holds the collector started in onStart so that onStop can cancel it; it stays null when the
     * host was null at start.
     */
    private var closeEventJob: Job? = null
    /**
     * Set through setCallback and may be null, in which case onStart skips notifying it and
     * reports a null container state.
     */
    private var mCallback: MultiTaskCallback? = null
    /**
     * Dismisses only while the panel is showing, so a second close request, such as a back press
     * after a close event, does nothing.
     */
    fun closeMultitasking() {
        ZmLog.i("ZmLiveTranscriptMultiTaskFragment", "[closeMultitasking]")
        if (MultitaskingMgr.getInstance().isShowing()) {
            MultitaskingMgr.getInstance().dismiss()
        }
    }

    private fun onSettingsClicked() {
        ZmLog.i("ZmLiveTranscriptMultiTaskFragment", "[onSettingsClicked]")
        // On tablets, settings open into the activity's content view, and nothing happens if the
        // fragment is detached and activity is null; on phones, a separate call is used that takes
        // no host view.
        if (ZmDeviceUtils.isTabletNew()) {
            activity?.let {
                ZmLog.i("ZmLiveTranscriptMultiTaskFragment", "[onSettingsClicked] tablet new")
                it.apply {
                    LanguageUtil2.showSettings(this, android.R.id.content)
                }
            }
        } else {
            ZmLog.i("ZmLiveTranscriptMultiTaskFragment", "[onSettingsClicked] phone")
            LanguageUtil2.showSettingsForPhone()
        }
    }

    override fun notifyContainerStateChanged(screenState: ZmMultitaskingContainerStateEnum?) {
        ZmLog.i("ZmLiveTranscriptMultiTaskFragment", "[notifyContainerStateChanged] screenState=$screenState")
    }

    /**
     * Always returns true, so the back press is consumed here and turned into a panel close
     * instead of reaching the activity.
     */
    override fun onBackPressed(): Boolean {
        closeMultitasking()
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        ZmLog.i("ZmLiveTranscriptMultiTaskFragment", "[onCreateView]")
        // Falls back to the inflater's context if the fragment has none.
        val ctx = context ?: inflater.context
        val overlayHost = ComposeView(ctx).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            ViewCompat.setNestedScrollingEnabled(this, true)
        }

        // The host is read once, when the view is created; if it is null here, the content stays
        // empty for this view's lifetime.
        val host = TranscriptionMgr.getTranscriptionHost()
        overlayHost.setContent {
            ThemedTranscriptContent(host, this@ZmLiveTranscriptMultiTaskFragment)
        }
        return overlayHost
    }

    override fun onDestroyView() {
        ZmLog.i("ZmLiveTranscriptMultiTaskFragment", "[onDestroyView]")
        super.onDestroyView()
    }

    override fun onGetTopbarView(context: Context): MultiTaskTopbarView {
        return TopBarView(context)
    }

    override fun onSofKeyboardOpen() {
        // 软键盘打开时的回调
    }

    override fun onSoftKeyboardClosed() {
        // 软键盘关闭时的回调
    }

    override fun onStart() {
        super.onStart()
        ZmLog.i("ZmLiveTranscriptMultiTaskFragment", "[onStart]")
        val transcriptionMgr = TranscriptionMgr
        transcriptionMgr.getTranscriptionHost()?.let {
            // Close the multitasking panel whenever the transcript host emits a close event
            closeEventJob = lifecycleScope.launch {
                // collect suspends until the job is cancelled, calling closeMultitasking for every
                // emitted event.
                it.getCloseEvent().collect {
                    closeMultitasking()
                }
            }
        }
        // Paired with setUiVisible(false) in onStop.
        transcriptionMgr.getApi()?.setUiVisible(true)

        if (mCallback != null) {
            mCallback?.onStart()
        }
        // The state is only passed to notifyContainerStateChanged, which just logs it.
        notifyContainerStateChanged(mCallback?.getContainerState()?: null)
    }

    override fun onStop() {
        // Cancelling here stops close events from dismissing the panel while the fragment is
        // stopped. Without it, every restart would add another collector, because lifecycleScope
        // only cancels on destroy.
        closeEventJob?.cancel()
        closeEventJob = null
        TranscriptionMgr.getApi()?.setUiVisible(false)
        super.onStop()
    }

    override fun setCallback(callback: MultiTaskCallback?) {
        ZmLog.i("ZmLiveTranscriptMultiTaskFragment", "[setCallback] callback=$callback")
        this.mCallback = callback
    }

    /**
     * Supplies only a title from resources; the listener and show/hide methods are empty, so
     * listeners are never kept or called.
     */
    class TopBarView: MultiTaskTopbarView {
        private val context: Context
        constructor(context: Context) {
            this.context = context
        }
        override fun getTopBarTitle(): String {
            return context.resources.getString(R.string.zm_transcript_title_1064822)
        }

        override fun addListener(listener: MultiTaskTopbarListener) {
        }

        override fun removeListener(listener: MultiTaskTopbarListener) {
        }

        override fun onShow() {
        }

        override fun onHide() {
        }
    }

}
