/*
 * Builds a toolbar page that shows a 380dp-wide reaction menu inside a themed menu container. The
 * menu's contents come from four controller flows that are collected as Compose state, so the UI
 * recomposes whenever the panel state, nvf state, selected type or skin-tone flag changes. The
 * panel state decides which of the four reaction rows appear. Every button in those rows has the
 * same click pattern: it first hands the action to the reaction controller and then asks the page
 * controller to close this page.
 */
package us.zoom.component.businessline.meeting.feature.bar.tool.menu.reaction

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import us.zoom.component.businessline.meeting.feature.bar.tool.controller.ZmToolbarPageController
import us.zoom.proguard.MenuComposables
import us.zoom.proguard.ReactionController
import us.zoom.proguard.ReactionRow
import us.zoom.proguard.ThemeColors2
import us.zoom.proguard.ToolbarPage

/**
 * Two controllers are held here: baseController closes this page, and controller supplies the
 * state flows and handles each reaction. The tag is a constructor value that fulfils the
 * ToolbarPage contract.
 */
class ReactionMenu(
    private val baseController: ZmToolbarPageController,
    private val controller: ReactionController,
    override val tag: String
) : ToolbarPage {

    companion object {
        private const val TAG = "ReactionMenu"
    }

    /**
     * When the menu is dismissed, onClickDismiss runs, which closes the page through the same call
     * the reaction buttons use after their action.
     */
    @Composable
    override fun MainPage() {
        MenuComposables.ZMMenu(
            Modifier.width(380.dp),
            true,
            ::onClickDismiss,
            ThemeColors2.menuBackground(),
        ) {
            MenuContent()
        }
    }

    @Composable
    private fun MenuContent() {
        // With collectAsStateWithLifecycle, each flow is collected only while the lifecycle is at
        // least STARTED. While collection is paused, the last collected value stays as the current
        // state.
        val menuPanelState by controller.menuPanelStateFlow().collectAsStateWithLifecycle()
        val nvfState by controller.nvfStateFlow().collectAsStateWithLifecycle()
        // One selected type is shared by the dynamic, normal and raise-hand rows. The nvf row does
        // not receive it.
        val dynamicSelectedType by controller.selectedTypeFlow().collectAsStateWithLifecycle()
        val isEnableSkinTones by controller.isEnableSkinTonesFlow().collectAsStateWithLifecycle()
        Column(
            modifier = Modifier.padding(8.dp)
        ) {
            // Each row is shown by its own independent flag, so any combination of rows can
            // appear. If every flag is false, the Column holds only its 8dp padding.
            if (menuPanelState.isDynamicReactionsVisible()) {
                ReactionRow.DynamicReactionRow(
                    selectedType = dynamicSelectedType,
                    onClickDynamicBalloon = ::onClickDynamicBalloon,
                    onClickDynamicRocket = ::onClickDynamicRocket,
                    onClickDynamicThumbup = ::onClickDynamicThumbup,
                    onClickDynamicJoy = ::onClickDynamicJoy,
                    onClickDynamicTada = ::onClickDynamicTada,
                    onClickDynamicHeart = ::onClickDynamicHeart,
                )
                // The first three rows each add a 20dp spacer after themselves, but the raise-hand
                // row does not. If the raise-hand row is hidden, the last visible row still leaves
                // a 20dp gap at the bottom of the menu.
                Spacer(modifier = Modifier.height(20.dp))
            }
            if (menuPanelState.isNormalReactionsVisible()) {
                ReactionRow.NormalReactionRow(
                    selectedType = dynamicSelectedType,
                    isEnableSkinTones = isEnableSkinTones,
                    onClickNormalClap = ::onClickNormalClap,
                    onClickNormalThumbup = ::onClickNormalThumbup,
                    onClickNormalJoy = ::onClickNormalJoy,
                    onClickNormalOpenMouth = ::onClickNormalOpenMouth,
                    onClickNormalTada = ::onClickNormalTada,
                    onClickNormalHeart = ::onClickNormalHeart,
                )
                Spacer(modifier = Modifier.height(20.dp))
            }

            if (menuPanelState.isNvfVisible()) {
                // Five can* flags from nvfState are passed to this row next to five click
                // callbacks. The flags are passed in a different order from the callbacks, and the
                // coffee callback sits beside canAway.
                ReactionRow.NvfReactionRow(
                    canYes = nvfState.canYes(),
                    canNo = nvfState.canNo(),
                    canAway = nvfState.canAway(),
                    canFast = nvfState.canFast(),
                    canSlow = nvfState.canSlow(),
                    onClickNVFYes = ::onClickNVFYes,
                    onClickNVFNo = ::onClickNVFNo,
                    onClickNVFSlow = ::onClickNVFSlow,
                    onClickNVFFast = ::onClickNVFFast,
                    onClickNVFCoffee = ::onClickNVFCoffee,
                )
                Spacer(modifier = Modifier.height(20.dp))
            }

            if (menuPanelState.isRaiseHandVisible()) {
                ReactionRow.RaiseHandRow(
                    selectedType = dynamicSelectedType,
                    isRaisedHand = nvfState.isRaisedHand(),
                    onClickRaiseHand = ::onClickRaiseHand,
                )
            }
        }
    }

    /**
     * Dismissing the menu closes the page and sends no reaction to the controller.
     */
    private fun onClickDismiss() {
        baseController.closePage(this)
    }

    // ---------------------------
    // Click callback
    // ---------------------------
    private fun onClickDynamicBalloon() {
        controller.handleDynamicBalloon()
        baseController.closePage(this)
    }

    private fun onClickDynamicRocket() {
        controller.handleDynamicRocket()
        baseController.closePage(this)
    }

    private fun onClickDynamicThumbup() {
        controller.handleDynamicThumbup()
        baseController.closePage(this)
    }

    private fun onClickDynamicJoy() {
        controller.handleDynamicJoy()
        baseController.closePage(this)
    }

    private fun onClickDynamicTada() {
        controller.handleDynamicTada()
        baseController.closePage(this)
    }

    private fun onClickDynamicHeart() {
        controller.handleDynamicHeart()
        baseController.closePage(this)
    }


    /**
     * The normal-row callbacks follow the same handle-then-close order as the dynamic ones.
     */
    private fun onClickNormalClap() {
        controller.handleNormalClap()
        baseController.closePage(this)
    }

    private fun onClickNormalThumbup() {
        controller.handleNormalThumbup()
        baseController.closePage(this)
    }

    private fun onClickNormalJoy() {
        controller.handleNormalJoy()
        baseController.closePage(this)
    }

    private fun onClickNormalOpenMouth() {
        controller.handleNormalOpenMouth()
        baseController.closePage(this)
    }

    private fun onClickNormalTada() {
        controller.handleNormalTada()
        baseController.closePage(this)
    }

    private fun onClickNormalHeart() {
        controller.handleNormalHeart()
        baseController.closePage(this)
    }

    /**
     * The nvf-row callbacks call handleNvf* methods on the controller and then close the page.
     */
    private fun onClickNVFYes() {
        controller.handleNvfYes()
        baseController.closePage(this)
    }

    private fun onClickNVFNo() {
        controller.handleNvfNo()
        baseController.closePage(this)
    }

    private fun onClickNVFSlow() {
        controller.handleNvfSlow()
        baseController.closePage(this)
    }

    private fun onClickNVFFast() {
        controller.handleNvfFast()
        baseController.closePage(this)
    }

    private fun onClickNVFCoffee() {
        controller.handleNvfCoffee()
        baseController.closePage(this)
    }

    /**
     * Tapping raise hand always calls handleRaiseHand and closes the page, whether or not the hand
     * is already raised.
     */
    private fun onClickRaiseHand() {
        controller.handleRaiseHand()
        baseController.closePage(this)
    }

}
