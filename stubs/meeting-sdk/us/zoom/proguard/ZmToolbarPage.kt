// Stands in for a missing part of the meeting SDK: the meeting's toolbar page: its buttons (reactions, recording,
// more) and the menus and panels they open (the reaction menu, the recording menu, the More panel).
package us.zoom.proguard

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import us.zoom.component.businessline.meeting.feature.bar.tool.controller.ZmToolbarPageController
import us.zoom.component.businessline.meeting.feature.bar.tool.menu.cmr.CMRMenuController
import us.zoom.component.businessline.meeting.feature.bar.tool.menu.reaction.ReactionMenu
import us.zoom.component.businessline.meeting.feature.bar.tool.panel.more.MorePanel
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.component.sdk.meetingsdk.ZmMeetingSDKMgr
import us.zoom.videomeetings.R

class ZmToolbarPage(private val controller: ZmToolbarPageController, host: CaptionHost, parent: ZmAbsComposePage?) :
    ZmAbsComposePage(controller, host, parent) {
    private val reactionController = controller.reactionController

    @Composable
    override fun MainPage() {
        super.MainPage()
        val pages by controller.pages.collectAsStateWithLifecycle()
        Box {
            Row {
                ToolButton(R.string.zm_btn_toolbar_reactions) { controller.show(ReactionMenu(controller, reactionController, REACTION_MENU)) }
                if (controller.joinOptions()?.no_record != true) ToolButton(R.string.zm_btn_toolbar_record) { controller.show(recordMenu()) }
                ToolButton(R.string.zm_btn_toolbar_more) { controller.show(morePanel()) }
            }
            // The back key closes the menu or panel opened last before it leaves the meeting.
            pages.forEach { BackHandler { controller.closePage(it) }; it.MainPage() }
        }
    }

    @Composable
    private fun ToolButton(label: Int, onClick: () -> Unit) {
        TextButton(onClick = onClick) { Text(stringResource(label), color = Color.White) }
    }

    private fun recordMenu(): ToolbarPage {
        val cmr = CMRMenuController(
            ZmMeetingSDKMgr.getInstance().meetingSdk(),
            ApiProvider.getEventBus(),
            controller.getContext(),
            controller.getActiveScope(),
        )
        return object : ToolbarPage {
            override val tag = RECORD_MENU

            @Composable
            override fun MainPage() {
                val page = this
                val items by cmr.menuItems.collectAsStateWithLifecycle()
                MenuComposables.ZMMenu(Modifier, true, { controller.closePage(page) }, ThemeColors2.menuBackground()) {
                    items.forEach { item ->
                        MenuComposables.actionItem(stringResource(item.labelResId), {
                            controller.closePage(page)
                            item.onClick()
                        }, {}, {}, item.enabled)
                    }
                }
            }
        }
    }

    private fun morePanel(): ToolbarPage = object : ToolbarPage {
        override val tag = MORE_PANEL
        private val panel = MorePanel(MoreController(reactionController), controller) { controller.closePage(this) }

        @Composable
        override fun MainPage() = panel.MainPage()
    }

    companion object {
        const val REACTION_MENU = "reaction_menu"
        const val RECORD_MENU = "record_menu"
        const val MORE_PANEL = "more_panel"
    }
}
