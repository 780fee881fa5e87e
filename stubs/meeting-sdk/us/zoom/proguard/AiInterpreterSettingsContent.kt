// Stands in for a missing part of the meeting SDK: the AI interpreter's settings page: its list (choices and volume) or
// the choices of one setting, under a back bar.
package us.zoom.proguard

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.RadioButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import us.zoom.component.businessline.meeting.feature.meetingsettings.ui.ZmBalanceVolumeSection
import us.zoom.component.businessline.meeting.feature.meetingsettings.ui.subSettingTitleBar
import us.zoom.videomeetings.R

@Composable
fun AiInterpreterSettingsContent(
    actionFlow: AiInterpreterSettingRoute,
    languageItems: List<AiInterpreterSettingItem>?,
    volume: Float?,
    translateYourVoiceTip: AiInterpreterOptionSheet?,
    spokenLanguageTip: AiInterpreterOptionSheet?,
    hearLanguageTip: AiInterpreterOptionSheet?,
    voiceStyleTip: AiInterpreterOptionSheet?,
    isTranslateYourVoiceCheck: Boolean = false,
    onClose: () -> Unit = {},
    onBack: () -> Unit,
    onVolumeChanged: (Float) -> Unit,
    title: String?,
    isEmbedded: Boolean = false,
) {
    Column(Modifier.fillMaxWidth()) {
        subSettingTitleBar(title ?: stringResource(R.string.zm_ai_interpreter_meeting_setting_title_1127445), onBack)
        when (actionFlow) {
            AiInterpreterSettingRoute.SettingList -> Column(Modifier.padding(horizontal = 16.dp)) {
                languageItems.orEmpty().forEach { item ->
                    if (item is AiInterpreterSettingTextItem) {
                        Row(Modifier.fillMaxWidth().clickable(role = Role.Button, onClick = item.onClick).padding(vertical = 12.dp)) {
                            ZmText(ZmTextStyle.Body, stringResource(item.textResId()), Modifier.weight(1f))
                            ZmText(ZmTextStyle.Body, item.value, Modifier.weight(1f), LocalZmColors.current.textSecondary, TextAlign.End)
                        }
                    }
                }
                volume?.let { ZmBalanceVolumeSection(balanceVolume = it, onVolumeChanged = onVolumeChanged) }
            }
            AiInterpreterSettingRoute.TranslateYourVoice -> OptionList(translateYourVoiceTip)
            AiInterpreterSettingRoute.SpokenLanguage, AiInterpreterSettingRoute.LanguageSelect -> OptionList(spokenLanguageTip)
            AiInterpreterSettingRoute.HearLanguage -> OptionList(hearLanguageTip)
            AiInterpreterSettingRoute.VoiceStyle -> OptionList(voiceStyleTip)
        }
    }
}

@Composable
private fun OptionList(sheet: AiInterpreterOptionSheet?) {
    sheet ?: return
    Column(Modifier.padding(horizontal = 16.dp)) {
        sheet.option.names.forEachIndexed { index, name ->
            val selected = index == sheet.option.selectedIndex
            Row(
                Modifier.fillMaxWidth().selectable(selected = selected, role = Role.RadioButton) { sheet.onSelected(index) },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                RadioButton(selected = selected, onClick = null)
                ZmText(ZmTextStyle.Body, name, Modifier.weight(1f))
            }
        }
    }
}
