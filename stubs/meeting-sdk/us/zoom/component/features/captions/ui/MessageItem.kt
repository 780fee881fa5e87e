// Stands in for a missing part of the meeting SDK: one caption message row: the speaker's name (unless grouped with the one before) and the text.
package us.zoom.component.features.captions.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import us.zoom.proguard.CaptionMessage

@Composable
internal fun MessageItem(message: CaptionMessage, isGroupedWithPrevious: Boolean, modifier: Modifier = Modifier) {
    Column(modifier) {
        if (!isGroupedWithPrevious) Text(message.speakerName, fontWeight = FontWeight.Bold)
        Text(message.translatedMessage ?: message.message)
    }
}
