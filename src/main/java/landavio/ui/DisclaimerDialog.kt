/*
 * Shows a centered disclaimer dialog for an app that can't be cancelled, with a title, app name
 * and icon, a web-view description and two buttons. The left button reports the permission as
 * declined and the right button as granted. showDisclaimer builds a tag for each disclaimer id,
 * records it in the companion's shared activeTags list, replaces any visible dialog with that tag
 * and shows a new one. closeDisclaimerDialog dismisses every dialog still recorded and clears the
 * list. onViewCreated binds the DisclaimerUiCell from the arguments and dismisses the dialog when
 * the cell or the web-view container is missing; the web view is released in onDestroy.
 */
package landavio.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import us.zoom.uicommon.dialog.ZMAlertDialogs.AlertDialogBuilder
import us.zoom.component.sdk.meetingsdk.ZmMeetingSDKMgr
import us.zoom.hybrid.safeweb.core.ZmSafeWebView
import us.zoom.proguard.AppMetadataLoader
import us.zoom.proguard.DisclaimerBundles
import us.zoom.proguard.DisclaimerUiCell
import us.zoom.proguard.StringUtils
import us.zoom.proguard.WebViewFactory
import us.zoom.uicommon.fragment.ZMDialogFragment
import us.zoom.videomeetings.R

class DisclaimerDialog : ZMDialogFragment() {
    /**
     * Set in onViewCreated from WebViewFactory and released in onDestroy.
     */
    private var webView: ZmSafeWebView? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // Zero insets let the rounded background drawable reach the dialog edges.
        return AlertDialogBuilder(requireContext())
            .setBackgroundInsetStart(0)
            .setBackgroundInsetEnd(0)
            .setBackgroundInsetTop(0)
            .setBackgroundInsetBottom(0)
            .create().apply {
            window?.apply {
                // Dims the screen behind the dialog and sizes it to its content in the center.
                val params = attributes.apply {
                    flags = flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
                    gravity = Gravity.CENTER
                    width = WindowManager.LayoutParams.WRAP_CONTENT
                    height = WindowManager.LayoutParams.WRAP_CONTENT
                }
                setBackgroundDrawableResource(R.drawable.zm_corner_bg_gray_12_222325)
                attributes = params
            }
            setCancelable(false)
            // The dialog and the fragment are both made non-cancelable, and touches outside are
            // ignored, so only the two buttons close it.
            this@DisclaimerDialog.isCancelable = false
            setCanceledOnTouchOutside(false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.zm_landavio_disclaimer_layout, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        webView?.release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each of the three missing cases (no arguments, no ui cell, no container) ends in
        // dismissAllowingStateLoss.
        arguments?.let { args ->
            DisclaimerBundles.getUiCell(args, "rtms-disclaimer-ui-cell")?.let { uiCell ->
                view.findViewById<TextView>(R.id.zm_rtms_disclaimer_title).text = uiCell.title
                view.findViewById<Button>(R.id.btn_rtms_left)?.apply {
                    // An empty text keeps the label given by the layout.
                    if (uiCell.leftButtonText.isNotEmpty()) {
                        this.text = uiCell.leftButtonText
                    }
                    setOnClickListener { onLeftClick(uiCell, this@DisclaimerDialog, it) }
                }
                view.findViewById<Button>(R.id.btn_rtms_right)?.apply {
                    if (uiCell.rightButtonText.isNotEmpty()) {
                        this.text = uiCell.rightButtonText
                    }
                    setOnClickListener { onRightClick(uiCell, this@DisclaimerDialog, it) }
                }
                val appIconView = view.findViewById<ImageView>(R.id.zm_rtms_disclaimer_app_icon)
                // When loadAppHead returns metadata, the name and icon are applied at once; its
                // callback goes through bindDisclaimer, which applies the same two steps.
                AppMetadataLoader.loadAppHead(uiCell.appId) { appId, displayName, path ->
                    bindDisclaimer(view, this@DisclaimerDialog, appIconView, appId, displayName, path)
                }?.let { appMetadata ->
                    view.findViewById<TextView>(R.id.zm_rtms_disclaimer_app_name).text = appMetadata.getAppDisplayName()
                    showAppIcon(appIconView, appMetadata.getAppId(), appMetadata.getIconDownloadPath())
                }
                view.findViewById<FrameLayout>(R.id.rtms_webview_desc_container)?.let {
                    webView = WebViewFactory.createWebView(this@DisclaimerDialog, it, uiCell.description)
                } ?: run {
                    dismissAllowingStateLoss()
                }
            } ?: run {
                dismissAllowingStateLoss()
            }
        } ?: run {
            dismissAllowingStateLoss()
        }

        val dialog = dialog
        // When the fragment shows as a dialog, its view is placed into the AlertDialog with zero
        // padding as the dialog's content.
        if (dialog is AlertDialog) {
            if (showsDialog) {
                view.setPadding(0, 0, 0, 0)
                dialog.setView(view)
            }
        }
    }

    // Without a known icon path, the path is looked up by app id first.
    private fun showAppIcon(imageView: ImageView, appId: String, iconPath: String?) {
        // A null or empty path triggers a lookup, and the icon loads only if that lookup returns a
        // non-null path.
        if (StringUtils.isEmptyOrNull(iconPath)) {
            AppMetadataLoader.loadIconPath(appId) { _, iconDownloadPath ->
                iconDownloadPath?.let { dialog_loadIcon(imageView, it) }
            }
        } else {
            iconPath?.let { dialog_loadIcon(imageView, it) }
        }
    }

    private fun dialog_loadIcon(imageView: ImageView, iconPath: String) {
        // Skips loading when the fragment has no context. The default app logo shows until Glide
        // finishes loading the image.
        context?.let {
            Glide.with(it).load(iconPath)
                .placeholder(R.drawable.icon_aan_app_default_logo)
                .into(imageView)
        }
    }

    companion object {
        // Tags of every disclaimer dialog shown, so closeDisclaimerDialog can close them.
        private val activeTags = mutableListOf<String>()

        /**
         * Returns the fragment tag, or null when the context is not a FragmentActivity, in which
         * case nothing is shown or recorded.
         */
        fun showDisclaimer(context: Context, uiCell: DisclaimerUiCell): String? {
            if (context is FragmentActivity) {
                // For example, disclaimer id 7 gives "ZmLandaVioDisclaimerDialogFragment7".
                // Showing the same id twice adds that tag to activeTags twice, and each click
                // handler removes one occurrence.
                val fragmentTag = "ZmLandaVioDisclaimerDialogFragment" + uiCell.disclaimerId
                activeTags.add(fragmentTag)
                // A visible dialog already using this tag is dismissed before the new one is
                // shown, so at most one visible dialog holds a given tag.
                context.supportFragmentManager.findFragmentByTag(fragmentTag)?.let {
                    if (it is DisclaimerDialog && it.isAdded && it.isVisible) {
                        it.dismissAllowingStateLoss()
                    }
                }
                DisclaimerDialog().apply {
                    arguments = Bundle().apply {
                        DisclaimerBundles.putUiCell(this, "rtms-disclaimer-ui-cell", uiCell)
                    }
                }.showNow(context.supportFragmentManager, fragmentTag)
                return fragmentTag
            }
            return null
        }

        fun closeDisclaimerDialog(context: Context) {
            if (context is FragmentActivity) {
                // Tags with no added, visible DisclaimerDialog are skipped, and the whole list is
                // cleared afterwards. With a context that is not a FragmentActivity, both steps
                // are skipped and the list is kept.
                activeTags.forEach {
                    context.supportFragmentManager.findFragmentByTag(it)?.let { fragment ->
                        if (fragment is DisclaimerDialog && fragment.isAdded && fragment.isVisible) {
                            fragment.dismissAllowingStateLoss()
                        }
                    }
                }
                activeTags.clear()
            }
        }

        /**
         * Callback target for loadAppHead; it sets the display name and loads the icon from the
         * given path.
         */
        private fun bindDisclaimer(
            view: View,
            dialog: DisclaimerDialog,
            appIconView: ImageView,
            appId: String,
            displayName: String,
            path: String
        ) {
            view.findViewById<TextView>(R.id.zm_rtms_disclaimer_app_name).text = displayName
            dialog.showAppIcon(appIconView, appId, path)
        }

        /**
         * Reports false (declined) for this disclaimer id, then runs the declined handling with
         * the dialog's activity when it is still attached.
         */
        private fun onLeftClick(uiCell: DisclaimerUiCell, dialog: DisclaimerDialog, it: View) {
            ZmMeetingSDKMgr.getMeetingSdk().getMeetingModule().getNotificationCenter().notifyAppsDisclaimerPermission(
                ZmMeetingSDKMgr.getMeetingSdk().getMeetingModule().getConfInstType(), false, uiCell.disclaimerId
            )
            dialog.activity?.let {
                AppMetadataLoader.handleDisclaimerDeclined(it)
            }
            // dialog.tag is the tag given in show, so closeDisclaimerDialog no longer looks this dialog up.
            activeTags.remove(dialog.tag)
            dialog.dismiss()
        }

        /**
         * Reports true (granted) for this disclaimer id. Unlike the left button, it runs no
         * declined handling.
         */
        private fun onRightClick(uiCell: DisclaimerUiCell, dialog: DisclaimerDialog, it: View) {
            ZmMeetingSDKMgr.getMeetingSdk().getMeetingModule().getNotificationCenter().notifyAppsDisclaimerPermission(
                ZmMeetingSDKMgr.getMeetingSdk().getMeetingModule().getConfInstType(), true, uiCell.disclaimerId
            )
            activeTags.remove(dialog.tag)
            dialog.dismiss()
        }
    }
}
