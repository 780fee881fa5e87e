/*
 * Provides a base pre-meeting bottom sheet that builds its modal dialog with fixed sheet settings
 * and closes itself when a foldable screen is bent from flat to half-opened. Once the view exists,
 * it reads the device's folding info; on a foldable device it launches a coroutine tied to the
 * view lifecycle that collects the first FoldingFeature from WindowInfoTracker, drops repeats and
 * passes each non-null value through FoldingFeatureCollector to checkFoldingStateChange. A flag
 * stops a second listener from being launched and is cleared on stop, on view destruction or when
 * collection fails. requestClosePage removes the sheet in a fragment transaction, but only if it
 * is found under its tag.
 */
package us.zoom.premeeting.ui

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowInfoTracker
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import us.zoom.libtools.utils.ZmDeviceUtils
import us.zoom.prism.bottomsheet.ZMPrismBottomSheetDialogFragment
import us.zoom.proguard.BottomSheetDialog
import us.zoom.proguard.CaptionHost
import us.zoom.proguard.ZmLog
import us.zoom.proguard.startSafeTransaction
import us.zoom.videomeetings.R

@StabilityInferred(parameters = 0)
public abstract class ZmPreMeetingBottomSheet : ZMPrismBottomSheetDialogFragment(), CaptionHost {

    /**
     * Set only once a listener coroutine is launched, so repeated calls to
     * startListeningToFoldableEvents return early until this is cleared again.
     */
    private var isListeningToFoldableEvents = false
    /**
     * Starts null, so the first vertical fold reported is only recorded and never dismisses the
     * sheet.
     */
    private var previousFoldingState: FoldingFeature.State? = null

    public abstract fun getLogTag(): String

    public override fun getAttachedActivity(): FragmentActivity? {
        return activity
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        startListeningToFoldableEvents()
    }

    public override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the flag lets the next onViewCreated launch a fresh listener for the new view
        // lifecycle.
        isListeningToFoldableEvents = false
    }

    public override fun onStop() {
        super.onStop()
        isListeningToFoldableEvents = false
    }

    protected open fun createBottomSheetDialog(): BottomSheetDialog {
        ZmLog.info(getLogTag(), ",onCreateDialog")

        val result = BottomSheetDialog(
            requireContext(),
            R.style.ZMPrismBottomSheetDialog_Modal_NOFLOATING)
        result.behavior.skipCollapsed = true
        result.behavior.state = 3
        result.setSheetHeight(-2)
        result.setSheetMarginTop(0)
        result.setDraggable(true)
        result.setSheetBackgroundColor(
            resources.getColor(
                R.color.background_bg_neutral,
                null))
        result.setDimBackground(true)
        val safeWindow = result.window
        if (safeWindow != null) {
            safeWindow.setWindowAnimations(R.style.DialogAnimation)
        }

        return result
    }

    private fun startListeningToFoldableEvents() {
        if (isListeningToFoldableEvents) {
            return
        }

        ZmLog.info(getLogTag(), " startListeningToFoldableEvents")

        // Returns before setting the flag when detached or not foldable, so each later view
        // creation checks again.
        val it = activity ?: return
        val foldingInfo = ZmDeviceUtils.readFoldingFeature(it)
        ZmLog.info(getLogTag(), " foldingInfo=$foldingInfo")
        if (!foldingInfo.isFoldable) {
            return
        }

        val tmpView = view
        if (tmpView == null) {
            ZmLog.info(getLogTag(), " view is null, cannot start listening")
            return
        }
        // The coroutine runs in the view lifecycle's scope, so it is cancelled when the view is
        // destroyed.
        val lifecycleOwner = viewLifecycleOwner
        isListeningToFoldableEvents = true

        lifecycleOwner.lifecycleScope.launch {
            // Collection restarts each time the view reaches STARTED and is cancelled when it
            // drops below.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                try {
                    val windowLayoutInfo = WindowInfoTracker.getOrCreate(it)
                        .windowLayoutInfo(it)
                    // Only the first folding feature is used, and it is null when there is none;
                    // distinctUntilChanged passes on only values that differ from the previous
                    // one.
                    val foldingFeature = windowLayoutInfo.map { windowLayoutInfo ->
                        windowLayoutInfo.displayFeatures
                            .filterIsInstance<FoldingFeature>()
                            .firstOrNull()
                    }
                        .distinctUntilChanged()

                    foldingFeature.collect(FoldingFeatureCollector(this@ZmPreMeetingBottomSheet))
                } catch (e: Exception) {
                    ZmLog.error(getLogTag(), "Error in foldable events listener", e)
                    // After a failure, the flag is cleared so a later onViewCreated can try again.
                    isListeningToFoldableEvents = false
                }
            }
        }
    }

    private fun checkFoldingStateChange(foldingFeature: FoldingFeature) {
        // Horizontal folds and detached fragments return before previousFoldingState is updated,
        // so they don't count as a previous state.
        if (foldingFeature.orientation == FoldingFeature.Orientation.HORIZONTAL || !isAdded) {
            return
        }
        val currentState = foldingFeature.state
        val previousState = previousFoldingState
        ZmLog.info(getLogTag(),
            "checkFoldingStateChange: " +
                "previousState=$previousState, currentState=$currentState, " +
                "isVisible=$isVisible")

        // Example: FLAT is recorded, then HALF_OPENED arrives and the sheet is dismissed while
        // FLAT stays stored. Going from HALF_OPENED to FLAT, or from null to anything, only
        // records the new state.
        when {
            // Folding the screen from flat to half-opened closes the sheet
            previousFoldingState == FoldingFeature.State.FLAT &&
                    currentState == FoldingFeature.State.HALF_OPENED -> {
                ZmLog.info(getLogTag(), "Screen folded from FLAT to HALF_OPENED, dismissing fragment")
                if (isAdded) {
                    dismissAllowingStateLoss()
                }
            }

            else -> {
                previousFoldingState = currentState
            }
        }
    }

    public override fun requestClosePage(data: Any?) {
        val it = activity ?: return

        it.supportFragmentManager.apply {
            // Removes the sheet only when the activity's fragment manager finds a fragment under
            // this sheet's tag; otherwise nothing happens.
            if (findFragmentByTag(tag) != null) {
                startSafeTransaction {
                    setReorderingAllowed(true)
                    remove(this@ZmPreMeetingBottomSheet)
                }
            }
        }
    }

    /**
     * A FlowCollector implementation for collecting FoldingFeature objects.
     *
     * @param pageRef The bottom sheet that handles folding state changes.
     */
    private class FoldingFeatureCollector(private val pageRef: ZmPreMeetingBottomSheet) :
        FlowCollector<FoldingFeature?> {
        /**
         * Called when a new FoldingFeature object is emitted from the Flow.
         *
         * @param value The emitted FoldingFeature object.
         */
        override suspend fun emit(value: FoldingFeature?) {
            // Collect and process the emitted FoldingFeature object.
            collectFeature(value)
        }

        /**
         * Collects and processes the emitted FoldingFeature object.
         * If the FoldingFeature object is not null, it checks the folding state change.
         *
         * @param value The emitted FoldingFeature object.
         */
        suspend fun collectFeature(value: FoldingFeature?) {
            // If the emitted FoldingFeature object is not null, check the folding state change.
            value?.let {
                // Null values, meaning no folding feature, are skipped, so the last recorded state
                // is kept.
                pageRef.checkFoldingStateChange(it)
            }
        }
    }
}
