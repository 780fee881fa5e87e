// Stands in for a missing part of the meeting SDK: the rows of the in-person meeting's live transcript.
package us.zoom.proguard

import androidx.compose.ui.Alignment
import androidx.compose.ui.text.style.TextDirection
import us.zoom.uicommon.avatar.AvatarController
import java.util.concurrent.atomic.AtomicLong

sealed class AttendeeItem {
    data class ContentItem(
        val text: String,
        val time: String,
        val id: String = nextId(),
        val textDirection: TextDirection = TextDirection.Content,
        val alignment: Alignment.Horizontal = Alignment.Start,
    ) : AttendeeItem()

    // A speaker the user may rename; onRename gets the row index, the speaker's id and name.
    data class DefaultSpeakerItem(
        val avatar: AvatarController.AvatarBuilder,
        val name: String,
        val time: String,
        val id: String = nextId(),
        val isRenameable: Boolean = true,
        val description: String = name,
        val onRename: (Int, String, String) -> Unit,
    ) : AttendeeItem()

    // A known speaker; colorSeed is the short label shown and the key of its background colour.
    data class SpeakerItem(
        val avatar: AvatarController.AvatarBuilder,
        val name: String,
        val time: String,
        val id: String = nextId(),
        val colorSeed: String = name,
    ) : AttendeeItem()

    companion object {
        private val counter = AtomicLong()
        fun nextId(): String = counter.incrementAndGet().toString()
    }
}
