// Stands in for a missing part of the meeting SDK: keeps the webinar's rising emojis across recompositions.
package us.zoom.proguard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import us.zoom.component.businessline.meeting.feature.reaction.webinar.compose.ZmWebinarReactionAnimationState

@Composable
fun rememberWebinarReactionAnimationState(): ZmWebinarReactionAnimationState = remember { ZmWebinarReactionAnimationState() }
