/*
 * Shows the live transcript in a full-screen dialog that holds Compose content from
 * ContentForController in non-compact mode. The companion functions use the same fixed-tag lookup,
 * so only one dialog is added through show. onCreateView builds the Compose content from the host
 * it reads at that moment. Each onStart stretches the window to full screen, starts collecting the
 * host's dismiss events and marks the transcript as showing. onStop only cancels the collection;
 * the showing flag is cleared in onDestroy, so it stays true while the dialog is stopped but not
 * yet destroyed.
 */
package us.zoom.component.features.transcription.ui.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import us.zoom.component.features.transcription.TranscriptionMgr
import us.zoom.component.features.transcription.ui.page.ContentForController
import us.zoom.proguard.CoroutineHost
import us.zoom.proguard.DialogStyleConfig
import us.zoom.proguard.ZmThemeLocal
import us.zoom.uicommon.fragment.ZMDialogFragment
import us.zoom.videomeetings.R

/**
 * A full-screen dialog that shows the live transcript.
 */
class ZmLiveTranscriptFullScreenFragment : ZMDialogFragment() {

    /**
     * Holds the dismiss-event collection; it is set in onStart and cancelled and nulled in onStop.
     */
    private var collectJob: Job? = null

    companion object {
        private const val TAG = "ZmLiveTranscriptFullScreenFragment"
        private const val FRAGMENT_TAG = "ZmLiveTranscriptFullScreen"

        fun show(fragmentManager: FragmentManager) {
            // Returns early while a fragment with this tag exists; showNow commits synchronously,
            // so a second call right after sees it.
            if (fragmentManager.findFragmentByTag(FRAGMENT_TAG) != null) return
            ZmLiveTranscriptFullScreenFragment().showNow(fragmentManager, FRAGMENT_TAG)
        }

        fun dismiss(fragmentManager: FragmentManager) {
            (fragmentManager.findFragmentByTag(FRAGMENT_TAG) as? ZmLiveTranscriptFullScreenFragment)
                ?.dismiss()
        }

        fun isShowing(fragmentManager: FragmentManager): Boolean {
            return fragmentManager.findFragmentByTag(FRAGMENT_TAG) != null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect if it is called before the dialog is created, which is why it
        // runs in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ZMDialog_NoTitle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Read once when the view is built; a null host here leaves the dialog empty for the life
        // of this view.
        val host = TranscriptionMgr.getTranscriptionHost()
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view tree's lifecycle is destroyed, not when the
            // view is detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                renderContent(host)
            }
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
        // With no host, nothing is drawn; only the transparent window remains.
        if (host != null) {
            ContentForController(
                host = host,
                isCompact = false,
                onClose = { this.dismiss() },
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // Full screen
        dialog?.window?.apply {
            // Set in onStart because the dialog window exists by then; it runs again on every
            // start, so the size and flags are reapplied after returning from the background.
            setLayout(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
            )
            setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
            )
            // A transparent window background lets the Compose content draw the whole visible
            // surface.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        val host = TranscriptionMgr.getTranscriptionHost()
        // If the host is null, no collection starts, and the dialog can close only through dismiss
        // calls.
        if (host != null) {
            // Close the dialog whenever the host emits a dismiss event.
            collectJob = lifecycleScope.launch {
                host.dismissEvents().collect {
                    dismiss()
                }
            }
        }
        // Set on every start but cleared only in onDestroy, unlike the bottom sheet, which clears
        // it in onStop.
        TranscriptionMgr.getApi()?.setTranscriptShowing(true)
    }

    override fun onStop() {
        collectJob?.cancel()
        // The showing flag is left untouched here, so the API still reports the dialog as showing
        // while it is stopped.
        collectJob = null
        super.onStop()
    }

    override fun onDestroy() {
        // The dialog is gone once the fragment is destroyed, so the API no longer reports it.
        TranscriptionMgr.getApi()?.setTranscriptShowing(false)
        super.onDestroy()
    }
}
