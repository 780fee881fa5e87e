/*
 * Keeps one meeting status-bar item in step with the speaking language that captions detect. It
 * also drives the dialog that asks the user to confirm or pick that language. After registerEvents
 * subscribes it to the conference caption event source, each language callback rebuilds the item
 * through buildStatusItems and publishes it with putStatusItem. An ASR identification can also
 * post a dialog event whose DialogParam button callbacks point back into this class. The
 * currentLanguage field is the state shared between building that dialog and acting on its
 * positive button.
 */
package us.zoom.component.businessline.meeting.feature.bar.status.manager.business

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import us.zoom.component.businessline.meeting.events.ZmMeetingDialogEvent
import us.zoom.component.businessline.meeting.events.ZmMeetingPopupEvent
import us.zoom.component.sdk.meetingsdk.ZmMeetingSDKMgr
import us.zoom.proguard.ApiProvider
import us.zoom.proguard.BaseStatusManager
import us.zoom.proguard.CaptionLanguageSettings
import us.zoom.proguard.ConfInstInfo
import us.zoom.proguard.DialogParam
import us.zoom.proguard.EventBus2
import us.zoom.proguard.MeetingSdk
import us.zoom.proguard.MeetingStatusListener
import us.zoom.proguard.StatusItem
import us.zoom.proguard.ZmLog
import us.zoom.videomeetings.R

/**
 * Receives caption language callbacks as a MeetingStatusListener and publishes the item under
 * STATUS_KEY through BaseStatusManager.
 */
internal class ZmLttLidStatusManager(
    private val sdk: MeetingSdk,
    private val eventBus: EventBus2,
    private val displayScope: CoroutineScope,
    private val appCtx: Context
) : BaseStatusManager(STATUS_KEY), MeetingStatusListener {

    companion object {
        private const val TAG = "ZmLttLidStatusManager"
        private const val STATUS_KEY = "ltt_lid_status"
    }

    private var isLanguageUpdated = false
    /**
     * Starts at -1 and is overwritten each time createDialogParam runs. The positive button click
     * and the confirm button label therefore use the language of the most recently built dialog.
     */
    private var currentLanguage: Int = -1

    /**
     * The flag only picks the text colour. Language-updated callbacks pass true, which turns the
     * text white. An ASR identification passes false and keeps the default red from
     * buildStatusItems.
     */
    private fun updateStatusItem(isSpeakingLanguageUpdated: Boolean) {
        // The hide check runs before any item is built, so a hidden status removes the existing
        // entry instead of leaving a stale one.
        if (CaptionLanguageSettings.shouldHideLidStatus()) {
            removeStatusItem(STATUS_KEY)
            ZmLog.d(TAG, "OnASRIdentifiedSpeakingLanguage: removeStatusItem")
            return
        }

        val items = buildStatusItems()
        if (items.isEmpty()) {
            removeStatusItem(STATUS_KEY)
            ZmLog.d(TAG, "OnASRIdentifiedSpeakingLanguage: removeStatusItem")
        } else {
            // Only the entry under STATUS_KEY is published; any other keys in the map would be
            // ignored.
            items[STATUS_KEY]?.let {
                ZmLog.d(TAG, "OnASRIdentifiedSpeakingLanguage: it = $it")
                putStatusItem(
                    if (isSpeakingLanguageUpdated) {
                        // copy keeps the text, click handlers and zoom flag, and replaces only the
                        // colour.
                        it.copy(
                            textColorRes = R.color.zm_v1_white_500
                        )
                    } else {
                        it
                    }
                )
            }
        }
    }

    override fun OnMeetingSpeakingLanguageUpdated(
        confInstInfo: ConfInstInfo,
        newLanguage: Int,
        oldLanguage: Int
    ) {
        ZmLog.d(
            TAG,
            "OnMeetingSpeakingLanguageUpdated() called with: confInstInfo = $confInstInfo, newLanguage = $newLanguage, oldLanguage = $oldLanguage"
        )
        updateStatusItem(true)
    }

    private fun createDialogParam(speakingLanguage: Int): DialogParam {
        // Fall back to the meeting's speaking language when the given one is not supported
        currentLanguage = speakingLanguage.takeIf {
            CaptionLanguageSettings.isSupportedLanguage(it)
        } ?: CaptionLanguageSettings.getSpeakingLanguage(
            ZmMeetingSDKMgr.Companion.getInstance().getMeetingModule().getConfInstType()
        )

        // Both auto LID and auto assign must be on for the select variant. If either is off, the
        // dialog asks the user to confirm the detected language instead.
        val isAutoAssignEnabled =
            ApiProvider.getMeetingService().getCaptionService().getLidSettings().isAutoLidEnabled() &&
                ApiProvider.getMeetingService().getCaptionService().getLidSettings().isAutoAssignEnabled()
        val title =
            if (isAutoAssignEnabled)
                appCtx.getString(R.string.zm_caption_lid_select_speaking_language_title_940554)
            else
                appCtx.getString(R.string.zm_caption_lid_confirm_speaking_language_title_940554)

        val message =
            if (isAutoAssignEnabled)
                appCtx.getString(R.string.zm_caption_lid_select_speaking_language_msg_940554)
            else
                appCtx.getString(R.string.zm_caption_lid_confirm_speaking_language_msg_940554)

        val positiveButtonText =
            if (isAutoAssignEnabled)
                // The confirm variant names currentLanguage on the button, so this string is built
                // only after the fallback above.
                appCtx.getString(R.string.zm_caption_lid_select_speaking_language_select_940554)
            else
                appCtx.getString(
                    R.string.zm_caption_lid_confirm_speaking_language_change_940554,
                    CaptionLanguageSettings.getLanguageName(
                        ZmMeetingSDKMgr.Companion.getInstance().getMeetingModule().getConfInstType(),
                        currentLanguage
                    )
                )

        // In the select variant the neutral text is empty, and neutralButtonOnClick also returns
        // early for that case.
        val neutralButtonText =
            if (isAutoAssignEnabled)
                ""
            else
                appCtx.getString(R.string.zm_caption_lid_confirm_speaking_language_select_other_940554)

        val negativeButtonText =
            appCtx.getString(R.string.zm_btn_cancel)

        // The button callbacks are bound method references. They run later, after the dialog is
        // shown, so they re-read the LID settings at click time rather than using the values seen
        // here.
        return DialogParam(
            language = currentLanguage,
            title = title,
            message = message,
            positiveButtonText = positiveButtonText,
            onPositiveButtonClick = ::positionButtonOnClick,
            neutralButtonText = neutralButtonText,
            onNeutralButtonClick = ::neutralButtonOnClick,
            negativeButtonText = negativeButtonText,
            onNegativeButtonClick = ::negativeButtonOnClick
        )
    }

    private fun showLanguageDialog(speakingLanguage: Int) {
        // The dialog is not shown directly; a SHOW event is posted on displayScope for a dialog
        // listener to handle.
        eventBus.post(
            displayScope,
            ZmMeetingDialogEvent.SpeakingLanguageDialog(
                action = ZmMeetingDialogEvent.Action.SHOW,
                param = createDialogParam(speakingLanguage = speakingLanguage)
            )
        )
    }

    private fun negativeButtonOnClick() {
    }

    private fun neutralButtonOnClick() {
        val isAutoAssignEnabled =
            ApiProvider.getMeetingService().getCaptionService().getLidSettings().isAutoLidEnabled() &&
                ApiProvider.getMeetingService().getCaptionService().getLidSettings().isAutoAssignEnabled()
        // Mirrors the empty neutral label in the select variant, so a click there does nothing.
        if (isAutoAssignEnabled) {
            return
        }
        postPopupEvent()
    }

    private fun showDefaultLanguageDialog() {
        // Passing -1 routes through the fallback in createDialogParam, so a tap on the status item
        // starts from the current meeting language.
        showLanguageDialog(-1)
    }


    private fun positionButtonOnClick() {
        val isAutoAssignEnabled =
            ApiProvider.getMeetingService().getCaptionService().getLidSettings().isAutoLidEnabled() &&
                ApiProvider.getMeetingService().getCaptionService().getLidSettings().isAutoAssignEnabled()
        // In the select variant the positive button opens the language popup. In the confirm
        // variant it stores currentLanguage as the meeting speaking language for this conference
        // type.
        if (isAutoAssignEnabled) {
            postPopupEvent()
        } else {
            CaptionLanguageSettings.setSpeakingLanguage(
                ZmMeetingSDKMgr.Companion.getInstance().getMeetingModule().getConfInstType(),
                currentLanguage
            )
        }
    }

    private fun postPopupEvent() {
        eventBus.post(
            displayScope,
            ZmMeetingPopupEvent.SpeakingLanguagePopup(action = ZmMeetingPopupEvent.Action.SHOW)
        )
    }


    private fun isAutoLidEnabled() : Boolean {
        return ApiProvider.getMeetingService().getCaptionService().getLidSettings().isAutoLidEnabled()
    }

    override fun OnASRIdentifiedSpeakingLanguage(
        confInstInfo: ConfInstInfo,
        speakingLanguage: Int
    ) {
        ZmLog.d(
            TAG,
            "OnASRIdentifiedSpeakingLanguage() called with: confInstInfo = $confInstInfo, speakingLanguage = $speakingLanguage"
        )
        // The dialog is shown only when auto LID is off. With auto LID on, only the status item is
        // refreshed.
        if (!isAutoLidEnabled()) {
            showLanguageDialog(speakingLanguage)
        }
        updateStatusItem(false)
    }

    override fun OnMeetingSpeakingLanguageUpdatedByRoster(
        confInstInfo: ConfInstInfo,
        newLanguage: Int
    ) {
        ZmLog.d(
            TAG,
            "OnMeetingSpeakingLanguageUpdatedByRoster() called with: confInstInfo = $confInstInfo, newLanguage = $newLanguage"
        )
        updateStatusItem(true)
    }

    override fun OnMeetingSpeakingLanguageUpdatedEx(confInstInfo: ConfInstInfo, reason: Int) {
        ZmLog.d(
            TAG,
            "OnMeetingSpeakingLanguageUpdatedEx() called with: confInstInfo = $confInstInfo, newLanguage = $reason"
        )
        updateStatusItem(true)
    }


    override fun unregisterEvents() {
        sdk.getConfModule().getCaptionEventSource().unobserve(this)
    }

    /**
     * Must run before any callback can arrive. unregisterEvents removes the same listener instance
     * from the same source.
     */
    override fun registerEvents() {
        ZmLog.d(TAG, "onInitialize: ")
        sdk.getConfModule().getCaptionEventSource().observe(this)
    }

    override fun buildStatusItems(): Map<String, StatusItem> {
        val enabled = isAutoLidEnabled()
        // A null or empty status text both become an empty string, so StatusItem never receives
        // null text.
        val text = CaptionLanguageSettings.getLidStatusText()?.takeIf { it.isNotEmpty() } ?: ""
        // The map always holds exactly one entry. Its colour is red unless updateStatusItem swaps
        // it to white, and a tap reopens the language dialog. autoChangeWhenSmallZoom is true only
        // while auto LID is off.
        return mapOf(
            STATUS_KEY to StatusItem(
                id = STATUS_KEY,
                text = text,
                textColorRes = R.color.zm_v1_red_550,
                onClick = {
                    showDefaultLanguageDialog()
                } ,
                onDoubleClick = {},
                canAnimate = false,
                autoChangeWhenSmallZoom = !enabled,
                forceShowMeetingTime = false
            )
        )
    }
}
