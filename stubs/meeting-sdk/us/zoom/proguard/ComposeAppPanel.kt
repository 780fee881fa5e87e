// Stands in for a missing part of the meeting SDK: the compose box's apps as an input panel.
package us.zoom.proguard

import androidx.fragment.app.FragmentManager
import us.zoom.zmsg.fragment.MMChatInputFragment
import us.zoom.zmsg.view.CommandEditText

class ComposeAppPanel(
    val fragmentManager: FragmentManager,
    val messengerInst: IMessengerInst,
    val host: PanelHost,
    val status: MenuStatus,
    val sessionInfo: SessionInfo,
    val emojiHandler: EmojiHandler,
    val fragment: MMChatInputFragment,
    val editText: CommandEditText?,
    val paramsProvider: ComposeParamsPanel.ParamsProvider,
) : InputPanel
