// Stands in for a missing part of the meeting SDK: a video-effects item page, a list of the items to choose from.
package us.zoom.proguard

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage

open class VideoEffectsChoicePage(
    private val controller: VideoEffectsChoiceController,
    host: CaptionHost,
    parent: ZmAbsComposePage?,
) : ZmAbsComposePage(controller, host, parent) {

    @Composable
    override fun MainPage() {
        super.MainPage()
        val selected by controller.getSelected().collectAsStateWithLifecycle()
        LazyColumn {
            itemsIndexed(controller.choices) { index, label ->
                Row(Modifier.fillMaxWidth().clickable { controller.select(index) }.padding(12.dp),
                    verticalAlignment = Alignment.CenterVertically) {
                    RadioButton(selected = index == selected, onClick = { controller.select(index) })
                    Text(stringResource(label), color = LocalZmColors.current.textPrimary)
                }
            }
        }
    }
}
