/*
 * Shows the AI interpreter tip panel as a Compose bottom sheet whose height follows what the panel
 * reports. The panel calls back with its measured content height and its current page. On the
 * Status page the sheet stays collapsed and non-draggable at a peek height of content plus drawer
 * padding plus drag handle. The Settings and LanguageSelect pages expand it and make it draggable.
 * Only one sheet is shown per fragment manager, and it dismisses itself when the orientation
 * changes.
 */
package us.zoom.component.businessline.meeting.feature.ai_interpreter.view

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.material3.Surface
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import us.zoom.prism.bottomsheet.ZMPrismBottomSheetDialogFragment
import us.zoom.proguard.DialogStyleConfig
import us.zoom.proguard.PrismBottomSheetDialog
import us.zoom.proguard.ZmLog
import us.zoom.proguard.ZmThemeColors
import us.zoom.proguard.ZmThemeLocal
import us.zoom.videomeetings.R

class AiInterpreterTipBottomSheet : ZMPrismBottomSheetDialogFragment() {
    companion object {
        private const val TAG = "AiInterpreterTipBottomSheet"
        fun show(supportFragmentManager: FragmentManager) {
            val tag = AiInterpreterTipBottomSheet::class.java.simpleName
            // The tag check blocks a second sheet, and showNow commits at once so an immediate
            // repeat call finds the first one.
            if (supportFragmentManager.findFragmentByTag(tag) != null) return
            ZmLog.e(TAG, "[show]")
            AiInterpreterTipBottomSheet().showNow(supportFragmentManager, tag)
        }

        /**
         * Returns true only when a sheet of this class was found under the tag and dismissed.
         */
        fun dismissIfShowing(supportFragmentManager: FragmentManager): Boolean {
            val dialog = supportFragmentManager.findFragmentByTag(AiInterpreterTipBottomSheet::class.java.simpleName)
            if (dialog is AiInterpreterTipBottomSheet) {
                ZmLog.e(TAG, "[dismiss]")
                dialog.dismiss()
                return true
            }
            return false
        }
    }

    /**
     * Zero matches Configuration.ORIENTATION_UNDEFINED and means that onCreate has not recorded an
     * orientation yet.
     */
    private var initialOrientation: Int = 0
    private var currentPage = AiInterpreterBottomSheetPage.Status
    /**
     * Zero until the panel reports a height, and computePeekHeight treats any value of zero or
     * less as not measured.
     */
    private var sheetHeight: Int = 0

    override fun onCreateDialog(savedInstanceState: Bundle?): PrismBottomSheetDialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setPeekMode(0)
        dialog.setWindowAnimations(-1)
        // No height has been reported at creation, so this takes the hidden one-pixel branch of
        // applyPeekHeight.
        applyPeekHeight(dialog)
        dialog.setNavigationBarColor(ZmThemeColors.current.background.toArgb())
        // Copies the activity's fullscreen flag onto the dialog window so the two windows match.
        if ((requireActivity().window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
            val window = dialog.window
            window?.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        return dialog
    }

    private fun updateStatusContentHeight(height: Int) {
        // Skipping unchanged heights avoids resetting the behavior on every recomposition.
        if (sheetHeight == height) return
        sheetHeight = height
        // The height is still stored while another page is open, so returning to Status can use
        // it.
        if (currentPage != AiInterpreterBottomSheetPage.Status) return
        val dialog = dialog as? PrismBottomSheetDialog ?: return
        applyPeekHeight(dialog, forceCollapse = false)
    }

    /**
     * Records the page before the dialog check, so the Status height rule still applies when the
     * dialog is not available.
     */
    private fun updateBottomSheetHeightForPage(page: AiInterpreterBottomSheetPage) {
        currentPage = page
        val dialog = dialog as? PrismBottomSheetDialog ?: return

        when (page) {
            AiInterpreterBottomSheetPage.Status -> {
                applyPeekHeight(dialog, forceCollapse = true)
            }

            AiInterpreterBottomSheetPage.Settings -> {
                expandDialog(dialog)
            }

            AiInterpreterBottomSheetPage.LanguageSelect -> {
                expandDialog(dialog)
            }
        }
    }

    /**
     * Returns null until a positive height arrives. For example, a content height of 300 with
     * drawer padding 16 and a drag handle height of 40 gives a peek height of 356.
     */
    private fun computePeekHeight(bottomSheetDialog: PrismBottomSheetDialog): Int? {
        if (sheetHeight <= 0) return null
        // A view that is missing counts as zero, so the peek height falls back to the content
        // height alone.
        val shadowPaddingTop = bottomSheetDialog.findViewById<View>(R.id.drawer)?.paddingTop ?: 0
        val dragHandleHeight = bottomSheetDialog
            .findViewById<View>(R.id.dragHandleView)
            ?.height ?: 0
        return sheetHeight + shadowPaddingTop + dragHandleHeight
    }

    private fun expandDialog(bottomSheetDialog: PrismBottomSheetDialog) {
        bottomSheetDialog.setWindowAnimations(-1)
        bottomSheetDialog.setDraggable(true)
        bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        setDrawerVisible(bottomSheetDialog, visible = true)
    }

    private fun setDrawerVisible(bottomSheetDialog: PrismBottomSheetDialog, visible: Boolean) {
        bottomSheetDialog.findViewById<View>(R.id.drawer)?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    private fun applyPeekHeight(bottomSheetDialog: PrismBottomSheetDialog, forceCollapse: Boolean = false) {
        val peekHeight = computePeekHeight(bottomSheetDialog)
        bottomSheetDialog.setWindowAnimations(-1)
        // Without a height, the sheet stays collapsed at one pixel with the drawer invisible, so
        // no unsized panel appears.
        if (peekHeight == null) {
            bottomSheetDialog.setDraggable(false)
            bottomSheetDialog.behavior.peekHeight = 1
            bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_COLLAPSED
            setDrawerVisible(bottomSheetDialog, visible = false)
            return
        }
        bottomSheetDialog.setDraggable(false)
        bottomSheetDialog.behavior.peekHeight = peekHeight
        // A height change keeps an expanded sheet expanded, while switching to Status passes
        // forceCollapse to shrink it back.
        if (forceCollapse || bottomSheetDialog.behavior.state != BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
        setDrawerVisible(bottomSheetDialog, visible = true)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Dismisses only when an orientation was recorded and the new one differs from it.
        if (newConfig.orientation != initialOrientation && initialOrientation != 0) {
            ZmLog.debug(TAG, "[onConfigurationChanged] dismiss when orientation changed")
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initialOrientation = resources.configuration.orientation
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returns no view when the fragment is detached from a context.
        val context = this.context ?: return null
        return ComposeView(context).apply {
            setContent {
                ZmThemeLocal(DialogStyleConfig.Default) {
                    Surface {
                        // These callbacks drive all sizing: page changes choose collapse or
                        // expand, and height reports update the Status peek height.
                        AiInterpreterBottomTipPanel(
                            onClose = ::dismiss,
                            onCurrentPageChanged = ::updateBottomSheetHeightForPage,
                            onHeightChanged = ::updateStatusContentHeight
                        )
                    }
                }
            }
        }
    }
}
