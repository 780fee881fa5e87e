/*
 * Shows the live transcript settings for one call, either in a standalone activity or wrapped in a
 * container dialog, and sends every row tap and language pick to
 * PBXLiveTranscriptSettingsViewModel. The view model is built from the call id in the fragment
 * arguments. Its flows are collected while the view is at least STARTED and written into the view
 * binding, so switches and rows only mirror view-model state. Language rows open a context-menu
 * dialog, and the chosen item goes back to the view model. Cancel, save and view-model dismiss
 * events all close the screen the way it was opened; the save stage also opens the live transcript
 * screen.
 */
package us.zoom.zphone.zpbx.ui.livetranscript

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IntDef
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.belrozo.videobox.SimpleActivity
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import us.zoom.prism.badge.ZMPrismTextBadgeDrawable
import us.zoom.prism.toast.ZMPrismToast
import us.zoom.prism.topbar.ZMPrismDefaultTopBar
import us.zoom.proguard.ContextMenuAdapter
import us.zoom.proguard.ContextMenuTitleHelper
import us.zoom.proguard.LanguageMenuItem
import us.zoom.proguard.LiveTranscriptLanguageHelper
import us.zoom.proguard.PreferenceHelper
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.uicommon.fragment.ZMDialogFragment
import us.zoom.uicommon.fragment.ZmContainerDialogFragment
import us.zoom.videomeetings.R
import us.zoom.videomeetings.databinding.ZmFragmentPbxLiveTranscriptSettingsBinding
import us.zoom.zmsg.view.SimpleContextMenuDialog
import us.zoom.zphone.server.CmmSIPCallManager

/**
 * The call id and Stage live in the arguments Bundle and are read through getters, so each access
 * reflects the current arguments.
 */
class PBXLiveTranscriptSettingsFragment : ZMDialogFragment() {

    /**
     * Source-retained IntDef, so lint can check that stage parameters are one of the two constants
     * below; it has no runtime effect.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(STAGE_DEFAULT, STAGE_SAVE)
    annotation class Stage

    companion object {
        /**
         * STAGE_DEFAULT is the plain settings entry. STAGE_SAVE makes Save open the live
         * transcript screen and close this one whatever the save result, and it leaves the
         * new-badge preference untouched.
         */
        const val STAGE_DEFAULT: Int = 0
        const val STAGE_SAVE: Int = 1

        private const val ARG_CALL_ID = "arg_call_id"
        private const val ARG_STAGE = "arg_stage"

        /**
         * A null activity is ignored. A null callId is stored as null and later reads back as an
         * empty string, which makes onViewCreated close the screen.
         */
        @JvmStatic
        fun showInActivity(activity: ZMActivity?, callId: String?, @Stage stage: Int) {
            if (activity == null) {
                return
            }
            val args = Bundle().apply {
                putString(ARG_CALL_ID, callId)
                putInt(ARG_STAGE, stage)
            }
            SimpleActivity.show(activity, PBXLiveTranscriptSettingsFragment::class.java.name, args, 0, 1)
        }

        /**
         * Takes the same arguments as showInActivity but hosts the fragment in
         * ZmContainerDialogFragment; dismissFragment and openLiveTranscript detect this host
         * through parentFragment.
         */
        @JvmStatic
        fun showInDialog(fragmentManager: FragmentManager?, callId: String?, @Stage stage: Int) {
            if (fragmentManager == null) {
                return
            }
            val args = Bundle().apply {
                putString(ARG_CALL_ID, callId)
                putInt(ARG_STAGE, stage)
            }
            ZmContainerDialogFragment.show(fragmentManager, PBXLiveTranscriptSettingsFragment::class.java.name, args)
        }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView. The binding getter dereferences it with
     * !!, so it may only be used between those two callbacks.
     */
    private var _binding: ZmFragmentPbxLiveTranscriptSettingsBinding? = null
    /**
     * The factory reads callId when the view model is first created, so the arguments must be set
     * before the first access.
     */
    private val viewModelDelegate by viewModels<PBXLiveTranscriptSettingsViewModel> {
        PBXLiveTranscriptSettingsViewModel.Factory(callId)
    }

    /**
     * Only the latest picker is tracked. dismissContextMenu closes it before a new picker opens
     * and again when the view is destroyed.
     */
    private var contextMenuDialogRef: WeakReference<SimpleContextMenuDialog>? = null
    /**
     * Copy of a persisted preference. onViewCreated loads it before setupNewBadge reads it.
     */
    private var translationBadgeShown = false

    private val binding
        get() = _binding!!

    private val viewModel: PBXLiveTranscriptSettingsViewModel
        get() = viewModelDelegate

    /**
     * Missing arguments or a missing key give an empty string, which onViewCreated treats as a
     * mismatched call.
     */
    private val callId: String
        get() = arguments?.getString(ARG_CALL_ID) ?: ""

    /**
     * Falls back to STAGE_DEFAULT when the arguments or the key are absent. Any other int stored
     * under the key passes through unchecked.
     */
    @Stage
    private val stage: Int
        get() = arguments?.getInt(ARG_STAGE, STAGE_DEFAULT) ?: STAGE_DEFAULT

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = ZmFragmentPbxLiveTranscriptSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Closes any open picker before the binding is dropped, so the dialog is not left open after
     * its view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        dismissContextMenu()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.settingGroup.clipToOutline = true
        // Must run before bindRowListeners, because setupNewBadge there reads this flag.
        translationBadgeShown = PreferenceHelper.readBooleanValue("pref_key_live_transcript_translation_badge_shown", false)
        setupTopBar()
        bindRowListeners()

        // Collection starts before the call check, so a screen that is about to close still
        // launches collectors; they are tied to the view lifecycle and end with it.
        collectViewModelState()
        // Close when the screen was not opened for the current call.
        if (callId.isEmpty() || callId != CmmSIPCallManager.getInstance().getCurrentCallId()) {
            dismissFragment()
        }
    }

    private fun bindRowListeners() {
        setupNewBadge()
        binding.speakingLanguageRow.setOnClickListener { onSpeakingLanguageClick() }
        binding.otherPersonLanguageRow.setOnClickListener { onOtherPersonLanguageClick() }
        binding.translationLanguageRow.setOnClickListener { onTranslationLanguageClick() }
        binding.enableTranslationRow.setOnClickListener { onEnableTranslationClick() }
        binding.showOriginalRow.setOnClickListener { onShowOriginalClick() }
        // Gives the banner its initial text and action. The translationState collector later
        // rewrites status, message and action according to the license request.
        binding.translationRequestBanner.setVariant(1)
            .setStatus(0)
            .setMessage(getString(R.string.zm_pbx_live_transcript_translation_request_banner_message_1196345))
            .setAction(getString(R.string.zm_pbx_live_transcript_translation_request_banner_action_1196345)) {
                onRequestTranslationClick()
            }
    }

    private fun setupTopBar() {
        binding.topBar.setActionListener(object : ZMPrismDefaultTopBar.ActionListener {
            override fun onCancel() {
                dismissFragment()
            }
        })
        // Save goes through saveSettings, which decides whether the screen closes.
        binding.saveButton.setOnClickListener { onSaveClick() }
    }

    /**
     * Visibility is computed before the flag is updated. So the first default-stage open shows the
     * badge and records it as seen, and the next open hides it. A STAGE_SAVE open never records
     * it.
     */
    private fun setupNewBadge() {
        binding.enableTranslationNewBadge
            .setColorStyle(ZMPrismTextBadgeDrawable.Style.ColorStyle.PRIMARY)
        binding.enableTranslationNewBadge.visibility =
            if (translationBadgeShown) View.GONE else View.VISIBLE
        // The "new" badge is shown only once.
        if (stage == STAGE_DEFAULT && !translationBadgeShown) {
            PreferenceHelper.saveBooleanValue("pref_key_live_transcript_translation_badge_shown", true)
            translationBadgeShown = true
        }
    }

    /**
     * viewModel.saveSettings runs in every case. In STAGE_SAVE its result is ignored: the
     * transcript screen opens and this one closes. Otherwise a failure keeps the screen open and
     * shows a toast (skipped when detached), and a success closes it.
     */
    private fun saveSettings() {
        val isSave = stage == STAGE_SAVE
        val success = viewModel.saveSettings(isSave)
        if (isSave) {
            openLiveTranscript()
            dismissFragment()
        } else if (!success) {
            val context = context ?: return
            ZMPrismToast.show(
                context,
                R.string.zm_pbx_live_transcript_settings_save_changes_failed_1196345,
            )
        } else {
            dismissFragment()
        }
    }

    private fun openLiveTranscript() {
        // If the host activity is not a ZMActivity, nothing opens; saveSettings still dismisses
        // this screen afterwards.
        val activity = activity as? ZMActivity ?: return
        // Opens the transcript in the same kind of host as this screen.
        if (parentFragment is ZmContainerDialogFragment) {
            PBXLiveTranscriptFragment.showInDialog(activity.supportFragmentManager, callId)
        } else {
            PBXLiveTranscriptFragment.showInActivity(activity, callId)
        }
    }

    /**
     * The three pickers differ only in title, in the language list LiveTranscriptLanguageHelper
     * returns for this call, and in the view-model setter the chosen item goes to.
     */
    private fun showOtherPersonLanguagePicker() {
        showLanguagePicker(
            getString(R.string.zm_pbx_live_transcript_settings_other_person_language_1298461),
            LiveTranscriptLanguageHelper.getInstance().getOtherPersonLanguages(context, callId),
        ) { language ->
            onOtherPersonLanguageSelected(language)
        }
    }

    private fun showSpeakingLanguagePicker() {
        showLanguagePicker(
            getString(R.string.zm_pbx_live_transcript_settings_speaking_language_1196345),
            LiveTranscriptLanguageHelper.getInstance().getSpeakingLanguages(context, callId),
        ) { language ->
            onSpeakingLanguageSelected(language)
        }
    }

    private fun showTranslationLanguagePicker() {
        showLanguagePicker(
            getString(R.string.zm_pbx_live_transcript_settings_translation_language_picker_title_1196345),
            LiveTranscriptLanguageHelper.getInstance().getTranslationLanguages(context, callId),
        ) { language ->
            onTranslationLanguageSelected(language)
        }
    }

    private fun onEnableTranslationClick() {
        // Sends the inverse of the switch's current state. The switch itself changes when the
        // translationEnabled collector receives the new value.
        viewModel.setTranslationEnabled(!binding.enableTranslationSwitch.isChecked)
    }

    private fun onShowOriginalClick() {
        // Same pattern as the translation switch: it asks for the opposite value and waits for
        // showOriginal to emit it.
        viewModel.setShowOriginal(!binding.showOriginalSwitch.isChecked)
    }

    private fun onRequestTranslationClick() {
        viewModel.requestTranslationLicense()
    }

    private fun onSaveClick() {
        saveSettings()
    }

    private fun onSpeakingLanguageClick() {
        showSpeakingLanguagePicker()
    }

    private fun onOtherPersonLanguageClick() {
        showOtherPersonLanguagePicker()
    }

    private fun onTranslationLanguageClick() {
        showTranslationLanguagePicker()
    }

    /**
     * The id and the display name are both passed on. The row text comes back from
     * speakingLanguageText, not from this item.
     */
    private fun onSpeakingLanguageSelected(language: LanguageMenuItem) {
        viewModel.setSpeakingLanguage(language.getLanguageId(), language.getLanguageName())
    }

    private fun onOtherPersonLanguageSelected(language: LanguageMenuItem) {
        viewModel.setOtherPersonLanguage(language.getLanguageId(), language.getLanguageName())
    }

    private fun onTranslationLanguageSelected(language: LanguageMenuItem) {
        viewModel.setTranslationLanguage(language.getLanguageId(), language.getLanguageName())
    }

    private fun showLanguagePicker(
        title: String,
        languages: List<LanguageMenuItem>?,
        onSelected: (LanguageMenuItem) -> Unit,
    ) {
        // No dialog is shown when the fragment is detached or the helper returned null or an empty
        // list.
        if (!isAdded || languages.isNullOrEmpty()) {
            return
        }
        // Closes any earlier picker, so at most one is open and tracked.
        dismissContextMenu()
        val adapter = LanguageListAdapter(context)
        adapter.addAll(languages)
        val titleView = ContextMenuTitleHelper.createTitleView(context, title, null)
        val dialog = SimpleContextMenuDialog.builder(requireContext())
            .setAdapter(adapter) { view, which -> onLanguageItemClick(adapter, onSelected, view, which) }
            .setTitleView(titleView)
            .setCancelable(true)
            .build()
        dialog.show(getFragmentManagerByType(1))
        // The reference is stored only after show.
        contextMenuDialogRef = WeakReference(dialog)
    }

    private fun onLanguageItemClick(
        adapter: LanguageListAdapter,
        onSelected: (LanguageMenuItem) -> Unit,
        view: View?,
        position: Int,
    ) {
        // If the adapter returns no item for the clicked position, no callback fires.
        val item = adapter.getItem(position) ?: return
        onSelected(item)
    }

    private fun collectViewModelState() {
        // Each flow has its own child coroutine inside repeatOnLifecycle. Collection stops when
        // the view drops below STARTED and restarts when it returns. The binding is non-null
        // throughout the view lifecycle, so collectors can touch it directly.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.speakingLanguageText.collect { text -> binding.speakingLanguageValue.text = text }
                }
                launch {
                    viewModel.otherPersonLanguageText.collect { text -> binding.otherPersonLanguageValue.text = text }
                }
                launch {
                    viewModel.translationLanguageText.collect { text -> binding.translationLanguageValue.text = text }
                }
                launch {
                    viewModel.showOriginal.collect { enabled ->
                        if (binding.showOriginalSwitch.isChecked != enabled) {
                            binding.showOriginalSwitch.isChecked = enabled
                        }
                    }
                }
                launch {
                    viewModel.translationEnabled.collect { enabled ->
                        if (binding.enableTranslationSwitch.isChecked != enabled) {
                            binding.enableTranslationSwitch.isChecked = enabled
                        }
                        // The three dependent rows need both flows, so this collector reads
                        // translationState.value and the translationState collector reads
                        // translationEnabled.value. Example: enabled true with isToggleEnabled
                        // false hides all three rows.
                        val bannerState = viewModel.translationState.value
                        val visibility = if (enabled && bannerState.isToggleEnabled) View.VISIBLE else View.GONE
                        binding.otherPersonLanguageRow.visibility = visibility
                        binding.translationLanguageRow.visibility = visibility
                        binding.showOriginalRow.visibility = visibility
                    }
                }
                launch {
                    viewModel.translationState.collect { state ->
                        binding.enableTranslationRow.visibility =
                            if (state.isToggleVisible) View.VISIBLE else View.GONE
                        binding.enableTranslationRow.isEnabled = state.isToggleEnabled
                        binding.enableTranslationSwitch.isEnabled = state.isToggleEnabled
                        binding.translationDisabledHint.visibility =
                            if (state is PBXLiveTranscriptSettingsViewModel.BannerState.Disabled) View.VISIBLE else View.GONE
                        // Only a Licensed state carries licenseRequest. Any other BannerState
                        // gives null, and it falls to the else branch together with any value
                        // other than AVAILABLE or SENT, which hides the banner and the lock icon.
                        when ((state as? PBXLiveTranscriptSettingsViewModel.BannerState.Licensed)?.licenseRequest) {
                            PBXLiveTranscriptSettingsViewModel.LicenseRequest.AVAILABLE -> {
                                binding.translationRequestBanner.visibility = View.VISIBLE
                                binding.enableTranslationLockIcon.visibility = View.VISIBLE
                                // Status, message and action are set again on each AVAILABLE
                                // emission, so the banner's action is restored after a SENT
                                // emission has cleared it.
                                binding.translationRequestBanner
                                    .setStatus(0)
                                    .setMessage(getString(R.string.zm_pbx_live_transcript_translation_request_banner_message_1196345))
                                    .setAction(getString(R.string.zm_pbx_live_transcript_translation_request_banner_action_1196345)) {
                                        onBannerActionClick()
                                    }
                            }
                            PBXLiveTranscriptSettingsViewModel.LicenseRequest.SENT -> {
                                binding.translationRequestBanner.visibility = View.VISIBLE
                                binding.enableTranslationLockIcon.visibility = View.VISIBLE
                                // Once a request has been sent, the banner shows the success
                                // message with no action.
                                binding.translationRequestBanner
                                    .setStatus(1)
                                    .setMessage(getString(R.string.zm_pbx_live_transcript_translation_request_banner_success_message_1196345))
                                    .setAction(null, null)
                            }
                            else -> {
                                binding.translationRequestBanner.visibility = View.GONE
                                binding.enableTranslationLockIcon.visibility = View.GONE
                            }
                        }
                        // Same rule as in the translationEnabled collector, applied here so that a
                        // change in translationState alone also updates the rows.
                        val visibility = if (state.isToggleEnabled && viewModel.translationEnabled.value) View.VISIBLE else View.GONE
                        binding.otherPersonLanguageRow.visibility = visibility
                        binding.translationLanguageRow.visibility = visibility
                        binding.showOriginalRow.visibility = visibility
                    }
                }
                launch {
                    // The view model can close the screen through the same host-aware path that
                    // cancel uses.
                    viewModel.dismissEvent.collect { dismissFragment() }
                }
            }
        }
    }

    private fun onBannerActionClick() {
        viewModel.requestTranslationLicense()
    }

    private fun dismissContextMenu() {
        // Does nothing if no picker was shown or the dialog has already been collected; the
        // reference is cleared either way.
        contextMenuDialogRef?.get()?.dismiss()
        contextMenuDialogRef = null
    }

    private fun dismissFragment() {
        val parent = parentFragment
        // In a container dialog the whole container is dismissed, allowing state loss so it still
        // works after state is saved; otherwise finishFragment(true) is called.
        if (parent is ZmContainerDialogFragment) {
            parent.dismissAllowingStateLoss()
        } else {
            finishFragment(true)
        }
    }

    /**
     * Backs one picker dialog. showLanguagePicker fills it with addAll, and onLanguageItemClick
     * reads items back by position.
     */
    class LanguageListAdapter(context: Context?) : ContextMenuAdapter<LanguageMenuItem>(context) {
        override fun getItemText(chatAppInfo: Any?): String {
            return ""
        }
    }
}
