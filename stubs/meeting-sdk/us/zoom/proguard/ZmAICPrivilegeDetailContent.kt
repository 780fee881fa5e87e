// Stands in for a missing part of the meeting SDK: one AI Companion asset's detail: who may access it (one option is
// chosen) and the chosen option's check boxes.
package us.zoom.proguard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.RadioButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

@Composable
fun ZmAICPrivilegeDetailContent(
    title: String,
    subtitle: String,
    options: List<ZmAICSettingContentOption>,
    checkboxes: List<ZmAICSettingSubCheckboxItem>,
    modifier: Modifier = Modifier,
    onOptionClick: (Long) -> Unit,
    onCheckboxClick: (Long) -> Unit,
) {
    Column(modifier) {
        ZmText(TextStyles.Regular, title, Modifier.padding(vertical = 8.dp))
        Column(Modifier.fillMaxWidth().background(ZmAICAppTheme.colors.surface, RoundedCornerShape(10.dp))) {
            options.forEach { option ->
                Row(
                    Modifier.fillMaxWidth()
                        .selectable(selected = option.isDefault, role = Role.RadioButton) { onOptionClick(option.id) }
                        .padding(horizontal = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    RadioButton(selected = option.isDefault, onClick = null)
                    ZmText(TextStyles.Regular, option.label, Modifier.weight(1f))
                }
            }
            checkboxes.forEach { box -> AICheckboxRow(box) { onCheckboxClick(box.id) } }
        }
        ZmText(TextStyles.Small, subtitle, Modifier.padding(vertical = 8.dp), ZmAICAppTheme.colors.textSecondary)
    }
}
