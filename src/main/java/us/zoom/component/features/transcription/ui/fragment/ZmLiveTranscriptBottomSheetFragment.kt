/*
 * Shows the live transcript in a modal bottom sheet that opens fully expanded and holds Compose
 * content from ContentForController in compact mode. The companion functions find the sheet by one
 * fixed tag, so show adds nothing while a fragment with that tag exists. onCreateDialog builds the
 * sheet and reads the transcription host once for the content. While started, the fragment
 * collects the host's dismiss events and reports the transcript as showing. onStop cancels that
 * collection and clears the showing flag.
 */
package us.zoom.component.features.transcription.ui.fragment

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import us.zoom.component.features.transcription.TranscriptionMgr
import us.zoom.component.features.transcription.ui.page.ContentForController
import us.zoom.prism.bottomsheet.ZMPrismBottomSheetDialogFragment
import us.zoom.proguard.BottomSheetDialog
import us.zoom.proguard.CoroutineHost
import us.zoom.proguard.DialogStyleConfig
import us.zoom.proguard.ZmThemeLocal
import us.zoom.videomeetings.R

/**
 * A bottom sheet that shows the live transcript.
 */
class ZmLiveTranscriptBottomSheetFragment : ZMPrismBottomSheetDialogFragment() {

    /**
     * Holds the coroutine started in onStart so that onStop can cancel it; it is null whenever the
     * fragment is stopped.
     */
    private var collectJob: Job? = null

    companion object {
        private const val TAG = "ZmLiveTranscriptBottomSheetFragment"
        private const val FRAGMENT_TAG = "ZmLiveTranscriptBottomSheet"

        fun show(fragmentManager: FragmentManager) {
            // Returns early if any fragment already has this tag, so repeated calls do not stack
            // sheets; showNow commits at once, so the tag can be found right after it returns.
            if (fragmentManager.findFragmentByTag(FRAGMENT_TAG) != null) return
            ZmLiveTranscriptBottomSheetFragment().showNow(fragmentManager, FRAGMENT_TAG)
        }

        /**
         * Does nothing when no fragment has the tag or when that fragment is of another class.
         */
        fun dismiss(fragmentManager: FragmentManager) {
            (fragmentManager.findFragmentByTag(FRAGMENT_TAG) as? ZmLiveTranscriptBottomSheetFragment)
                ?.dismiss()
        }

        /**
         * True as long as a fragment with the tag is in the manager, whether or not its dialog is
         * visible.
         */
        fun isShowing(fragmentManager: FragmentManager): Boolean {
            return fragmentManager.findFragmentByTag(FRAGMENT_TAG) != null
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): BottomSheetDialog {
        return BottomSheetDialog(
            requireContext(),
            R.style.ZMPrismBottomSheetDialog_Modal_NOFLOATING,
        ).apply {
            // With collapsing skipped and the state set to expanded, the sheet opens at full
            // height, and dragging it down hides it instead of stopping at a collapsed height.
            behavior.skipCollapsed = true
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            setSheetHeight(-2)
            setSheetOffset(0)
            setDraggable(true)
            setShowDragHandle(false)
            // The host is read only here; if it is null now, the sheet stays empty even if a host
            // exists later.
            val host = TranscriptionMgr.getTranscriptionHost()
            val composeView = ComposeView(requireContext()).apply {
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    renderContent(host)
                }
            }
            this.setContentView(composeView)
        }
    }

    @Composable
    private fun renderContent(host: CoroutineHost?) {
        ZmThemeLocal(DialogStyleConfig.Dialog) {
            renderTranscriptContent(host)
        }
    }

    @Composable
    private fun renderTranscriptContent(host: CoroutineHost?) {
        // A null host renders nothing, which leaves a blank sheet.
        if (host != null) {
            ContentForController(
                host = host,
                isCompact = true,
                onClose = { this.dismiss() },
            )
        }
    }

    override fun onStart() {
        super.onStart()
        val host = TranscriptionMgr.getTranscriptionHost()
        if (host != null) {
            // Close the sheet whenever the host emits a dismiss event.
            collectJob = lifecycleScope.launch {
                host.dismissEvents().collect {
                    dismiss()
                }
            }
        }
        TranscriptionMgr.getApi()?.setTranscriptShowing(true)
    }

    override fun onStop() {
        collectJob?.cancel()
        collectJob = null
        // Cleared on stop, so a sheet that is backgrounded is reported as not showing.
        TranscriptionMgr.getApi()?.setTranscriptShowing(false)
        super.onStop()
    }
}
