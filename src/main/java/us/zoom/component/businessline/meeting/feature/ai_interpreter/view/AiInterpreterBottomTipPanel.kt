/*
 * Renders an AI interpreter bottom sheet that switches between a status page, an embedded settings
 * page and a language selection page. A remembered controller owns the state flows. Each page
 * collects only the flows it needs and sends user actions back through controller methods. The
 * shown page comes from the controller's page flow, is mirrored into saveable state through a
 * callback, and is reported to the host along with the status page's measured height. The
 * highlight helper bolds the inserted language name inside the localized description strings.
 */
package us.zoom.component.businessline.meeting.feature.ai_interpreter.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import us.zoom.component.businessline.meeting.feature.meetingsettings.ui.settingsElementHorizontalPadding
import us.zoom.component.businessline.meeting.feature.meetingsettings.ui.settingsElementVerticalSpacing
import us.zoom.proguard.AiInterpreterSettingsAction
import us.zoom.proguard.AiInterpreterSettingsContent
import us.zoom.proguard.LocalZmColors
import us.zoom.proguard.ZmDimens
import us.zoom.proguard.ZmIcons
import us.zoom.proguard.ZmNaviTitleBar
import us.zoom.proguard.ZmText
import us.zoom.proguard.ZmTextStyle
import us.zoom.proguard.ZmTheme
import us.zoom.proguard.ZmThemeMode
import us.zoom.proguard.ZmThemeProvider
import us.zoom.proguard.zmIconImage
import us.zoom.videomeetings.R

/**
 * Hosts the page switcher; the callbacks default to no-ops so the panel can be shown without a
 * host, as in the preview.
 */
@Composable
fun AiInterpreterBottomTipPanel(
    onClose: () -> Unit = {},
    onCurrentPageChanged: (AiInterpreterBottomSheetPage) -> Unit = {},
    onHeightChanged: (Int) -> Unit = {},
) {
    // Saveable so the last page written by the controller's callback survives recreation and
    // becomes the starting page handed to a new controller.
    var settingPanelPage by rememberSaveable {
        mutableStateOf(AiInterpreterBottomSheetPage.Status)
    }
    // Wrapping the callbacks keeps the effects below from restarting when the caller passes a new
    // lambda, while they still call the newest one.
    val latestOnCurrentPageChanged = rememberUpdatedState(onCurrentPageChanged)
    val latestOnHeightChanged = rememberUpdatedState(onHeightChanged)
    // 在 Compose 生命周期内单例 Controller
    val controller = remember {
        // Created once per composition lifetime and given the saved page only at construction;
        // after that, settingPanelPage changes only when this callback writes it.
        AiInterpreterBottomTipPanelController(settingPanelPage) { newPage ->
            settingPanelPage = newPage
        }
    }

    // Drives which page is shown; the when below reads this flow, not settingPanelPage.
    val currentPage by controller.currentPage.collectAsStateWithLifecycle()

    LaunchedEffect(controller) {
        // Keyed on the remembered controller, so bind runs once while the panel stays in
        // composition, and its coroutine is cancelled when the panel leaves.
        controller.bind()
    }

    LaunchedEffect(currentPage) {
        // Runs on first composition and then on every distinct page value, so the host also hears
        // the initial page.
        latestOnCurrentPageChanged.value(currentPage)
    }

    Column(
        modifier = Modifier.fillMaxWidth().background(LocalZmColors.current.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // All three pages receive the same controller instance.
        when (currentPage) {
            AiInterpreterBottomSheetPage.Status -> {
                // Only the status page reports its height, so the last reported value stays
                // unchanged while another page is shown; the height callback is read from the
                // updated state at composition time.
                AiInterpreterBottomTipStatusPage(
                    controller = controller,
                    onClose = onClose,
                    onHeightChanged = latestOnHeightChanged.value,
                )
            }
            AiInterpreterBottomSheetPage.Settings -> {
                AiInterpreterBottomTipSettingsPage(controller = controller)
            }
            AiInterpreterBottomSheetPage.LanguageSelect -> {
                AiInterpreterBottomTipLanguageSelectPage(controller = controller)
            }
        }
    }
}

// region 设置主页
@Composable
private fun AiInterpreterBottomTipSettingsPage(controller: AiInterpreterBottomTipPanelController) {
    // Each collection is lifecycle-aware, so updates stop while the owner is below STARTED.
    val interpreterState by controller.interpreterState.collectAsStateWithLifecycle()
    val actionFlow by controller.actionFlow.collectAsStateWithLifecycle()
    val languageItems by controller.languageItems.collectAsStateWithLifecycle()
    val volume by controller.volume.collectAsStateWithLifecycle()
    val translateYourVoiceTip by controller.translateYourVoiceTip.collectAsStateWithLifecycle()
    val spokenLanguageTip by controller.spokenLanguageTip.collectAsStateWithLifecycle()
    val hearLanguageTip by controller.hearLanguageTip.collectAsStateWithLifecycle()
    val voiceStyleTip by controller.voiceStyleTip.collectAsStateWithLifecycle()

    // Embedded with no title; back goes through controller.onBack, and volume changes go through
    // setVolume on the same controller that feeds the volume flow.
    AiInterpreterSettingsContent(
        actionFlow = actionFlow,
        languageItems = languageItems,
        volume = volume,
        translateYourVoiceTip = translateYourVoiceTip,
        spokenLanguageTip = spokenLanguageTip,
        hearLanguageTip = hearLanguageTip,
        voiceStyleTip = voiceStyleTip,
        isTranslateYourVoiceCheck = interpreterState.isTranslateYourVoiceOn,
        onClose = {},
        onBack = {
            controller.onBack()
        },
        onVolumeChanged = {
            controller.setVolume(it)
        },
        title = null,
        isEmbedded = true,
    )
}
// endregion

// region 浮窗主页
@Composable
private fun AiInterpreterBottomTipStatusPage(
    controller: AiInterpreterBottomTipPanelController,
    onClose: () -> Unit,
    onHeightChanged: (Int) -> Unit,
) {
    // These text flows supply the display names inserted into titles, descriptions and the
    // speaking-language row.
    val interpreterState by controller.interpreterState.collectAsStateWithLifecycle()
    val spokenLanguageText by controller.spokenLanguageText.collectAsStateWithLifecycle()
    val hearLanguageText by controller.hearLanguageText.collectAsStateWithLifecycle()
    val translateYourVoiceText by controller.translateYourVoiceText.collectAsStateWithLifecycle()
    // Captured so the stop click, built during composition, calls the newest close callback.
    val currentOnClose = rememberUpdatedState(onClose)

    val onSpeakingLanguageClick = {
        controller.onToSelectPage()
    }
    // Stops through the controller first, then closes the sheet.
    val onStopButtonClick = {
        controller.onStopClicked()
        currentOnClose.value()
    }

    Column(
        modifier = Modifier.fillMaxWidth().onSizeChanged {
            // Reports the measured height in pixels whenever the column's size changes, including
            // its first layout.
            onHeightChanged(it.height)
        },
    ) {
        VTStatusTitleBar(
            onOpenAiInterpreterSettingPage = {},
            onClose = {},
        )

        // Branches between the self-translation layout and the simpler layout, which has a fixed
        // title.
        if (interpreterState.isForSelf) {
            // Checks run in order and the first true one wins. For example, with
            // isYourVoiceTranslated false and both isTranslateYourVoiceOn and
            // isOthersTranslationOn true, the title is the one for you and others, even if
            // isInterpreterOn is also true.
            val title = if (interpreterState.isYourVoiceTranslated) {
                stringResource(R.string.zm_ai_interpreter_your_voice_being_translated_1217484)
            } else if (interpreterState.isTranslateYourVoiceOn && interpreterState.isOthersTranslationOn) {
                stringResource(R.string.zm_ai_interpreter_voice_translator_on_for_you_and_others_1217484)
            } else if (interpreterState.isInterpreterOn) {
                stringResource(R.string.zm_ai_interpreter_bottom_panel_info_title_1127445)
            } else {
                stringResource(R.string.zm_ai_interpreter_off_bottom_panel_info_title_1127445)
            }
            // A description exists only when your voice is translated, or when the interpreter is
            // on but translation for others is off; otherwise it is null, which hides the text and
            // its spacer.
            val description = if (interpreterState.isYourVoiceTranslated) {
                // Fills the format argument with the name, which highlight then looks for in the
                // resulting text.
                val fullText = stringResource(
                    R.string.zm_ai_interpreter_you_are_being_translated_to_1217484,
                    translateYourVoiceText,
                )
                // Keyed on the formatted text and the name so the bold span is rebuilt only when
                // either changes.
                remember(fullText, translateYourVoiceText) {
                    highlight(fullText, translateYourVoiceText)
                }
            } else if (interpreterState.isInterpreterOn && !interpreterState.isOthersTranslationOn) {
                val fullText = stringResource(
                    R.string.zm_ai_interpreter_translating_participants_to_1217484,
                    hearLanguageText,
                )
                remember(fullText, hearLanguageText) {
                    highlight(fullText, hearLanguageText)
                }
            } else {
                null
            }
            // Stop button visibility follows isTranslateYourVoiceOn, whichever title was picked.
            ForSelfContent(
                title = title,
                description = description,
                speakingLanguage = spokenLanguageText,
                showSpeakingLanguage = interpreterState.showSpeakingLanguage,
                showStopButton = interpreterState.isTranslateYourVoiceOn,
                onSpeakingLanguageClick = onSpeakingLanguageClick,
                onStopButtonClick = onStopButtonClick,
            )
        } else {
            ForOthersContent(
                speakingLanguage = spokenLanguageText,
                showSpeakingLanguage = interpreterState.showSpeakingLanguage,
                onSpeakingLanguageClick = onSpeakingLanguageClick,
            )
        }
    }
}
// endregion

// region 设置语言
@Composable
private fun AiInterpreterBottomTipLanguageSelectPage(controller: AiInterpreterBottomTipPanelController) {
    val spokenLanguageTip by controller.spokenLanguageTip.collectAsStateWithLifecycle()

    // Fixed to the language selection flow; every tip except the spoken-language one is null, and
    // back returns to the status page through onBackToStatus.
    AiInterpreterSettingsContent(
        actionFlow = AiInterpreterSettingsAction.LanguageSelect,
        languageItems = null,
        volume = null,
        translateYourVoiceTip = null,
        spokenLanguageTip = spokenLanguageTip,
        hearLanguageTip = null,
        voiceStyleTip = null,
        onBack = {
            controller.onBackToStatus()
        },
        onVolumeChanged = {
            controller.setVolume(it)
        },
        title = stringResource(R.string.zm_ai_interpreter_meeting_setting_my_1127445),
        isEmbedded = true,
    )
}
// endregion

// region Status 页的标题栏
@Composable
private fun VTStatusTitleBar(
    onOpenAiInterpreterSettingPage: () -> Unit,
    onClose: () -> Unit,
) {
    // Shows the settings title with the return and close icons wired to the given callbacks.
    ZmNaviTitleBar(
        onClickNaviReturnImg = onOpenAiInterpreterSettingPage,
        titleString = stringResource(R.string.zm_ai_interpreter_meeting_setting_title_1127445),
        onClickNaviCloseImg = onClose,
    )
}
// endregion

@Composable
fun ForSelfContent(
    title: String,
    description: AnnotatedString?,
    speakingLanguage: String?,
    showSpeakingLanguage: Boolean,
    showStopButton: Boolean,
    onSpeakingLanguageClick: () -> Unit,
    onStopButtonClick: () -> Unit,
) {
    // Title card; the description and the stop button are added below the title inside the same
    // card.
    VTStatusContentContainer {
        Text(
            text = title,
            modifier = Modifier.fillMaxWidth(),
            color = LocalZmColors.current.textPrimary,
            fontWeight = FontWeight(590),
            fontSize = 20.sp,
            lineHeight = 24.sp,
        )
        if (description != null) {
            // The spacer sits inside the condition, so no gap remains when there is no
            // description.
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = description,
                modifier = Modifier.fillMaxWidth(),
                color = LocalZmColors.current.textSecondary,
                fontWeight = FontWeight(400),
                fontSize = 16.sp,
                lineHeight = 22.sp,
            )
        }
        if (showStopButton) {
            Spacer(modifier = Modifier.height(16.dp))
            // Modifier order matters: the background comes before clickable and padding, so the
            // pill and its ripple cover the padded area. A 999dp radius gives fully rounded ends
            // at any height.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(LocalZmColors.current.buttonBackground, RoundedCornerShape(999.dp))
                    .clickable { onStopButtonClick() }
                    .padding(horizontal = 24.dp, vertical = 12.dp),
                text = stringResource(R.string.zm_ai_interpreter_bottom_panel_stop_button_1127445),
                color = LocalZmColors.current.buttonText,
                fontWeight = FontWeight(400),
                fontSize = 16.sp,
                lineHeight = 22.sp,
                textAlign = TextAlign.Center,
            )
        }
    }
    // Separate card below the main one; its top gap and bottom spacing appear only when the row is
    // shown.
    if (showSpeakingLanguage) {
        Spacer(modifier = Modifier.height(5.dp))
        VTStatusContentContainer {
            SpeakingLanguageItem(speakingLanguage = speakingLanguage, onClick = onSpeakingLanguageClick)
        }
        Spacer(modifier = Modifier.height(settingsElementVerticalSpacing))
    }
}

@Composable
fun ForOthersContent(
    speakingLanguage: String?,
    showSpeakingLanguage: Boolean,
    onSpeakingLanguageClick: () -> Unit,
) {
    // Always shows the interpreter-off title, whatever the state.
    VTStatusContentContainer {
        Text(
            text = stringResource(R.string.zm_ai_interpreter_off_bottom_panel_info_title_1127445),
            modifier = Modifier.fillMaxWidth(),
            color = LocalZmColors.current.textPrimary,
            fontWeight = FontWeight(590),
            fontSize = 20.sp,
            lineHeight = 24.sp,
        )
    }
    if (showSpeakingLanguage) {
        Spacer(modifier = Modifier.height(5.dp))
        VTStatusContentContainer {
            SpeakingLanguageItem(speakingLanguage = speakingLanguage, onClick = onSpeakingLanguageClick)
        }
        Spacer(modifier = Modifier.height(settingsElementVerticalSpacing))
    }
}

// 圆角卡片容器
@Composable
private fun VTStatusContentContainer(
    topPadding: Dp = settingsElementVerticalSpacing,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The outer paddings form a margin, then the rounded background is drawn, then the inner
    // padding keeps content off the card edges. Reordering them would change which area gets
    // coloured.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = topPadding)
            .padding(horizontal = settingsElementHorizontalPadding)
            .background(LocalZmColors.current.cardBackground, RoundedCornerShape(10.dp))
            .padding(horizontal = ZmDimens.contentPadding, vertical = ZmDimens.contentPadding),
    ) {
        content()
    }
}

@Composable
private fun SpeakingLanguageItem(
    speakingLanguage: String?,
    onClick: () -> Unit,
) {
    // The whole row is one button for accessibility, so tapping the label, the value or the arrow
    // calls onClick.
    Row(
        modifier = Modifier.clickable(enabled = true, role = Role.Button, onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ZmText(
            ZmTextStyle.Body,
            stringResource(R.string.zm_ai_interpreter_meeting_setting_my_1127445),
            Modifier.weight(1f),
            LocalZmColors.current.textPrimary,
        )
        // With no language, the label is the only weighted child and takes all free width, which
        // keeps the arrow at the end.
        if (speakingLanguage != null) {
            ZmText(
                ZmTextStyle.Body,
                speakingLanguage,
                Modifier.weight(1f),
                LocalZmColors.current.textSecondary,
                textAlign = TextAlign.End,
            )
        }
        Icon(
            zmIconImage(ZmIcons.Forward),
            "",
            Modifier.size(24.dp),
            ZmTheme.colors.textSecondary,
        )
    }
}

/**
 * Bolds only the first occurrence of parameter in fullText. For example, with fullText
 * "Translating to French" and parameter "French", the index is 15: "Translating to " stays plain,
 * "French" is bold and the suffix is empty.
 */
private fun highlight(fullText: String, parameter: String): AnnotatedString {
    // An empty parameter skips the search, since indexOf("") returns 0 and would bold nothing;
    // both an empty parameter and a missing match end at -1.
    val startIndex = parameter.takeIf { it.isNotEmpty() }?.let { fullText.indexOf(it) } ?: -1

    if (startIndex < 0) {
        // 如果没找到，直接返回完整文本，不做高亮
        return AnnotatedString(fullText)
    }

    // Appends the prefix, the styled parameter, then the suffix from startIndex plus the parameter
    // length, so the resulting text equals fullText.
    return buildAnnotatedString {
        // 1. 添加前面的前缀文本（未加粗）
        append(fullText.substring(0, startIndex))

        // 2. 使用 withStyle 来应用加粗样式，并添加参数
        withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
            append(parameter)
        }

        // 3. 添加后面的后缀文本（未加粗）
        append(fullText.substring(startIndex + parameter.length))
    }
}

// region Preview
@Preview(backgroundColor = 0xFF000000, showBackground = true)
@Composable
fun PreviewAiInterpreterBottomTipPanel() {
    // Previews in the dark theme with the default no-op callbacks; the panel still builds its own
    // controller.
    ZmThemeProvider(ZmThemeMode.Dark) {
        AiInterpreterBottomTipPanel()
    }
}
// endregion
