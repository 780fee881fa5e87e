/*
 * A dialog fragment shows the primary speaking language and the secondary language from the
 * caption settings view model, and opens a language selector for either one. On view creation it
 * refreshes the settings model. While the view is at least STARTED it collects captionSettingState
 * and writes both strings into the bound text views. While the view is CREATED it collects
 * languageChangedFlow and refreshes the model on every emission. Both view models are
 * activity-scoped, so they outlive this fragment, and any fragment of the same activity that asks
 * for them gets the same instances. The binding is usable only between onCreateView and
 * onDestroyView.
 */
package us.zoom.captions.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.belrozo.videobox.SimpleActivity

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

import us.zoom.captions.ZmCaptionServiceImpl
import us.zoom.ktx.viewLifecycleOwnerOrNull
import us.zoom.proguard.CaptionSettingState
import us.zoom.proguard.TraceUtils
import us.zoom.proguard.ZmLog
import us.zoom.proguard.startSafeTransaction
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.uicommon.fragment.ZMDialogFragment
import us.zoom.videomeetings.R
import us.zoom.videomeetings.databinding.ZmAdvancedCaptionsLanguageSettingFragmentBinding

@StabilityInferred(parameters = 0)
class ZmAdvancedCaptionsLanguageSettingFragment : ZMDialogFragment(),
    SimpleActivity.SimpleActivityCallback {

    companion object {
        /**
         * Serves as both the fragment-manager tag and the log tag, so show() can find an instance
         * that is already showing under this tag.
         */
        const val TAG = "ZmAdvancedCaptionsLanguageSettingFragment"

        const val ARG_FROM_MEETING_SETTINGS = "FROM_MEETING_SETTINGS"

        fun newInstance(): ZmAdvancedCaptionsLanguageSettingFragment {
            return ZmAdvancedCaptionsLanguageSettingFragment()
        }

        @JvmStatic
        fun show(activity: FragmentActivity) {
            // shouldShow decides from the manager and tag whether to add a new instance; showNow
            // commits synchronously, so the fragment is attached before show() returns.
            val manager = activity.supportFragmentManager ?: return
            if (shouldShow(manager, TAG, null)) {
                newInstance().showNow(manager, TAG)
            }
        }

        /**
         * Consumes every touch on the root view so that it does not reach the views beneath the dialog.
         */
        private fun consumeTouch(v: View?, event: MotionEvent?): Boolean {
            return true
        }

        /**
         * These companion helpers are the targets of the click listeners set in onViewCreated, and
         * each one forwards to an instance method.
         */
        private fun onPrimaryOptionClicked(
            fragment: ZmAdvancedCaptionsLanguageSettingFragment,
            v: View?
        ) {
            fragment.openPrimaryLanguageSelector()
        }

        private fun onSecondaryOptionClicked(
            fragment: ZmAdvancedCaptionsLanguageSettingFragment,
            v: View?
        ) {
            fragment.openSecondaryLanguageSelector()
        }

        private fun onCloseClicked(
            fragment: ZmAdvancedCaptionsLanguageSettingFragment,
            v: View?
        ) {
            fragment.finishFragment(true)
        }
    }

    /**
     * Emissions arrive only inside the STARTED repeatOnLifecycle block, so the views are written
     * only while the view lifecycle is active.
     */
    class CaptionStateCollector(
        private val fragment: ZmAdvancedCaptionsLanguageSettingFragment
    ) : FlowCollector<CaptionSettingState> {
        override suspend fun emit(value: CaptionSettingState) {
            fragment.updateCaptionState(value)
        }
    }

    /**
     * The Boolean value is ignored, so any emission, true or false, triggers a refresh of the
     * settings model.
     */
    class RefreshCollector(
        private val fragment: ZmAdvancedCaptionsLanguageSettingFragment
    ) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            fragment.settingViewModel?.refresh()
        }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment does not keep views after
     * they are destroyed.
     */
    private var binding: ZmAdvancedCaptionsLanguageSettingFragmentBinding? = null

    private val settingViewModel: ZmCaptionsSettingViewModel by activityViewModels(
        factoryProducer = {
            ZmCaptionServiceImpl.getInstance().captionDIContainer.provideSettingViewModelFactory()
        }
    )

    private val selectLanguageViewModel: ZmCaptionSelectLanguageViewModel by activityViewModels(
        factoryProducer = {
            ZmCaptionServiceImpl.getInstance().captionDIContainer.provideSelectLanguageViewModelFactory()
        }
    )

    /**
     * Throws if it is read outside the view lifecycle, for example from a late coroutine after
     * onDestroyView.
     */
    private val bindingNonNull get() = binding!!

    override fun shouldHandleBack(): Boolean {
        return false
    }

    /**
     * Copies both language strings straight into the text views, with no formatting or null
     * handling of its own.
     */
    private fun updateSpeakingLanguageItems(captionState: CaptionSettingState) {
        ZmLog.d(TAG, "updateItemSpeakingLanguage: ")
        bindingNonNull.txtPrimarySpeakingLanguage.text = captionState.primarySpeakingLanguage
        bindingNonNull.txtSecondaryLanguage.text = captionState.secondaryLanguage
    }

    private fun updateCaptionState(captionState: CaptionSettingState) {
        ZmLog.d("ZmCaptionsSettingFragment_v2", "update() called with: captionState = $captionState")
        updateSpeakingLanguageItems(captionState)
    }

    /**
     * Passes 12 here and 13 in the secondary variant. If the host activity is not a ZMActivity,
     * the cast yields null and nothing opens.
     */
    private fun openPrimaryLanguageSelector() {
        ZmLog.d("ZmCaptionsSettingFragment_v2", "onPrimaryLanguageClicked: ")
        (activity as? ZMActivity)?.let {
            ZmCaptionSelectLanguageFragment.show(it, 12, false)
        }
    }

    private fun openSecondaryLanguageSelector() {
        ZmLog.d("ZmCaptionsSettingFragment_v2", "onPrimaryLanguageClicked: ")
        (activity as? ZMActivity)?.let {
            ZmCaptionSelectLanguageFragment.show(it, 13, false)
        }
    }

    /**
     * Removes this fragment in a reorderable transaction with slide animations, so the exit
     * animation slides out to the right. The four-argument setCustomAnimations also sets the pop
     * animations.
     */
    private fun hide() {
        ZmLog.d(TAG, "hide: ")
        TraceUtils.trace("hide ")
        activity?.let {
            it.startSafeTransaction {
                val animIn = R.anim.zm_slide_in_right
                val animOut = R.anim.zm_slide_out_right
                setReorderingAllowed(true)
                setCustomAnimations(animIn, animOut, animIn, animOut)
                remove(this@ZmAdvancedCaptionsLanguageSettingFragment)
            }
        }
    }

    /**
     * Consumes the back press only while the fragment is added; otherwise it returns false so the
     * press can be handled elsewhere.
     */
    override fun onBackPressed(): Boolean {
        if (isAdded) {
            hide()
            return true
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set in onCreate, before the dialog is created, or it has no effect.
        setStyle(STYLE_NORMAL, R.style.ZMDialog_NoTitle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment framework adds the returned root itself.
        binding = ZmAdvancedCaptionsLanguageSettingFragmentBinding.inflate(inflater, container, false)
        return bindingNonNull.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onKeyboardClosed() {
    }

    override fun onKeyboardOpen() {
    }

    override fun onResume() {
        super.onResume()
        // Refreshes on every resume, so values changed while the fragment was paused show up when
        // it returns.
        settingViewModel?.refresh()
    }

    override fun onSearchRequested(): Boolean {
        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When there is no host activity, this returns before touch handling, collectors or click
        // listeners are set up.
        if (activity == null) {
            return
        }

        val viewModel: ZmCaptionsSettingViewModel = settingViewModel
        val selectLanguageViewModel: ZmCaptionSelectLanguageViewModel = this.selectLanguageViewModel

        ZmLog.d(TAG, "onViewCreated: viewModel=$viewModel, selectLanguageViewModel = $selectLanguageViewModel")

        // Touches that land on the root are consumed here, so they never reach what lies below the
        // dialog.
        view.setOnTouchListener { v, event -> consumeTouch(v, event) }

        settingViewModel?.refresh()

        // The close button takes initial focus only when it is visible.
        if (bindingNonNull.btnClose.visibility == View.VISIBLE) {
            bindingNonNull.btnClose.requestFocus()
        }

        // repeatOnLifecycle cancels the collection when the view falls below STARTED and restarts
        // it when the view starts again, so the current state is collected again after a stop.
        viewLifecycleOwnerOrNull()?.lifecycleScope?.launch {
            viewLifecycleOwnerOrNull()?.lifecycle?.repeatOnLifecycle(Lifecycle.State.STARTED) {
                settingViewModel?.captionSettingState?.collect(CaptionStateCollector(this@ZmAdvancedCaptionsLanguageSettingFragment))
            }
        }

        viewLifecycleOwnerOrNull()?.lifecycleScope?.launch {
            // This collection uses CREATED rather than STARTED, so it keeps running while the view
            // is stopped, and a language change emitted then still triggers a refresh.
            viewLifecycleOwnerOrNull()?.lifecycle?.repeatOnLifecycle(Lifecycle.State.CREATED) {
                this@ZmAdvancedCaptionsLanguageSettingFragment.selectLanguageViewModel.languageChangedFlow
                    .collect(RefreshCollector(this@ZmAdvancedCaptionsLanguageSettingFragment))
            }
        }

        bindingNonNull.btnClose.setOnClickListener { v -> onCloseClicked(this, v) }

        bindingNonNull.optionPrimarySpeakingLanguage.setOnClickListener { v ->
            onPrimaryOptionClicked(this, v)
        }

        bindingNonNull.optionSecondaryLanguage.setOnClickListener { v ->
            onSecondaryOptionClicked(this, v)
        }
    }
}
