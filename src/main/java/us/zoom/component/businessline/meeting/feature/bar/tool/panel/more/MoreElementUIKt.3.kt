package us.zoom.component.businessline.meeting.feature.bar.tool.panel.more

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import us.zoom.proguard.ToolbarItem
import us.zoom.videomeetings.R

private const val TAG = "MoreElementUI"

@Preview
@Composable
private fun PreviewReactionBar() {
    val reactions = listOf(
        ToolbarItem("👍", "👍", "Reaction"),
        ToolbarItem("😀", "😀", "Reaction")
    )
    Box(modifier = Modifier.background(color = Color.Black)) {
        ReactionBar(
            Modifier,
            itemSpacing = 1,
            items = reactions,
            onRecentEmotionPickerActivate = {},
            onMoreEmotionPickerActivate = {},
            onAudioRequest = {},
            false,
            true,
            true,
            true,
            true
        )
    }
}

/**
 * Emoji 按钮
 */
@Composable
private fun EmojiButton(
    customIcon: Int,
    isEnabled: Boolean,
    unicodeEmoji: String?,
    emoticonPath: String?,
    emoticonIcon: Int,
    hasAudioIcon: Boolean,
    onClick: () -> Unit
) {
    // Every branch shares this size. When disabled, each glyph is drawn at 0.38 alpha.
    val emojiButtonSize = 22.dp
    val emojiButtonFontSize = 18.sp

    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Only one glyph is drawn, first match wins: customIcon, then unicodeEmoji, then
        // emoticonPath, then emoticonIcon. A resource id of 0 counts as absent, and if all four
        // are absent only the optional badge shows.
        if (customIcon != 0) {
            Image(
                painter = painterResource(id = customIcon),
                contentDescription = "",
                modifier = Modifier
                    .size(emojiButtonSize)
                    .alpha(if (isEnabled) 1f else 0.38f)
                    .clearAndSetSemantics { },
                contentScale = ContentScale.Fit
            )
        } else if (!unicodeEmoji.isNullOrEmpty()) {
            // Clearing semantics on this wrapper also hides CustomEmojiImage from accessibility.
            // Of the four branches, only this one passes onClick on.
            Box(
                modifier = Modifier
                    .size(emojiButtonSize)
                    .alpha(if (isEnabled) 1f else 0.38f)
                    .clearAndSetSemantics { },
                contentAlignment = Alignment.Center
            ) {
                CustomEmojiImage(
                    modifier = Modifier.size(emojiButtonSize),
                    emojiPath = unicodeEmoji,
                    onClick = onClick
                )
            }
        } else if (!emoticonPath.isNullOrEmpty()) {
            Box(
                modifier = Modifier
                    .size(emojiButtonSize)
                    .alpha(if (isEnabled) 1f else 0.38f),
                contentAlignment = Alignment.Center
            ) {
                // emoticonPath is shown as literal text, not loaded as a file, at 18sp inside the
                // 22dp box.
                Text(
                    text = emoticonPath,
                    modifier = Modifier.clearAndSetSemantics { },
                    fontSize = emojiButtonFontSize
                )
            }
        } else if (emoticonIcon != 0) {
            // Color.Unspecified keeps the vector's own colours instead of tinting it.
            Icon(
                modifier = Modifier
                    .size(emojiButtonSize)
                    .alpha(if (isEnabled) 1f else 0.38f),
                imageVector = ImageVector.vectorResource(id = emoticonIcon),
                contentDescription = "",
                tint = Color.Unspecified
            )
        }

        // The speaker badge sits over whichever glyph was drawn. It comes after the glyph so it
        // draws on top, pinned to the bottom-end corner with 2dp lifted off the bottom.
        if (hasAudioIcon) {
            Image(
                modifier = Modifier
                    .padding(bottom = 2.dp)
                    .width(12.dp)
                    .height(10.dp)
                    .align(Alignment.BottomEnd),
                painter = painterResource(id = R.drawable.icon_reaction_speaker),
                contentDescription = "",
                contentScale = ContentScale.FillBounds
            )
        }

    }
}
