// Stands in for a missing part of the meeting SDK: the AI Companion settings overview: each asset with its access option
// (a tap opens its detail) and that option's check boxes, then the link under them.
package us.zoom.proguard

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

@Composable
fun ZmAICSettingOverviewContent(
    items: List<ZmAICSettingContentSection>,
    overviewItem: ZmAICSettingSummary?,
    modifier: Modifier = Modifier,
    onDetailClick: (Long) -> Unit,
    onCheckboxClick: (Long, Long) -> Unit,
    onOverviewItemClick: () -> Unit,
) {
    Column(modifier) {
        items.forEach { section ->
            ZmText(TextStyles.Label, section.sectionTitle, Modifier.padding(vertical = 8.dp), ZmAICAppTheme.colors.textSecondary)
            Column(Modifier.fillMaxWidth().background(ZmAICAppTheme.colors.surface, RoundedCornerShape(10.dp))) {
                Row(
                    Modifier.fillMaxWidth().clickable(role = Role.Button) { onDetailClick(section.id) }.padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    ZmText(TextStyles.Regular, section.selectedOption?.label.orEmpty(), Modifier.weight(1f))
                }
                section.selectedOption?.subCheckboxes?.forEach { box ->
                    AICheckboxRow(box) { onCheckboxClick(section.id, box.id) }
                }
            }
            ZmText(TextStyles.Small, section.overviewHint, Modifier.padding(vertical = 8.dp), ZmAICAppTheme.colors.textSecondary)
        }
        overviewItem?.takeIf { it.linkLabel.isNotEmpty() }?.let {
            ZmText(TextStyles.Regular, it.linkLabel, Modifier.clickable(role = Role.Button, onClick = onOverviewItemClick).padding(vertical = 12.dp), ZmAICAppTheme.colors.accent)
        }
    }
}

@Composable
internal fun AICheckboxRow(box: ZmAICSettingSubCheckboxItem, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().toggleable(value = box.checked, role = Role.Checkbox, onValueChange = { onClick() }).padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Checkbox(checked = box.checked, onCheckedChange = null)
        ZmText(TextStyles.Small, box.label, Modifier.weight(1f))
    }
}
