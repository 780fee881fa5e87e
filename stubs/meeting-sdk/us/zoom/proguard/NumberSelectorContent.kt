// Stands in for a missing part of the meeting SDK: the number picker of "join notes from a call": the numbers as choices, Join and Cancel, and a link to settings when there is none.
package us.zoom.proguard

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import us.zoom.videomeetings.R

@Composable
fun NumberSelectorContent(
    numberState: NumberUiState,
    onNumberSelected: (String) -> Unit,
    onJoinClick: () -> Unit,
    onCancelClick: () -> Unit,
    onGoSettingClick: () -> Unit
) {
    Column(Modifier.padding(16.dp)) {
        Text(stringResource(R.string.zm_mynotes_join_from_call_title_1200693))
        numberState.numbers.forEach { item ->
            Row {
                RadioButton(selected = item.id == numberState.zmNumberId, onClick = { onNumberSelected(item.id) })
                Text(item.number, Modifier.padding(top = 12.dp))
            }
        }
        if (numberState.numbers.isEmpty()) {
            TextButton(onClick = onGoSettingClick) { Text(stringResource(R.string.zm_mynotes_join_from_call_add_number_1200693)) }
        }
        Button(onClick = onJoinClick, enabled = numberState.selectedNumber.isNotEmpty()) { Text(stringResource(R.string.zm_btn_join)) }
        TextButton(onClick = onCancelClick) { Text(stringResource(R.string.zm_btn_cancel)) }
    }
}
