/*
 * Shows one bottom sheet dialog whose Compose content is chosen by a sheet type and whose height
 * is held at 70% of the display height. The companion's show either creates the sheet with the
 * type's class name in its arguments or, when a sheet is already registered under the same tag,
 * changes the type of that sheet in place. The type lives in Compose state, so changing it
 * re-renders the existing content instead of opening a second dialog. Height is applied when the
 * dialog is created and again after configuration changes. Both the view model's hide flow and the
 * content's close callback end in dismissSafely.
 */
package us.zoom.aicplus.conf.newflow

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.launch
import us.zoom.aicplus.conf.viewmodel.AicPlusUniversalUiViewModel
import us.zoom.prism.bottomsheet.ZMPrismBottomSheetDialogFragment
import us.zoom.proguard.AiSettingsRouter
import us.zoom.proguard.BottomSheetDialog
import us.zoom.proguard.DialogStyleConfig
import us.zoom.proguard.ThemeColors
import us.zoom.proguard.ViewModelFactoryHolder
import us.zoom.proguard.ViewUtils
import us.zoom.proguard.ZmLog
import us.zoom.proguard.ZmThemeLocal
import us.zoom.videomeetings.R

class AICompanionBottomSheet : ZMPrismBottomSheetDialogFragment() {
    
    /**
     * Compose state read inside setContent, so each write here recomposes the sheet's content.
     */
    private val sheetType = mutableStateOf<SheetType>(SheetType.Default)
    
    companion object {
        private const val TAG = "AICompanionBottomSheet"
        private const val SHEET_HEIGHT_RATIO = 0.7f  // 70% of screen height
        private const val ARG_SHEET_TYPE = "arg_sheet_type"
        
        @JvmStatic
        fun show(sheetType: SheetType) {
            val activity = AiSettingsRouter.getTopActivity()
            val fragmentManager = activity?.supportFragmentManager
            // Returns without showing when there is no top activity or the manager has saved state
            // or is destroyed, because committing the show transaction then would throw.
            if (fragmentManager == null || fragmentManager.isStateSaved || fragmentManager.isDestroyed) return
            
            // isShowing and dismissIfShowing look fragments up under this same tag.
            val tag = AICompanionBottomSheet::class.java.simpleName
            val existingFragment = fragmentManager.findFragmentByTag(tag)
            
            if (existingFragment is AICompanionBottomSheet) {
                ZmLog.i(TAG, "Bottom sheet already showing, switch type")
                existingFragment.switchType(sheetType)
            } else {
                val sheet = AICompanionBottomSheet()
                val bundle = Bundle()
                // Only the type's class name is stored, and onCreateView rebuilds the type from
                // that name alone.
                bundle.putString(ARG_SHEET_TYPE, sheetType.javaClass.name)
                sheet.arguments = bundle
                sheet.show(fragmentManager, tag)
            }
        }
        
        fun isShowing(activity: FragmentActivity?): Boolean {
            activity?.let {
                val tag = AICompanionBottomSheet::class.java.simpleName
                // Any fragment found under the tag counts, without checking its type or whether
                // its dialog is visible.
                return it.supportFragmentManager.findFragmentByTag(tag) != null
            }
            return false
        }
        
        @JvmStatic
        fun dismissIfShowing(activity: FragmentActivity?) {
            activity?.let {
                val tag = AICompanionBottomSheet::class.java.simpleName
                val fragment = it.supportFragmentManager.findFragmentByTag(tag)
                if (fragment is AICompanionBottomSheet) {
                    fragment.dismissSafely()
                }
            }
        }
    }
    
    private fun dismissSafely() {
        // A normal dismiss commits a transaction, which throws once state is saved; the
        // loss-allowing variant is used in that case and when the fragment is not added.
        if (isAdded && !isStateSaved) {
            dismiss()
        } else {
            dismissAllowingStateLoss()
        }
    }
    
    /**
     * A display height of 2000 px gives 2000 × 0.7 = 1400 px.
     */
    private fun calculateHeight(context: Context): Int = (ViewUtils.getDisplayHeight(context) * SHEET_HEIGHT_RATIO).toInt()
    
    private fun switchType(sheetType: SheetType) {
        // The write is moved onto the UI thread; if the fragment has no activity, the new type is
        // dropped.
        activity?.runOnUiThread {
            this.sheetType.value = sheetType
        }
    }
    
    override fun onCreateDialog(savedInstanceState: Bundle?): BottomSheetDialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val height = calculateHeight(requireContext())
        
        // With peek height 0, skipCollapsed and STATE_EXPANDED, the sheet opens fully expanded and
        // dragging down hides it instead of stopping at a collapsed state.
        dialog.setPeekHeight(0)
        dialog.setSheetHeight(height)
        dialog.setDraggable(true)
        
        dialog.behavior.apply {
            skipCollapsed = true
            state = BottomSheetBehavior.STATE_EXPANDED
            maxHeight = height
        }
        
        dialog.setDragHandleVisible(true)
        dialog.setSheetBackgroundColor(ThemeColors.current().background.toArgb())
        return dialog
    }
    
    /**
     * Display height changes on rotation, so the height and maxHeight are recomputed from the new
     * display.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val context = context ?: return
        val dialog = dialog as? BottomSheetDialog ?: return
        
        val height = calculateHeight(context)
        dialog.setSheetHeight(height)
        dialog.behavior.maxHeight = height
        
        // Posting defers the second adjustment until after the current layout pass.
        dialog.findViewById<View>(R.id.drawer)?.let { view ->
            view.post {
                adjustHeight(view)
            }
        }
    }
    
    private fun adjustHeight(view: View) {
        val context = context ?: return
        val height = calculateHeight(context)
        
        (dialog as? BottomSheetDialog)?.let { bsDialog ->
            bsDialog.setSheetHeight(height)
            bsDialog.behavior.maxHeight = height
        }
        
        // Apply the height once more after the next layout pass settles.
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself first so it runs for exactly one layout pass.
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val context = this@AICompanionBottomSheet.context ?: return
                val newHeight = calculateHeight(context)
                (dialog as? BottomSheetDialog)?.let { bsDialog ->
                    bsDialog.setSheetHeight(newHeight)
                    bsDialog.behavior.maxHeight = newHeight
                }
            }
        })
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        val viewModel = ViewModelFactoryHolder.getInstance().getViewModel(
            this, 
            AicPlusUniversalUiViewModel::class.java
        ) as AicPlusUniversalUiViewModel
        
        // Collection follows this sheet's lifecycle and pauses while it is below STARTED;
        // every emission closes the sheet.
        activity?.let { hostActivity ->
            lifecycleScope.launch {
                lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    viewModel.getHideDialogsSharedFlow().collect {
                        dismissSafely()
                    }
                }
            }
        }
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This runs on every view creation and reads only the arguments, so a type set by
        // switchType is replaced by the original argument if the view is recreated. Default is
        // used when the argument is missing or parsing yields null.
        sheetType.value = arguments?.getString(ARG_SHEET_TYPE)?.let { parseSheetType(it) }
            ?: SheetType.Default
        
        // Returns no view when the fragment has no context.
        return context?.let {
            ComposeView(it).apply {
                setContent {
                    ZmThemeLocal(DialogStyleConfig.BottomSheet) {
                        // Reading sheetType.value here subscribes this composition to the state,
                        // which is how switchType takes effect.
                        SheetContent(sheetType = sheetType.value) {
                            dismissSafely()
                        }
                    }
                }
            }
        }
    }
}
