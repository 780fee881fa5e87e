// Stands in for a missing part of the meeting SDK: the start panel's prompt and its button: start for a host, ask the host for others.
package us.zoom.proguard

import com.belrozo.videobox.confapp.ConfAppProtos

data class PromptItemState(
    val promptItem: ConfAppProtos.MeetingPromptItem? = null,
    val isBtnVisible: Boolean = false,
    val isBtnClickable: Boolean = false,
    val askButtonNotClickableReason: ConfAppProtos.AskButtonNotClickableReason = ConfAppProtos.AskButtonNotClickableReason.ASK_BUTTON_CLICKABLE,
    val isBlueStyle: Boolean = false,
    val btnText: Int = 0,
    val learnMoreTxt: String = "",
    val openSettingPage: () -> Unit = {},
    val startAiCompanion: (question: Boolean, summary: Boolean, newTranscript: Boolean) -> Unit = { _, _, _ -> },
    val askButtonNotClickable: (ConfAppProtos.AskButtonNotClickableReason) -> Unit = {},
    val openLearnMorePage: (ConfAppProtos.MeetingPromptItem) -> Unit = {},
)
