// Stands in for a missing part of the meeting SDK: the chat screen that lists the compose box's chat-app shortcuts, which each kind of chat binds to its options, messenger and navigation.
package us.zoom.zmsg.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import us.zoom.proguard.BaseShortcutAdapter
import us.zoom.proguard.ChatAppShortcutInfo
import us.zoom.proguard.IChatOption
import us.zoom.proguard.IMessengerInst
import us.zoom.proguard.INavContext
import us.zoom.uicommon.fragment.ZMFragment

abstract class MMCustomizeComposeShortcutsFragment : ZMFragment() {
    abstract fun getChatOption(): IChatOption
    abstract fun getNavContext(): INavContext
    abstract fun getMessengerInst(): IMessengerInst
    abstract fun createAdapter(data: List<ChatAppShortcutInfo>): BaseShortcutAdapter<ChatAppShortcutInfo>

    // The engine that lists the installed chat apps' shortcuts is absent: the list starts empty.
    protected open fun loadShortcuts(): List<ChatAppShortcutInfo> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = createAdapter(loadShortcuts())
        }
}
