// Stands in for a missing part of the meeting SDK: the paddings of its in-meeting pages and the host tools' list.
package us.zoom.proguard

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object ZmPageSpacing {
    fun horizontalPadding(): Dp = 16.dp
    fun verticalPadding(): Dp = 12.dp
    fun topPadding(): Dp = 8.dp

    @Composable
    operator fun invoke(menuItems: List<MenuItem>) = HostToolList(menuItems)

    // The host tools list in one card: switch rows and the topic row.
    @Composable
    fun HostToolList(items: List<HostToolItem>) {
        Column(Modifier.fillMaxWidth().background(LocalZmColors.current.containerBackground, RoundedCornerShape(10.dp))) {
            items.forEach { item ->
                val title = stringResource(item.titleRes)
                when (item) {
                    is ToggleMenuItem -> Row(
                        Modifier.fillMaxWidth()
                            .toggleable(value = item.isChecked, role = Role.Switch, onValueChange = { item.onToggle(item.isChecked) })
                            .padding(horizontal = 16.dp, vertical = 12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        ZmText(TextStyles.Regular, title, Modifier.weight(1f))
                        ZmSwitch(checked = item.isChecked, onCheckedChange = null)
                    }
                    is TopicMenuItem -> Column(
                        Modifier.fillMaxWidth().clickable(enabled = item.isClickable, onClick = item.onClick).padding(horizontal = 16.dp, vertical = 12.dp),
                    ) {
                        ZmText(TextStyles.Regular, title)
                        ZmText(TextStyles.Small, item.value, color = LocalZmColors.current.textSecondary)
                    }
                }
            }
        }
    }
}
