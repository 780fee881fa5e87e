// Stands in for a missing part of the meeting SDK: the reactions of this user (emoji, non-verbal feedback, raised
// hand). Without the engine nobody else sees them; it keeps what this user last sent and whether the hand is raised.
package us.zoom.proguard

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class ReactionController {
    class MenuPanelState(
        private val dynamicReactions: Boolean = false,
        private val normalReactions: Boolean = true,
        private val nvf: Boolean = true,
        private val raiseHand: Boolean = true,
    ) {
        fun isDynamicReactionsVisible() = dynamicReactions
        fun isNormalReactionsVisible() = normalReactions
        fun isNvfVisible() = nvf
        fun isRaiseHandVisible() = raiseHand
    }

    // Which feedback may be given now; a given one may not be given again until cleared.
    data class NvfState(val selected: String? = null, private val raisedHand: Boolean = false) {
        fun canYes() = selected != "no"
        fun canNo() = selected != "yes"
        fun canAway() = true
        fun canFast() = selected != "slow"
        fun canSlow() = selected != "fast"
        fun isRaisedHand() = raisedHand
    }

    private val menuPanelState = MutableStateFlow(MenuPanelState())
    private val nvfState = MutableStateFlow(NvfState())
    private val selectedType = MutableStateFlow(0)
    private val enableSkinTones = MutableStateFlow(false)
    private val sent = MutableStateFlow<String?>(null)

    // The reaction this user sent last.
    val lastReaction: StateFlow<String?> = sent

    fun menuPanelStateFlow(): StateFlow<MenuPanelState> = menuPanelState
    fun nvfStateFlow(): StateFlow<NvfState> = nvfState
    fun selectedTypeFlow(): StateFlow<Int> = selectedType
    fun isEnableSkinTonesFlow(): StateFlow<Boolean> = enableSkinTones

    private fun send(reaction: String) {
        sent.value = reaction
    }

    private fun feedback(nvf: String) {
        nvfState.value = nvfState.value.copy(selected = nvf.takeIf { it != nvfState.value.selected })
        send(nvf)
    }

    fun handleDynamicBalloon() = send("balloon")
    fun handleDynamicRocket() = send("rocket")
    fun handleDynamicThumbup() = send("thumbup")
    fun handleDynamicJoy() = send("joy")
    fun handleDynamicTada() = send("tada")
    fun handleDynamicHeart() = send("heart")
    fun handleNormalClap() = send("clap")
    fun handleNormalThumbup() = send("thumbup")
    fun handleNormalJoy() = send("joy")
    fun handleNormalOpenMouth() = send("openmouth")
    fun handleNormalTada() = send("tada")
    fun handleNormalHeart() = send("heart")
    fun handleNvfYes() = feedback("yes")
    fun handleNvfNo() = feedback("no")
    fun handleNvfSlow() = feedback("slow")
    fun handleNvfFast() = feedback("fast")
    fun handleNvfCoffee() = feedback("away")

    fun handleRaiseHand() {
        nvfState.value = nvfState.value.copy(raisedHand = !nvfState.value.isRaisedHand())
        send(if (nvfState.value.isRaisedHand()) "raise_hand" else "lower_hand")
    }
}
