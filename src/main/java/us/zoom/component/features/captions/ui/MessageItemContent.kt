/*
 * Supplies a lazy-list item lambda that draws the message at a given index of messages. It groups
 * that message with whatever comes just before it in orderedMessages, whose order may differ.
 */
package us.zoom.component.features.captions.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import us.zoom.proguard.CaptionMessage
import us.zoom.proguard.SpacingTokens

/**
 * Lazy list item content that renders one MessageItem per message
 */
internal class MessageItemContent(
    private val messages: List<CaptionMessage>,
    private val orderedMessages: List<CaptionMessage>
) {
    /**
     * indexOf compares with equals and returns the first match. At position 0, or when the message
     * is absent (-1), getOrNull gets a negative index and passes null as the previous message.
     */
    val renderItem: @Composable LazyItemScope.(index: Int) -> Unit = { index ->
        val message = messages[index]
        val previousMessage = orderedMessages.getOrNull(orderedMessages.indexOf(message) - 1)
        val isGroupedWithPrevious = message.isGroupedWith(previousMessage)
        
        MessageItem(
            message = message,
            isGroupedWithPrevious = isGroupedWithPrevious,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = SpacingTokens.horizontalSpacing())
        )
    }
}
