// Stands in for a missing part of the meeting SDK: the view model of the More tab list: which tabs it holds, and what joined or left.
package us.zoom.zimmsg.teamchat.more

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belrozo.videobox.ptapp.IMProtos
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import us.zoom.proguard.DataState
import us.zoom.proguard.TabInfo
import us.zoom.proguard.TabServiceFactory
import us.zoom.proguard.ValueEvent
import us.zoom.zimmsg.module.IMModule
import us.zoom.zmsg.ptapp.SimpleZoomMessengerUIListener
import us.zoom.zimmsg.teamchat.tab.def.MMCLTabItemDef

class MoreTabListViewModel : ViewModel() {
    private val keys = mutableListOf<String>()
    private fun <T> eventOf(value: T) = ValueEvent<T>().apply { this.value = value }
    private val mutableUpdates = MutableSharedFlow<DataState<List<TabInfo>>>(replay = 1)
    private val mutableTabList = MutableSharedFlow<ValueEvent<List<TabInfo>>>(replay = 1)
    private val mutableShow = MutableSharedFlow<ValueEvent<TabInfo>>(extraBufferCapacity = 16)
    private val mutableHide = MutableSharedFlow<ValueEvent<TabInfo>>(extraBufferCapacity = 16)

    val tabListUpdates: SharedFlow<DataState<List<TabInfo>>> = mutableUpdates
    val tabList: SharedFlow<ValueEvent<List<TabInfo>>> = mutableTabList
    val showTabEvents: SharedFlow<ValueEvent<TabInfo>> = mutableShow
    val hideTabEvents: SharedFlow<ValueEvent<TabInfo>> = mutableHide

    // A change of the sidebar settings reloads the list.
    private val sidebarListener = object : SimpleZoomMessengerUIListener() {
        override fun Notify_SidebarOptionUpdate(param: IMProtos.SidebarSettingInfoPara) = refreshMoreTabs()
    }

    fun register() = IMModule.getInstance().messengerUIListenerMgr.addListener(sidebarListener)

    private fun tabsOf(keys: List<String>): List<TabInfo> = keys.mapNotNull { key ->
        MMCLTabItemDef.fromId(key)?.let { TabInfo(it.ordinal, it.tabNameRes(), key) }
    }

    // More holds the tabs that the tab settings leave off the bar; each refresh reads them again.
    private fun reloadKeys() {
        keys.clear()
        keys.addAll(TabServiceFactory().create(viewModelScope).tabKeys(0))
    }

    fun refreshAll() {
        reloadKeys()
        val tabs = tabsOf(keys)
        viewModelScope.launch { mutableTabList.emit(eventOf(tabs)) }
        emitMoreTabs(tabs)
    }

    fun refreshMoreTabs() {
        reloadKeys()
        emitMoreTabs(tabsOf(keys))
    }

    private fun emitMoreTabs(tabs: List<TabInfo>) {
        viewModelScope.launch { mutableUpdates.emit(DataState.success(tabs.ifEmpty { null })) }
    }

    fun addTabKeys(newKeys: List<String>) {
        tabsOf(keys - newKeys.toSet()).forEach { mutableHide.tryEmit(eventOf(it)) }
        tabsOf(newKeys - keys.toSet()).forEach { mutableShow.tryEmit(eventOf(it)) }
        keys.clear()
        keys.addAll(newKeys)
    }

    override fun onCleared() = IMModule.getInstance().messengerUIListenerMgr.removeListener(sidebarListener)
}
