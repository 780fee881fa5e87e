/*
 * Shows a dialog to regulated users that cannot be cancelled. It has a title, a message, an
 * optional embedded web page, optional HTML link text and buttons to ask the host, stay anyway or
 * leave the meeting. The companion's show builds the fragment, packs the UI data into its
 * arguments and records it in a static slot so a visible copy is not shown twice; onDestroy clears
 * that slot. While the fragment is STARTED, onCreate collects two view-model flows: host changes
 * refresh the ask-host button, and a meeting-ended mode dismisses the dialog. onViewCreated reads
 * the arguments, fills the views and dismisses when the data or the leave button is missing.
 */
package us.zoom.aicplus.conf.dialog.regulated

import us.zoom.uicommon.dialog.ZMAlertDialogs.AlertDialogBuilder

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.launch

import us.zoom.aicplus.conf.viewmodel.AicPlusMeetingUiLayerViewModel
import us.zoom.aicplus.conf.viewmodel.AicPlusReceiveConfViewModel
import us.zoom.component.sdk.meetingsdk.ZmMeetingSDKMgr
import us.zoom.hybrid.safeweb.core.ZmSafeWebView
import us.zoom.proguard.AiCompanionPageHolder
import us.zoom.proguard.MeetingUiMode
import us.zoom.proguard.DialogListenerHolder
import us.zoom.proguard.RegulatedUserDialogController
import us.zoom.proguard.RegulatedUserHtmlRenderer
import us.zoom.proguard.RegulatedUserUiData
import us.zoom.proguard.UiDataBundles
import us.zoom.proguard.ViewModelFactoryHolder
import us.zoom.proguard.WebViewFactory
import us.zoom.uicommon.fragment.ZMDialogFragment
import us.zoom.videomeetings.R

@StabilityInferred(parameters = 0)
class ZmAicPlusRegulatedUserDisclaimerDialogFragment : ZMDialogFragment() {

  /**
   * Set only when the data carries a web page description; destroyed in onDestroy.
   */
  private var webView: ZmSafeWebView? = null
  /**
   * Kept so that host-change events can refresh the button after the view exists; until
   * onViewCreated assigns it, updateAskHostButton does nothing.
   */
  private var askHostButton: Button? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val viewModel = ViewModelFactoryHolder.getInstance()
      .getViewModel(this, AicPlusReceiveConfViewModel::class.java) as AicPlusReceiveConfViewModel
    activity?.let { act ->
      lifecycleScope.launch {
        // Collection stops while the fragment is below STARTED and restarts when it returns. Flow
        // values sent in between are not seen here.
        lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
          // The emitted value is ignored; the enabled flag is read again from
          // AiCompanionPageHolder on each emission.
          viewModel.hostChangeSharedFlow.collect {
            updateAskHostButton(AiCompanionPageHolder.getAskHostEnabled())
          }
        }
      }
    }
    val uiLayerViewModel = ViewModelFactoryHolder.getInstance()
      .getViewModel(this, AicPlusMeetingUiLayerViewModel::class.java) as AicPlusMeetingUiLayerViewModel
    activity?.let { act ->
      lifecycleScope.launch {
        lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
          uiLayerViewModel.getModeViewFlow().collect {
            // The isAdded check avoids dismissing a fragment that is no longer attached to its
            // manager.
            if (it == MeetingUiMode.MEETING_ENDED && isAdded) {
              dismissAllowingStateLoss()
            }
          }
        }
      }
    }
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    // Zero resource ids leave the builder's parts empty; onViewCreated places the fragment's own
    // inflated layout into this dialog through setView.
    val dialog = AlertDialogBuilder(requireContext())
      .setTitleRes(0)
      .setMessageRes(0)
      .setPositiveButtonRes(0)
      .setNegativeButtonRes(0)
      .create()
    dialog.window?.apply {
      attributes =
        attributes.apply {
          // OR-ing keeps the window's existing flags and adds dimming behind the dialog.
          flags = flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
          gravity = Gravity.CENTER
          width = WindowManager.LayoutParams.WRAP_CONTENT
          height = WindowManager.LayoutParams.WRAP_CONTENT
        }

      setBackgroundDrawableResource(R.drawable.zm_corner_bg_gray_12_222325)
    }
    dialog.apply {
      // With the two lines below, neither back nor an outside touch closes the dialog; the key
      // listener consumes back key-up events, so only the buttons or the code paths that dismiss
      // it can close it.
      setCancelable(false)
      setCanceledOnTouchOutside(false)
      setOnKeyListener { _, keyCode, event -> isBackKeyUp(keyCode, event) }
      // The listener is told about both the dialog and this fragment; nothing happens when none is
      // registered.
      DialogListenerHolder.getDialogListener()?.onDialogCreated(dialog, this@ZmAicPlusRegulatedUserDisclaimerDialogFragment)
    }
    return dialog
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    return inflater.inflate(
      R.layout.zm_aic_plus_regulated_user_dialog_layout,
      container,
      false
    )
  }

  override fun onDestroy() {
    super.onDestroy()
    webView?.destroy()
    // The identity check keeps an older fragment being destroyed from clearing a newer one that
    // show has already recorded.
    if (instance === this) instance = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val bundle = arguments
    // Missing arguments and missing data both end in a dismiss below.
    val data: RegulatedUserUiData? =
      if (bundle == null) null else UiDataBundles.getUiData(bundle, SP_KEY_UI_DATA)
    if (data == null) {
      dismissAllowingStateLoss()
    } else {
      view.findViewById<TextView?>(R.id.tx_regulated_user_normal_title)?.apply {
        text = data.title
      }

      view.findViewById<LinearLayout>(R.id.ll_webpage_regulated_user)?.apply {
        // The same empty check decides both the section's visibility and whether a web view is
        // created, so the web view is never built into a hidden section.
        visibility = if (data.webPageDesc.isNullOrEmpty()) View.GONE else View.VISIBLE
        view.findViewById<FrameLayout>(R.id.fl_regulated_user_webview_desc_container)?.also {
          webView = if (data.webPageDesc.isNullOrEmpty()) null
          else WebViewFactory.create(this@ZmAicPlusRegulatedUserDisclaimerDialogFragment,
            it, data.webPageDesc, 200)
        }
        view.findViewById<TextView>(R.id.tx_regulated_user_append_desc)?.apply {
          // Falls back to the bundled warning string when the holder returns an empty text.
          text = AiCompanionPageHolder.getWarningText()
            .ifEmpty { resources.getString(R.string.zm_aic_plus_regulated_users_web_warning_1001629) }
        }
      }

      view.findViewById<TextView?>(R.id.tx_regulated_user_normal_message)?.apply {
        text = data.message
      }

      val askHostView = view.findViewById<Button>(R.id.btn_ask_host_to_turn_on)?.apply {
        setOnClickListener { onAskHostClicked(it) }
      }
      askHostButton = askHostView

      view.findViewById<TextView>(R.id.tx_regulated_user_html)?.apply {
        // Both the text and the link are needed; if either is null or empty, the view is hidden.
        if (data.htmlText.isNullOrEmpty() || data.htmlLink.isNullOrEmpty())
          visibility = View.GONE
        else {
          visibility = View.VISIBLE
          RegulatedUserHtmlRenderer.render(activity, data.htmlText, data.htmlLink, this)
        }
      }

      // Sets the initial state after askHostButton has been assigned; later changes arrive through
      // the host-change flow.
      updateAskHostButton(AiCompanionPageHolder.getAskHostEnabled())

      view.findViewById<Button>(R.id.btn_stay_anyways)?.apply {
        // The button and its divider line share one flag, so they show or hide together.
        visibility = if (data.isStayAnywaysVisible) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.btn_stay_anyways_line)
          ?.apply { visibility = if (data.isStayAnywaysVisible) View.VISIBLE else View.GONE }
        setOnClickListener { onStayAnywaysClicked(this@ZmAicPlusRegulatedUserDisclaimerDialogFragment, it) }
      }

      val leaveMeetingView = view.findViewById<Button>(R.id.btn_leave_meeting)?.apply {
        setOnClickListener { onLeaveMeetingClicked(this@ZmAicPlusRegulatedUserDisclaimerDialogFragment, it) }
      }
      // The dialog is dismissed when the layout has no leave-meeting button.
      if (leaveMeetingView == null) dismissAllowingStateLoss()
    }

    (dialog as? AlertDialog)?.apply {
      // Only when the fragment is shown as a dialog is its view put into the AlertDialog, with all
      // padding reset to zero.
      if (showsDialog) {
        view.setPadding(0, 0, 0, 0)
        setView(view)
      }
    }
  }

  private fun updateAskHostButton(askHostEnabled: Boolean) {
    askHostButton?.apply {
      val confInstInfo = ZmMeetingSDKMgr.getService().confContext.confInstInfo
      // Enabled only when the holder's flag is true and the user is host or co-host or is
      // permitted to ask; for example, a true flag for a plain attendee without permission still
      // disables the button and gives it the faded color.
      if (askHostEnabled &&
        (AiCompanionPageHolder.isHostOrCoHost(confInstInfo) || AiCompanionPageHolder.isAskHostPermitted(confInstInfo))
      ) {
        isEnabled = true
        setTextColor(resources.getColor(R.color.zm_v1_red_200, null))
      } else {
        isEnabled = false
        setTextColor(resources.getColor(R.color.zm_v1_red_A300_alpha30, null))
      }
    }
  }

  companion object {

    private const val TAG = "ZmAicPlusRegulatedUserDisclaimerDialogFragment"
    /**
     * Argument key under which show stores the UI data and onViewCreated reads it back.
     */
    private const val SP_KEY_UI_DATA = "regulated-disclaimer-ui-data"

    @SuppressLint("StaticFieldLeak")
    private var instance: ZmAicPlusRegulatedUserDisclaimerDialogFragment? = null

    @JvmStatic
    fun show(appCtx: Context, data: RegulatedUserUiData) {
      if (appCtx !is FragmentActivity) return
      // Returns only when the recorded fragment is both added and visible; otherwise a new
      // fragment replaces the record and showNow adds it at once.
      if (instance?.isAdded == true && instance?.isVisible == true) return
      ZmAicPlusRegulatedUserDisclaimerDialogFragment().apply {
        val bundle = Bundle()
        UiDataBundles.putUiData(bundle, SP_KEY_UI_DATA, data)
        arguments = bundle
        instance = this
        showNow(appCtx.supportFragmentManager, TAG)
      }
    }

    @JvmStatic
    fun dismiss(appCtx: Context) {
      if (appCtx !is FragmentActivity) return
      // Returns when a recorded fragment exists but is not added or not visible; with no recorded
      // fragment, the safe call below does nothing.
      if (instance?.isAdded == false || instance?.isVisible == false) return
      instance?.dismissAllowingStateLoss()
    }

    private fun isBackKeyUp(keyCode: Int, keyEvent: KeyEvent): Boolean {
      // True only for the back key's ACTION_UP, so the back key-down and all other keys are not
      // consumed.
      return keyCode == KeyEvent.KEYCODE_BACK && keyEvent.action == KeyEvent.ACTION_UP
    }

    private fun onStayAnywaysClicked(instance: ZmAicPlusRegulatedUserDisclaimerDialogFragment, v: View) {
      val confInstInfo = ZmMeetingSDKMgr.getService().confContext.confInstInfo
      // The stay-anyways request goes out only when conference info exists, but the dialog is
      // dismissed and notified in both cases.
      if (confInstInfo != null) {
        ZmMeetingSDKMgr.getService().confContext.confMgr.stayAnyways(confInstInfo)
      }
      RegulatedUserDialogController.dismissAndNotify(instance, TAG)
    }

    private fun onLeaveMeetingClicked(instance: ZmAicPlusRegulatedUserDisclaimerDialogFragment, v: View) {
      // Leaving is handed to the controller together with this fragment and its tag.
      RegulatedUserDialogController.leaveMeeting(instance, TAG)
    }

    private fun onAskHostClicked(view: View) {
      RegulatedUserDialogController.askHost()
    }
  }
}
