/*
 * Hosts the share action sheet as a bottom-sheet dialog fragment whose body is a Compose panel
 * built from a lazily made panel model. Companion helpers show the sheet only when sharing is
 * enabled and no fragment is already under its tag, and find it by its class simple name to
 * dismiss it. The panel model gets a permission delegate that routes storage checks, requests and
 * the unable-access dialog through this fragment, and the fragment's permission callback hands
 * results back to the model before closing the sheet. The dialog opens half-collapsed on most
 * screens, keeps the activity's fullscreen flag and closes when the orientation changes.
 */
package us.zoom.component.businessline.meeting.feature.share.sheet.view

import android.Manifest
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.LazyThreadSafetyMode
import us.zoom.prism.bottomsheet.ZMPrismBottomSheetDialogFragment
import us.zoom.proguard.AccessibilityUtils
import us.zoom.proguard.BottomSheetDialog
import us.zoom.proguard.DialogStyleConfig
import us.zoom.proguard.ShareActionPanelModel
import us.zoom.proguard.ShareActionPermissionDelegate
import us.zoom.proguard.ShareCapabilityDi
import us.zoom.proguard.ThemeColors
import us.zoom.proguard.ViewUtils
import us.zoom.proguard.ZmLog
import us.zoom.proguard.ZmThemeLocal
import us.zoom.uicommon.activity.PermissionRequestHelper
import us.zoom.uicommon.dialog.PermissionUnableAccessDialog
import us.zoom.uicommon.utils.ZmPermissionUIUtils

internal class ShareActionSheetBottomSheet : ZMPrismBottomSheetDialogFragment() {

    companion object {
        private const val TAG = "ShareActionSheetBottomSheet"

        /**
         * Composable entry set in onCreateView; it wraps the panel in the bottom-sheet dialog
         * theme.
         */
        @Composable
        private fun renderRootContent(sheet: ShareActionSheetBottomSheet) {
            ZmThemeLocal(DialogStyleConfig.BottomSheet) {
                renderPanelContent(sheet)
            }
        }

        @Composable
        private fun renderPanelContent(sheet: ShareActionSheetBottomSheet) {
            // The panel's dismiss request closes this fragment.
            ShareActionSheetPanel(sheet.panelModel) {
                onDismissRequest(sheet)
            }
        }

        private fun onDismissRequest(sheet: ShareActionSheetBottomSheet) {
            sheet.dismiss()
        }

        /**
         * Every delegate call acts on the given sheet fragment, so permission requests are made
         * from it and their results arrive in its onRequestPermissionsResult.
         */
        private fun createPanelModel(sheet: ShareActionSheetBottomSheet): ShareActionPanelModel {
            return ShareActionPanelModel(
                permissionDelegate = object : ShareActionPermissionDelegate {
                    override fun hasReadStoragePermission(): Boolean {
                        return ZmPermissionUIUtils.hasReadStoragePermission(sheet)
                    }

                    override fun requestReadStoragePermission(requestCode: Int) {
                        PermissionRequestHelper.requestPermissions(
                            sheet,
                            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                            requestCode
                        )
                    }

                    // The answer comes from canRequestPermission for READ_EXTERNAL_STORAGE, not
                    // from a separate rationale check.
                    override fun shouldShowPermissionRationale(): Boolean {
                        return ZmPermissionUIUtils.canRequestPermission(
                            sheet,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    }

                    override fun showPermissionUnableDialog() {
                        ZmLog.i(TAG, "[showPermissionUnableAccessDialog]")
                        // Shown on the host activity's fragment manager; if the sheet has no
                        // activity, null is passed on.
                        PermissionUnableAccessDialog.show(
                            /*fragmentManager*/sheet.activity?.supportFragmentManager,
                            /*permission*/Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    }
                }
            )
        }

        /**
         * Does nothing when the activity is null, or when the fragment under this tag is missing
         * or of another type.
         */
        fun dismissSheet(activity: FragmentActivity?) {
            activity?.let {
                val currentSheet =
                    it.supportFragmentManager.findFragmentByTag(
                        ShareActionSheetBottomSheet::class.java.simpleName
                    ) as? ShareActionSheetBottomSheet
                currentSheet?.let {
                    ZmLog.i(TAG, "[ShareActionSheetBottomSheet] dismiss")
                    it.dismiss()
                }
            }
        }

        fun showSheet(activity: FragmentActivity?) {
            // Returns without showing when the activity is null or the share capability reports
            // disabled.
            activity?.takeIf { ShareCapabilityDi.di.shareCapability().isEnabled() }?.let {
                val currentSheet =
                    it.supportFragmentManager.findFragmentByTag(
                        ShareActionSheetBottomSheet::class.java.simpleName
                    )
                // An existing fragment under the tag is left as it is, so repeated calls never
                // stack sheets; showNow commits at once, so an immediate second call already finds
                // the first.
                if (currentSheet == null) {
                    ZmLog.i(TAG, "[ShareActionSheetBottomSheet] show")
                    val newSheet = ShareActionSheetBottomSheet()
                    newSheet.showNow(
                        it.supportFragmentManager,
                        ShareActionSheetBottomSheet::class.java.simpleName
                    )
                }
            }
        }
    }

    /**
     * Built on first use, by the Compose content or by a permission result; NONE mode expects
     * main-thread access.
     */
    private val panelModel by lazy(mode = LazyThreadSafetyMode.NONE) { createPanelModel(this) }
    /**
     * Zero equals Configuration.ORIENTATION_UNDEFINED and means not yet recorded; onCreate fills
     * it in.
     */
    private var initialOrientation = 0

    override fun onCreateDialog(savedInstanceState: Bundle?): BottomSheetDialog {
        val dialog = (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
            setTopOffset(0)
            setMaxHeight(-1)

            // Large-screen landscape and screen-reader sessions skip the collapsed peek setup and
            // keep the dialog's own behavior.
            if (!(ViewUtils.isLargeScreen(context) && ViewUtils.isLandscape(context))
                && !AccessibilityUtils.isScreenReaderEnabled(context)
            ) {
                this.setSkipCollapsed(false)
                val maxPeekHeightPercent = 0.5
                // Peek at half the display height; for a 2400-pixel display, the sheet first opens
                // collapsed at 1200 pixels.
                val maxPeekHeight =
                    (ViewUtils.getDisplayHeight(context) * maxPeekHeightPercent).toInt()
                this.behavior.peekHeight = maxPeekHeight
                this.behavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
            this.setBackgroundColor(ThemeColors.current().background.toArgb())
            // Bitwise test of the activity window's flags, true only when FLAG_FULLSCREEN is set
            // there.
            val isFullscreen = (requireActivity().window.attributes.flags and
                    WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0

            if (isFullscreen) {
                // Set FLAG_FULLSCREEN again on the dialog when the activity is fullscreen
                window?.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
            }
        }
        return dialog
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val currentOrientation = newConfig.orientation
        // The check compares against the orientation recorded in onCreate, not the previous one,
        // and is skipped while that value is still 0.
        if (currentOrientation != initialOrientation && initialOrientation != 0) {
            // Orientation changed, dismiss the BottomSheetDialogFragment
            ZmLog.i(TAG, "[onConfigurationChanged] dismiss when orientation changed")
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
        // With no context, no view is returned.
        return context?.let {
            ComposeView(it).apply {
                setContent { renderRootContent(this@ShareActionSheetBottomSheet) }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        ZmLog.i(TAG, "[onRequestPermissionsResult] requestCode:$requestCode")
        // The result is passed on before dismiss, while the sheet is still attached, and the sheet
        // then closes whether or not the permission was granted.
        panelModel.handleRequestPermissionsResult(requestCode, permissions, grantResults)
        dismiss()
    }
}
