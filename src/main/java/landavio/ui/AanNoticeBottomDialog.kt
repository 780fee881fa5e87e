/*
 * Shows a notice as a bottom sheet whose body is a Compose page built from a NoticeUiType. show
 * stores the notice type and, for the send-request and receive-response kinds, its config in the
 * fragment arguments under one shared key, then shows the sheet at once under a fixed tag.
 * onCreateView reads those arguments back, rebuilds the NoticeUiType, asks ZmAanUiMgr for a page
 * and hosts it in a themed ComposeView. dismissNotice uses the same tag, so the tag in show and in
 * dismissNotice must stay equal.
 */
package landavio.ui

import landavio.model.NoticeType
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.component.features.landavio.ZmAanUiMgr
import us.zoom.prism.bottomsheet.ZMPrismBottomSheetDialogFragment
import us.zoom.proguard.CaptionHost
import us.zoom.proguard.DialogStyleConfig
import us.zoom.proguard.NoticeTypeArgs
import us.zoom.proguard.NoticeUiType
import us.zoom.proguard.ReceiveResponseBundles
import us.zoom.proguard.SendRequestBundles
import us.zoom.proguard.ZmBottomSheetDialog
import us.zoom.proguard.ZmLog
import us.zoom.proguard.ZmThemeLocal
import us.zoom.videomeetings.R

class AanNoticeBottomDialog : ZMPrismBottomSheetDialogFragment() {

    private val classTag
        get() = javaClass.name

    private var composePage: ZmAbsComposePage? = null

    companion object {
        /**
         * Does nothing unless the context is a FragmentActivity. The key "notice-dialog-data" must
         * match the reads in onCreateView. A NoticeUiType of any other kind stores only its type,
         * so onCreateView finds no config for it. showNow adds the fragment synchronously.
         */
        fun show(context: Context, noticeUiType: NoticeUiType) {
            if (context is FragmentActivity) {
                AanNoticeBottomDialog().apply {
                    arguments = Bundle().apply {
                        NoticeTypeArgs.putNoticeType(this, noticeUiType)
                        if (noticeUiType is NoticeUiType.ReceiveResponseType) {
                            ReceiveResponseBundles.putReceiveResponseConfig(this, "notice-dialog-data", noticeUiType.config)
                        } else if (noticeUiType is NoticeUiType.SendRequestType) {
                            SendRequestBundles.putSendRequestConfig(this, "notice-dialog-data", noticeUiType.config)
                        }
                    }
                }.showNow(context.supportFragmentManager, "ZmAanNoticeBottomDialog")
            }
        }

        /**
         * Dismisses only an added, visible instance found under the tag used by show.
         * dismissAllowingStateLoss lets this run even after the activity has saved its state.
         */
        fun dismissNotice(context: Context) {
            if (context is FragmentActivity) {
                context.supportFragmentManager.findFragmentByTag("ZmAanNoticeBottomDialog")?.let {
                    if (it is AanNoticeBottomDialog && it.isAdded && it.isVisible) {
                        it.dismissAllowingStateLoss()
                    }
                }
            }
        }
    }

    /**
     * skipCollapsed with STATE_EXPANDED opens the sheet at full content height, and dragging it
     * down hides it instead of stopping at a collapsed height.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): ZmBottomSheetDialog {
        ZmLog.log(classTag, ",onCreateDialog")
        return ZmBottomSheetDialog(
            requireContext(),
            R.style.ZMPrismBottomSheetDialog_Modal_NOFLOATING
        ).apply {
            behavior.skipCollapsed = true
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            setSheetHeight(WindowManager.LayoutParams.WRAP_CONTENT)
            setTopOffset(0)
            setDraggable(true)
            setSheetBackgroundColor(resources.getColor(R.color.background_bg_neutral, null))
            setShowDragHandle(true)
            window?.setWindowAnimations(R.style.DialogAnimation)
        }
    }

    @Composable
    private fun NoticeContent() {
        ZmThemeLocal(DialogStyleConfig.Preset.rtmsStyle) {
            PageContent()
        }
    }

    @Composable
    private fun PageContent() {
        // If no page was created, composePage is null and nothing is drawn.
        composePage?.MainPage()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The sheet can be closed by back press or by a tap outside it.
        isCancelable = true
        return inflater.inflate(R.layout.zm_landavio_dialog_layer, null).apply {
            val composeView = findViewById<View>(R.id.landavio_dialog_layer_for_compose) as? ComposeView
            val captionHost = activity as? CaptionHost ?: object : CaptionHost {
                override fun requestClosePage(pageClazz: Any?) {}

                override fun getAttachedActivity(): FragmentActivity? = activity
            }

            // If either config is missing, return@apply leaves the apply block early: no page is
            // created, setContent is skipped, and the inflated view is returned with an empty
            // ComposeView.
            arguments?.let { args ->
                NoticeTypeArgs.getNoticeType(args)?.let { noticeType ->
                    val noticeUiType = when(noticeType) {
                        NoticeType.NOTICE_SEND_REQUEST -> {
                            SendRequestBundles.getSendRequestConfig(args, "notice-dialog-data")?.let { sendRequestUiConfig ->
                                NoticeUiType.SendRequestType(sendRequestUiConfig)
                            } ?: return@apply
                        }
                        NoticeType.NOTICE_RECEIVE_RESP -> {
                            ReceiveResponseBundles.getReceiveResponseConfig(args, "notice-dialog-data")?.let { receiveTypeUiConfig ->
                                NoticeUiType.ReceiveResponseType(receiveTypeUiConfig)
                            } ?: return@apply
                        }
                    }
                    composePage = ZmAanUiMgr.createAppPage(noticeUiType, captionHost)
                }
            }

            composePage?.unload()
            composeView?.setContent {
                NoticeContent()
            }
        }
    }

}
