// Stands in for a missing part of the meeting SDK: the rows of the reaction menu: one button per reaction, each
// showing its emoji or label and calling its click.
package us.zoom.proguard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import us.zoom.videomeetings.R

object ReactionRow {
    @Composable
    private fun Buttons(vararg buttons: Pair<String, () -> Unit>, enabled: (Int) -> Boolean = { true }) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            buttons.forEachIndexed { index, (label, onClick) ->
                TextButton(onClick = onClick, enabled = enabled(index)) { Text(label, color = Color.White) }
            }
        }
    }

    @Composable
    fun DynamicReactionRow(
        selectedType: Int,
        onClickDynamicBalloon: () -> Unit,
        onClickDynamicRocket: () -> Unit,
        onClickDynamicThumbup: () -> Unit,
        onClickDynamicJoy: () -> Unit,
        onClickDynamicTada: () -> Unit,
        onClickDynamicHeart: () -> Unit,
    ) = Buttons(
        "🎈" to onClickDynamicBalloon, "🚀" to onClickDynamicRocket, "👍" to onClickDynamicThumbup,
        "😂" to onClickDynamicJoy, "🎉" to onClickDynamicTada, "❤️" to onClickDynamicHeart,
    )

    @Composable
    fun NormalReactionRow(
        selectedType: Int,
        isEnableSkinTones: Boolean,
        onClickNormalClap: () -> Unit,
        onClickNormalThumbup: () -> Unit,
        onClickNormalJoy: () -> Unit,
        onClickNormalOpenMouth: () -> Unit,
        onClickNormalTada: () -> Unit,
        onClickNormalHeart: () -> Unit,
    ) = Buttons(
        "👏" to onClickNormalClap, "👍" to onClickNormalThumbup, "😂" to onClickNormalJoy,
        "😮" to onClickNormalOpenMouth, "🎉" to onClickNormalTada, "❤️" to onClickNormalHeart,
    )

    @Composable
    fun NvfReactionRow(
        canYes: Boolean,
        canNo: Boolean,
        canAway: Boolean,
        canFast: Boolean,
        canSlow: Boolean,
        onClickNVFYes: () -> Unit,
        onClickNVFNo: () -> Unit,
        onClickNVFSlow: () -> Unit,
        onClickNVFFast: () -> Unit,
        onClickNVFCoffee: () -> Unit,
    ) {
        val allowed = listOf(canYes, canNo, canSlow, canFast, canAway)
        Buttons(
            "✅" to onClickNVFYes, "❌" to onClickNVFNo, "⏪" to onClickNVFSlow, "⏩" to onClickNVFFast, "☕" to onClickNVFCoffee,
            enabled = { allowed[it] },
        )
    }

    @Composable
    fun RaiseHandRow(selectedType: Int, isRaisedHand: Boolean, onClickRaiseHand: () -> Unit) =
        Buttons(stringResource(if (isRaisedHand) R.string.zm_btn_lower_hand else R.string.zm_btn_raise_hand) to onClickRaiseHand)
}
