/*
 * Bridges the tab-customization UI and the messenger's sidebar options, translating UI tab keys to
 * vendor names and back through TabVendorMapper. Writes are synchronous: saveTabs sends them, and
 * resetToDefault reuses it with the list that buildDefaultTabs builds from the default tab config.
 * Reads come either directly from getSidebarTabs or from syncSidebarWithRemote, which launches on
 * the injected scope and pushes its result into the shared tabs flow. Both directions drop any
 * entry whose name does not map to a non-blank counterpart.
 */
package us.zoom.zimmsg.teamchat.tab.repository

import com.belrozo.videobox.ptapp.IMProtos
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import us.zoom.proguard.ILogger
import us.zoom.proguard.MessengerProvider
import us.zoom.proguard.TabEntry
import us.zoom.proguard.TabService
import us.zoom.proguard.TabVendorMapper
import us.zoom.proguard.TaggedLogger
import us.zoom.proguard.ZmLog

class MMCLTabsAcquisitionRepository(
    private val coroutineScope: CoroutineScope,
    private val mLogger: ILogger = TaggedLogger(TAG),
) : TabService {
    /**
     * Has no replay or buffer, so a list emitted while nobody collects is lost; a null value means
     * the messenger, its sidebar option or its item list was unavailable.
     */
    private val mutableTabsFlow = MutableSharedFlow<List<TabEntry>?>()
    private val tabsFlow: SharedFlow<List<TabEntry>?> = mutableTabsFlow

    override fun getTabsFlow(): SharedFlow<List<TabEntry>?> {
        return tabsFlow
    }

    override fun saveTabs(tabsInfo: List<TabEntry>): Boolean {
        // An empty input is rejected before the messenger is touched, but a non-empty list whose
        // titles all fail to map still reaches setSidebarOption as an empty item list.
        if (tabsInfo.isEmpty()) {
            return false
        }
        // Returns false when no messenger exists, otherwise whatever setSidebarOption reports.
        return MessengerProvider.getZoomMessenger()?.let { zoomMessenger ->
            zoomMessenger.setSidebarOption(
                IMProtos.SidebarItemInfoList.newBuilder()
                    .addAllItemList(tabsInfo.mapNotNull { tabEntry ->
                        TabVendorMapper.keyToVendorName(tabEntry.title)?.takeIf { it.isNotBlank() }?.let { tabName ->
                            IMProtos.SidebarItemInfo.newBuilder()
                                .setName(tabName)
                                .setIndex(tabEntry.index)
                                .setPinType(tabEntry.pinType)
                                .build()
                        }
                    })
                    .build()
            )
        } ?: false
    }

    override fun buildDefaultTabs(): List<TabEntry> {
        val tabCfg = TabVendorMapper.getDefaultTabConfig()
        var index = 0L
        // One counter spans both groups, so three tabBar keys and two moreCategory keys yield
        // indices 0..2 pinned (1), then 3..4 unpinned (0); a missing tabBar entry throws here,
        // while a missing moreCategory adds nothing.
        val tabBar = tabCfg["tabBar"]?.map { TabEntry(title = it, index = index++, pinType = 1) }!!

        val more = tabCfg["moreCategory"]?.map { TabEntry(title = it, index = index++, pinType = 0) }.orEmpty()
        return tabBar + more
    }

    override fun getAllTabKeys(): List<String> {
        return TabVendorMapper.getAllKeys().toList()
    }

    override fun syncSidebarWithRemote() {
        coroutineScope.launch {
            mutableTabsFlow.emit(
                MessengerProvider.getZoomMessenger()?.getSidebarOption(false)?.itemListList?.mapNotNull {
                    TabVendorMapper.vendorNameToKey(it.name)?.takeIf { key -> key.isNotBlank() }?.let { key ->
                        TabEntry(title = key,
                            index = it.index,
                            pinType = it.pinType)
                    }
                }
            )
        }
    }

    override fun getSidebarTabs(): List<TabEntry>? {
        return MessengerProvider.getZoomMessenger()?.let { zoomMessenger ->
            zoomMessenger.getSidebarOption()?.let { info ->
                info.itemListList?.mapNotNull {
                    // Unlike syncSidebarWithRemote, unmapped names are logged before being
                    // skipped.
                    val tabKey = TabVendorMapper.vendorNameToKey(it.name)?.takeIf { key -> key.isNotBlank() }

                    if (tabKey != null) {
                        TabEntry(tabKey, it.index, it.pinType)
                    } else {
                        mLogger.log("cannot look up the " + it.name + " name in android enum")
                        null
                    }
                }
            }
        }
    }

    override fun resetToDefault(): Boolean {
        val saveResult = saveTabs(buildDefaultTabs())

        ZmLog.log(TAG, "[resetToDefault] update custom tab list result=$saveResult")
        return saveResult
    }

    companion object TabKeys {
        private const val TAG = "MMCLTabsAcquisitionRepository"

        // Maps a sidebar pin type to its key in the default tab config
        fun getTabKey(itemPinType: Int): String? =
            when (itemPinType) {
                // These pin values match the ones buildDefaultTabs assigns to each group.
                0 -> "moreCategory"
                1 -> "tabBar"
                else -> null
            }
    }
}
