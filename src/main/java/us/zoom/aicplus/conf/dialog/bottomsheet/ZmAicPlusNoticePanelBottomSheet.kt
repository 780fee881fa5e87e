/*
 * Shows a bottom sheet that lists the AI features active in the meeting, read from the
 * conference's serialized notice data. The companion's show and dismiss look the sheet up by its
 * tag, so calls through them add at most one copy. onCreate starts two collectors: one closes the
 * sheet when the UI layer's mode becomes CLOSED, the other re-runs refreshContent on every notice
 * event. refreshContent parses the notice, splits its description into body text and a learn-more
 * line, feeds the items to NoticeAdapter and sets up the stop button. It does nothing until
 * onViewCreated has looked up the views.
 */
package us.zoom.aicplus.conf.dialog.bottomsheet

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belrozo.videobox.confapp.ConfAppProtos
import kotlinx.coroutines.launch
import com.google.protobuf.InvalidProtocolBufferException
import us.zoom.aicplus.conf.viewmodel.AicPlusMeetingUiLayerViewModel
import us.zoom.aicplus.conf.viewmodel.AicPlusReceiveConfViewModel
import us.zoom.component.sdk.meetingsdk.ZmMeetingSDKMgr
import us.zoom.proguard.AccessibilityUtils
import us.zoom.proguard.AiCompanionAccessibilityHolder
import us.zoom.proguard.AiCompanionNotice
import us.zoom.proguard.AiCompanionNoticeItem
import us.zoom.proguard.AiCompanionPageHolder
import us.zoom.proguard.AiNoticeHelper
import us.zoom.proguard.AiNoticeNavigator
import us.zoom.proguard.ModeViewState
import us.zoom.proguard.StringUtils
import us.zoom.proguard.ViewModelFactoryHolder
import us.zoom.proguard.ViewUtils
import us.zoom.proguard.ZmLog
import us.zoom.uicommon.fragment.ZMBaseBottomSheetFragment
import us.zoom.uicommon.widget.recyclerview.BaseRecyclerViewAdapter
import us.zoom.uicommon.widget.view.ZMTextView
import us.zoom.videomeetings.R

@StabilityInferred(parameters = 0)
open class ZmAicPlusNoticePanelBottomSheet : ZMBaseBottomSheetFragment() {

    companion object {
        const val TAG = "ZmAicPlusNoticePanelBottomSheet"

        /**
         * Show the bottom sheet if it's not already showing.
         */
        @JvmStatic
        fun show(manager: FragmentManager) {
            // Adds nothing if any fragment already holds TAG, even one of another type.
            showIn(manager)
        }

        /**
         * Dismiss the bottom sheet if it's showing.
         *
         * @return true if bottom sheet has been dismissed otherwise false
         */
        @JvmStatic
        fun dismiss(manager: FragmentManager?): Boolean {
            // Returns false when the manager is null, no fragment holds TAG, or the fragment under
            // TAG is not this sheet.
            return dismissIfShowing(manager)
        }

        private fun dismissIfShowing(fm: FragmentManager?): Boolean {
            var isDismissed = false
            fm?.findFragmentByTag(TAG)?.let { fragment ->
                (fragment as? ZmAicPlusNoticePanelBottomSheet)?.also { sheet ->
                    dismissWithResult(sheet)
                    isDismissed = true
                }
            }

            return isDismissed
        }

        private fun showIn(fm: FragmentManager) {
            // showNow commits at once, so a second show right after this finds the tag and adds no
            // duplicate.
            fm.findFragmentByTag(TAG) ?: run {
                ZmAicPlusNoticePanelBottomSheet().also {
                    it.showNow(fm, TAG)
                }
            }
        }

        private fun dismissWithResult(sheet: ZmAicPlusNoticePanelBottomSheet) {
            sheet.dismiss()
        }
    }

    // views
    protected lateinit var mAiItemsRecyclerView: RecyclerView
    protected lateinit var mTxtAiAppsDesc: TextView
    protected lateinit var mTxtAiAppsLearnMore: TextView
    protected lateinit var mBtnStopAiFeatures: TextView

    /**
     * Created in onViewCreated before the first refresh; refreshContent uses its initialized state
     * as one of the signs that the views exist.
     */
    protected lateinit var mAdapter: NoticeAdapter

    /**
     * Replaced on every refresh and kept so the learn-more click can read linkUrl later.
     */
    protected var mNotice: AiCompanionNotice? = null
    protected var mNoticeItems: List<AiCompanionNoticeItem>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uiLayerViewModel = ViewModelFactoryHolder.getFactory().getViewModel(
            this, AicPlusMeetingUiLayerViewModel::class.java) as AicPlusMeetingUiLayerViewModel
        activity?.apply {
            // The collection is tied to this fragment's lifecycle, so it ends with the sheet.
            // isAdded stops a detached sheet from being dismissed, and allowing
            // state loss lets the close happen after state has been saved.
            this@ZmAicPlusNoticePanelBottomSheet.lifecycleScope.launch {
                // Collection runs only while the sheet is at least STARTED and is cancelled on
                // stop. Mode changes emitted while stopped are not seen by this block.
                this@ZmAicPlusNoticePanelBottomSheet.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    uiLayerViewModel.getModeViewFlow()
                        .collect { newState ->
                            if (newState == ModeViewState.CLOSED && isAdded) {
                                dismissAllowingStateLoss()
                            }
                        }
                }
            }
        }

        // Notice events may arrive before onViewCreated has run; refreshContent returns early in
        // that case, and onViewCreated refreshes once the views exist.
        val receivingConfViewModel = ViewModelFactoryHolder.getFactory().getViewModel(
            this,
            AicPlusReceiveConfViewModel::class.java
        ) as AicPlusReceiveConfViewModel
        // Both collectors are launched only if an activity is attached when onCreate runs.
        activity?.apply {
            this@ZmAicPlusNoticePanelBottomSheet.lifecycleScope.launch {
                this@ZmAicPlusNoticePanelBottomSheet.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    receivingConfViewModel.aiCompanionNoticeEventFlow
                        .collect {
                            refreshContent()
                        }
                }
            }
        }
    }

    override fun onGetContentView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        return inflater.inflate(
            R.layout.zm_aic_plus_notice_panel_bottom_sheet,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mAiItemsRecyclerView = view.findViewById(R.id.recycler_view_ai)
        mTxtAiAppsDesc = view.findViewById(R.id.txt_ai_apps_desc)
        mTxtAiAppsLearnMore = view.findViewById(R.id.txt_ai_apps_learn_more)
        mBtnStopAiFeatures = view.findViewById(R.id.btn_stop_ai_features)

        mAdapter = NoticeAdapter(context)
        mAiItemsRecyclerView.visibility = View.VISIBLE
        mAiItemsRecyclerView.layoutManager = LinearLayoutManager(context)
        // With a screen reader on, item changes are applied without animation and items keep
        // stable ids across refreshes.
        if (AccessibilityUtils.isScreenReaderEnabled(context)) {
            mAiItemsRecyclerView.itemAnimator = null
            mAdapter.setHasStableIds(true)
        }
        mAiItemsRecyclerView.adapter = mAdapter
        refreshContent()

        mBtnStopAiFeatures.setOnClickListener {
            onDismissClicked(it)
        }

        // Called after the listeners and first content are in place.
        AiCompanionAccessibilityHolder.accessibilityDelegate?.onViewReady(view)
    }


    open fun refreshContent() {
        // The stop button is not checked here because onViewCreated assigns it before mAdapter, so
        // an initialized adapter implies the button exists.
        if (!::mAiItemsRecyclerView.isInitialized || !::mAdapter.isInitialized || !::mTxtAiAppsDesc.isInitialized || !::mTxtAiAppsLearnMore.isInitialized) {
            return
        }

        mNotice = parseNotice()
        mNotice?.also {
            // parseNotice returns an empty description when there is no notice data or it fails to
            // parse, so either case closes the sheet.
            if (it.description.isEmpty()) {
                dismiss()
                return
            } else {
                // For "Intro<br><br>%@ more" the description view gets "Intro" and the learn-more
                // view gets linkText followed by " more". Any parts after the second are dropped.
                if (it.description.contains("<br><br>%@")) {
                    val descriptionArray = it.description.split("<br><br>%@")
                    if (descriptionArray.isNotEmpty()) mTxtAiAppsDesc.text = descriptionArray[0]
                    if (descriptionArray.size >= 2) {
                        mTxtAiAppsLearnMore.movementMethod = ZMTextView.ClickableMovementMethod.getInstance()
                        // safeString is applied both here and for the span end, so the span covers
                        // exactly the linkText prefix.
                        val s = StringBuffer(StringUtils.safeString(mNotice?.linkText)).append(descriptionArray[1])
                        val spannableString = SpannableString(s)

                        // The span only colours the prefix and removes its underline. Its onClick
                        // is empty, and the click listener on the whole TextView opens the link.
                        spannableString.setSpan(
                            object : ClickableSpan() {
                                override fun onClick(widget: View) {}

                                override fun updateDrawState(ds: TextPaint) {
                                    // If the sheet has no activity when the text is drawn, the
                                    // prefix keeps the default paint.
                                    val context = activity
                                    if (context != null) {
                                        val color = ContextCompat.getColor(context, R.color.zm_template_link)
                                        ds.color = color
                                        ds.isUnderlineText = false
                                    }
                                }
                            },
                            0,
                            StringUtils.safeString(mNotice?.linkText).length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        mTxtAiAppsLearnMore.text = spannableString
                        mTxtAiAppsLearnMore.setOnClickListener { v ->
                            onLearnMoreClicked(v)
                        }
                    } else {
                        mTxtAiAppsLearnMore.visibility = View.GONE
                    }
                } else {
                    // Without the separator, the learn-more view's text and visibility are left as
                    // they were.
                    mTxtAiAppsDesc.text = it.description
                }

                mNoticeItems = mNotice?.items
                // The adapter always receives the list from the latest parse, which may be empty.
                mAdapter.setData(mNoticeItems)

                updateStopButton()
            }
        }
    }

    private fun updateStopButton() {
        // Hides the button when there are no items or the feature is disabled or unsupported. The
        // checks below only hide it or change its label and never show it again, so this GONE
        // stays.
        if (!::mAdapter.isInitialized || mAdapter.itemCount <= 0 || !AiCompanionPageHolder.isAicPlusEnabled() || !AiCompanionPageHolder.isAiCompanionSupported()) {
            mBtnStopAiFeatures.visibility = View.GONE
        } else {
            mBtnStopAiFeatures.visibility = View.VISIBLE
        }

        // For example, if the host is not admin-locked, can stop features and stopping is not
        // disabled, the button uses the ask-host label. If the host is admin-locked, the host
        // label is used whatever isStopFeaturesDisabled returns.
        if (!AiCompanionPageHolder.isAdminLocked() && AiCompanionPageHolder.canStopFeatures()) {
            if (AiCompanionPageHolder.isStopFeaturesDisabled()) {
                mBtnStopAiFeatures.visibility = View.GONE
            } else {
                mBtnStopAiFeatures.setText(R.string.zm_aic_plus_ask_host_stop_features_806694)
                mBtnStopAiFeatures.contentDescription = resources.getString(
                    R.string.zm_accessibility_button_99142,
                    resources.getString(R.string.zm_aic_plus_ask_host_stop_features_806694)
                )
            }
        } else if (AiCompanionPageHolder.isStopFeaturesDisabled() && !AiCompanionPageHolder.isAdminLocked()) {
            mBtnStopAiFeatures.visibility = View.GONE
        } else {
            mBtnStopAiFeatures.setText(R.string.zm_aic_plus_host_stop_features_806694)
            mBtnStopAiFeatures.contentDescription = resources.getString(
                R.string.zm_accessibility_button_99142,
                resources.getString(R.string.zm_aic_plus_host_stop_features_806694)
            )
        }
        AiCompanionAccessibilityHolder.accessibilityDelegate?.onViewUpdated(mBtnStopAiFeatures)
    }


    /**
     * A public entry point that does the same as refreshContent.
     */
    fun reload() {
        refreshContent()
    }

    protected fun parseNotice(): AiCompanionNotice {
        // Reads the notice bytes for the current conference instance type. Each item's id, title,
        // learn-more URL and services list are copied into AiCompanionNoticeItem.
        val inst = ZmMeetingSDKMgr.confinstAPI.getConfInstance()
        val confInstType = inst.getConfInstType()
        val bs = inst.getConfContextApi().getAICompanionNotice(confInstType)
        return try {
            if (bs != null) {
                val aiCompanionNotice = ConfAppProtos.AICompanionNotice.parseFrom(bs)
                val items: MutableList<AiCompanionNoticeItem> = mutableListOf()
                aiCompanionNotice.aICompanionItemsList.forEach {
                    items.add(
                        AiCompanionNoticeItem(
                            it.id,
                            it.title,
                            it.learnMoreUrl,
                            it.servicesList
                        )
                    )
                }
                AiCompanionNotice(
                    aiCompanionNotice.description,
                    aiCompanionNotice.linkUrl,
                    aiCompanionNotice.linkText,
                    items
                )
            } else {
                AiCompanionNotice(
                    "",
                    "",
                    "",
                    mutableListOf()
                )
            }
        } catch (e: InvalidProtocolBufferException) {
            // On a parse error the error is logged and an empty notice is returned, the same as
            // when no data exists.
            ZmLog.error(TAG, "parse proto error: ${e.message}")
            AiCompanionNotice(
                "",
                "",
                "",
                mutableListOf()
            )
        }
    }

    private fun onDismissClicked(view: View) {
        dismissSheet()
    }

    @SuppressLint("UnsafeCast")
    private fun dismissSheet() {
        // Reports the dismissal through AiNoticeHelper before the sheet closes.
        AiNoticeHelper.notifyDismissed(activity)
        dismiss()
    }

    private fun onLearnMoreClicked(view: View) {
        // Uses mNotice from the latest refresh, so the URL matches the text currently shown.
        ViewUtils.openUrl(context, mNotice?.linkUrl)
    }

    /**
     * Notice item adapter
     */
    inner class NoticeAdapter(context: Context?) :
        BaseRecyclerViewAdapter<AiCompanionNoticeItem>(context) {

        /**
         * The layout is chosen again for every new holder, based on whether the conference is in
         * voice recorder mode at that moment.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewAdapter.BaseViewHolder {
            val inst = ZmMeetingSDKMgr.confinstAPI.getConfInstance()
            val confInstType = inst.getConfInstType()
            val view = LayoutInflater.from(parent.context).inflate(
                if (inst.getConfStatusApi().isVoiceRecorderMode(confInstType)) {
                    R.layout.zm_voice_recorder_ai_companion_notice_item
                } else {
                    R.layout.zm_ai_companion_notice_item
                },
                parent,
                false
            )
            return NoticeViewHolder(view)
        }

        /**
         * Holders of any other type are left unbound.
         */
        override fun onBindViewHolder(holder: BaseRecyclerViewAdapter.BaseViewHolder, position: Int) {
            (holder as? NoticeViewHolder)?.bind(position, getItem(position))
        }
    }

    /**
     * AI notice item view holder
     */
    inner class NoticeViewHolder(view: View) : BaseRecyclerViewAdapter.BaseViewHolder(view) {
        private var mItem: AiCompanionNoticeItem? = null

        private val mIconView: AppCompatImageView? = view.findViewById(R.id.imgAiIcon)
        /**
         * Captured from the inflated layout when the holder is made.
         */
        private val mDefaultIcon = mIconView?.drawable
        private val mNameView: TextView? = view.findViewById(R.id.txtAiNoticeName)
        private val mServiceView: TextView? = view.findViewById(R.id.txtAiNoticeService)
        private val mOpenUrlButton: ImageButton? = view.findViewById(R.id.imgOpenUrl)

        fun bind(position: Int, uiItem: AiCompanionNoticeItem?) {
            // If a view or the item is missing, the holder keeps whatever it showed before.
            if (mIconView == null || mNameView == null || mServiceView == null || uiItem == null) return
            ZmLog.e(TAG, "Performance, refresh $position start")
            mItem = uiItem

            // Only this id sets its own icon here; other ids get the icon the layout supplied.
            if (uiItem.id == 2048L) {
                mIconView.setImageResource(R.drawable.icon_voice_notes_in_aic)
            } else {
                mIconView.setImageDrawable(mDefaultIcon)
            }
            mNameView.text = uiItem.title
            mServiceView.text = uiItem.serviceText
            mOpenUrlButton?.apply {
                // The listener is attached only while a URL exists; otherwise the button is
                // hidden, so stale listeners cannot be clicked.
                if (uiItem.learnMoreUrl.isNullOrEmpty()) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    setOnClickListener { v ->
                        onOpenUrlClicked(this@ZmAicPlusNoticePanelBottomSheet, this@NoticeViewHolder, v)
                    }
                }
            }
            AiCompanionAccessibilityHolder.accessibilityDelegate?.onViewUpdated(itemView)
        }


        private fun onOpenUrlClicked(
            sheet: ZmAicPlusNoticePanelBottomSheet,
            holder: NoticeViewHolder,
            view: View
        ) {
            // Reads mItem at click time, so the holder's current binding is used even after it has
            // been recycled.
            AiNoticeNavigator.openLearnMore(sheet, holder.mItem?.learnMoreUrl, holder.mItem?.title)
        }
    }
}
