/*
 * Fills in the shared customize-compose-shortcuts screen with IM-module singletons: the chat
 * option, navigation context and messenger instance, plus an adapter that shows chat-app shortcut
 * items.
 */
package us.zoom.zimmsg.chats

import us.zoom.proguard.BaseShortcutAdapter
import us.zoom.proguard.ChatAppShortcutInfo
import us.zoom.proguard.IChatOption
import us.zoom.proguard.IMChatOption
import us.zoom.proguard.IMNavContext
import us.zoom.proguard.IMessengerInst
import us.zoom.proguard.INavContext
import us.zoom.zimmsg.module.IMModule
import us.zoom.zmsg.fragment.MMCustomizeComposeShortcutsFragment

open class IMCustomizeComposeShortcutsFragment : MMCustomizeComposeShortcutsFragment() {
    override fun getChatOption(): IChatOption = IMChatOption.getInstance()

    override fun getNavContext(): INavContext = IMNavContext.getInstance()

    override fun createAdapter(data: List<ChatAppShortcutInfo>): BaseShortcutAdapter<ChatAppShortcutInfo> =
        ChatShortcutAdapter(requireContext()).apply {
            // Data is set on the fresh adapter before it is returned, so the caller receives a
            // populated adapter.
            setData(data)
        }

    override fun getMessengerInst(): IMessengerInst = IMModule.getInstance()
}
