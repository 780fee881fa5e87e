/*
 * Shows a dialog that cannot be cancelled and offers to turn on translation for the current
 * caption language. A "don't show again" checkbox saves its state to preferences. While the dialog
 * is at least STARTED, a coroutine collects the caption settings view model's LTT state flow. On
 * each emission, the collector checks the view model and CaptionUtil and dismisses the dialog once
 * LTT has started or translation is on. The view model is scoped to the activity and built by a
 * factory from ZmCaptionServiceImpl's DI container, so the dialog shares it with other fragments
 * in the same activity.
 */
package us.zoom.captions.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import us.zoom.captions.ZmCaptionServiceImpl
import us.zoom.libtools.storage.PreferenceUtil
import us.zoom.proguard.CaptionUtil
import us.zoom.uicommon.dialog.ZMAlertDialogs
import us.zoom.uicommon.fragment.ZMDialogFragment
import us.zoom.videomeetings.R
import us.zoom.videomeetings.databinding.ZmSelecetMyCaptionLangDialogBinding

class ZmOnStartLttRequestApprovedDialog : ZMDialogFragment() {

    /**
     * Resolved lazily on first access, which requires the fragment to be attached. The factory is
     * used only when the activity's store has no instance yet.
     */
    private val viewModelDelegate by activityViewModels<ZmCaptionsSettingViewModel> { provideViewModelFactory() }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The collection runs in the dialog's lifecycleScope. It lasts as long as the dialog
        // fragment and restarts each time the dialog reaches STARTED again.
        activity?.let { fragmentActivity ->
            this@ZmOnStartLttRequestApprovedDialog.lifecycleScope.launch {
                this@ZmOnStartLttRequestApprovedDialog.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // If the flow is null, the block ends without collecting, and
                    // repeatOnLifecycle runs it again on the next move to STARTED.
                    resolveViewModel()?.getLttStateFlow()
                        ?.collect(DismissOnApprovalCollector(this@ZmOnStartLttRequestApprovedDialog))
                }
            }
        }

        // When there is no activity, or create() returns null, control falls through to the empty
        // dialog below.
        activity?.let {
            val binding =
                ZmSelecetMyCaptionLangDialogBinding.inflate(it.layoutInflater)

            // The click listener runs after the checkbox has toggled, so the saved value matches
            // the state the user sees.
            binding.chkItem.setOnClickListener {
                onCheckBoxClicked(it)
            }

            // title
            binding.title.setText(R.string.zm_caption_enable_translation_title_940554)
            //message
            binding.message.text = it.getString(
                R.string.zm_caption_enable_translation_msg_940554,
                CaptionUtil.getCaptionLanguageName()
            )

            // Not cancellable, so back presses and outside touches are ignored. The dialog closes
            // through a button or through the collector's dismissal.
            val builder = ZMAlertDialogs.AlertDialogBuilder(it)
                .setView(binding.root)
                .setPositiveButton(R.string.zm_btn_save, ::onLaterClicked)
                .setNegativeButton(
                    R.string.zm_caption_enable_translation_select_my_caption_language_940554,
                ) { dia: DialogInterface, _: Int ->
                    openLanguageSelection(it, dia)
                }
                .setCancelable(false)

            val dialog = builder.create()
            if (dialog != null) {
                return dialog
            }
        }

        return createEmptyDialog()
    }

    private fun onCheckBoxClicked(view: View) {
        val checked = (view as CheckBox).isChecked
        setDontShowAgain(checked)
    }

    private fun resolveViewModel(): ZmCaptionsSettingViewModel? {
        return viewModelDelegate
    }

    /**
     * Each click overwrites the stored flag, so the last checkbox state wins.
     */
    fun setDontShowAgain(donNotShow: Boolean) {
        PreferenceUtil.saveBooleanValue(
            "ZM_DONT_SHOW_SET_SPEAKING_LANG_DIALOG",
            donNotShow,
        )
    }

    companion object {
        const val TAG = "ZmOnStartLttRequestApprovedDialog"

        @JvmStatic
        fun show(fragmentManager: FragmentManager) {
            if (ZMDialogFragment.shouldShow(fragmentManager, TAG, null)) {
                // showNow attaches the fragment synchronously, only after shouldShow approves this
                // TAG.
                ZmOnStartLttRequestApprovedDialog().showNow(fragmentManager, TAG)
            }
        }

        private fun onLaterClicked(dia: DialogInterface?, which: Int) {
            CaptionUtil.confirmCaptionLanguage()
        }

        private fun openLanguageSelection(
            activity: FragmentActivity,
            dia: DialogInterface?
        )  {
            ZmCaptionSelectLanguageFragment.show(
                activity,
                10,
                false,
            )
        }

        private fun provideViewModelFactory(): ViewModelProvider.Factory {
            // The factory comes from the caption service singleton's DI container.
            return ZmCaptionServiceImpl.getInstance()
                .captionDIContainer
                .provideSettingViewModelFactory()
        }
    }

    // Dismisses the dialog on each emitted state once it is no longer needed.
    private class DismissOnApprovalCollector(
        private val dialog: ZmOnStartLttRequestApprovedDialog,
    ) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            handleApprovalState(value)
        }

        private suspend fun handleApprovalState(isApproved: Boolean) {
            val viewModel = dialog.resolveViewModel()
            // Either condition alone is enough to dismiss. If neither holds, the dialog stays open
            // and the next emission is checked again.
            if (viewModel != null && (viewModel.isLttStarted() || CaptionUtil.isTranslationOn())) {
                dialog.dismiss()
            }
        }
    }
}
