/*
 * Gathers status items from four status managers and publishes them as floating and fixed state
 * flows. onPrepare creates and registers the managers. Registering stores each manager, starts a
 * coroutine that saves every status map it emits as that manager's snapshot, and rebuilds both
 * lists. A rebuild merges the snapshots of enabled managers and splits them by the fixed-display
 * flag. onClear unregisters all managers, which cancels their collectors and empties both flows.
 */
package us.zoom.component.businessline.meeting.feature.bar.status.controller

import android.content.Context
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import us.zoom.component.businessline.meeting.feature.bar.status.manager.business.ZmAicPlusStatusManager
import us.zoom.component.businessline.meeting.feature.bar.status.manager.business.ZmLttLidStatusManager
import us.zoom.component.businessline.meeting.feature.transcription.status.ZmTranscriptionStatusManager
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController
import us.zoom.proguard.EventBus2
import us.zoom.proguard.MeetingSdk
import us.zoom.proguard.StatusItem
import us.zoom.proguard.ZmCoreStatusManager
import us.zoom.proguard.ZmLog
import us.zoom.proguard.ZmStatusManager

class ZmStatusPageController(
    private val sdk: MeetingSdk,
    private val eventBus: EventBus2,
    private val appCtx: Context,
) : ZmAbsComposePageController() {
    companion object {
        private const val TAG: String = "ZmStatusPageController"
    }

    private val managers = mutableMapOf<String, ZmStatusManager>()
    /**
     * Holds one collector coroutine per manager, cancelled on unregister.
     */
    private val managerJobs = mutableMapOf<String, Job>()
    /**
     * Keeps the last status map received from each manager, so a change from any one manager can
     * rebuild the full lists.
     */
    private val managerItems = mutableMapOf<String, Map<String, StatusItem>>()

    private val mutableFloatingItems = MutableStateFlow<List<StatusItem>>(emptyList())
    val floatingItems: StateFlow<List<StatusItem>> = mutableFloatingItems.asStateFlow()

    private val fixedItemsFlow = MutableStateFlow<List<StatusItem>>(emptyList())
    val fixedItems: StateFlow<List<StatusItem>> = fixedItemsFlow.asStateFlow()

    private fun registerManager(manager: ZmStatusManager) {
        ZmLog.i(TAG, "[registerManager()] managerId=${manager.id}")

        // Duplicate ids are ignored, so a manager is never initialized or collected twice.
        if (managers.containsKey(manager.id)) {
            ZmLog.w(TAG, "[registerManager()] manager already registered, managerId=${manager.id}")
            return
        }

        managers[manager.id] = manager

        //manager initialize
        manager.initialize()

        // The collector lives in the clear scope and is cancelled explicitly in unregisterManager.
        val job = getClearScope().launch {
            manager.statusFlow.collect { statusMap ->
                ZmLog.i(TAG, "[registerManager()] manager ${manager.id} status changed, items count=${statusMap.size}")
                updateManagerStatusMap(manager.id, statusMap)
            }
        }
        managerJobs[manager.id] = job

        // Publishes the current value right away rather than waiting for the collector to start,
        // so items appear as soon as registration returns.
        updateManagerStatusMap(manager.id, manager.statusFlow.value)

        ZmLog.i(TAG, "[registerManager()] manager registered successfully, total=${managers.size}")
    }

    private fun updateAllStatusItems() {
        val aggregatedItems = mutableMapOf<String, StatusItem>()

        ZmLog.i(TAG, "[updateAllStatusItems()] aggregating from ${managerItems.size} managers")

        // Iterates in registration order, and putAll overwrites by key. When two enabled managers
        // share a key, the one registered later wins, e.g. transcription over core.
        managerItems.forEach { (managerId, statusMap) ->
            val manager = managers[managerId]
            // isEnabled is read only here, so a change to it takes effect on the next status
            // emission or unregister. A manager missing from the map counts as disabled.
            if (manager?.isEnabled == true) {
                ZmLog.i(TAG, "[updateAllStatusItems()] adding ${statusMap.size} items from manager $managerId")
                aggregatedItems.putAll(statusMap)
            } else {
                ZmLog.i(TAG, "[updateAllStatusItems()] manager $managerId is disabled, skipping")
            }
        }

        val allItems = aggregatedItems.values.toList()

        // Each item goes to exactly one list, e.g. A fixed and B not gives fixed [A] and floating
        // [B].
        val floating = allItems.filter { !it.isFixedDisplay }
        val fixed = allItems.filter { it.isFixedDisplay }

        mutableFloatingItems.value = floating
        ZmLog.i(TAG, "[updateAllStatusItems()] floating items=${floating.size}")

        fixedItemsFlow.value = fixed
        ZmLog.i(TAG, "[updateAllStatusItems()] fixed items=${fixed.size}")

        ZmLog.i(TAG, "[updateAllStatusItems()] total items=${allItems.size}")
        allItems.forEach { item ->
            ZmLog.i(TAG, "[updateAllStatusItems()] item: id=${item.id}, iconID=${item.iconId}, title=${item.title}, isFixedDisplay=${item.isFixedDisplay}")
        }
    }


    private fun updateManagerStatusMap(
        managerId: String,
        statusMap: Map<String, StatusItem>
    ) {
        ZmLog.i(TAG, "[updateManagerStatusMap()] managerId=$managerId, items count=${statusMap.size}")

        // Replaces, rather than merges, the previous snapshot for this manager.
        managerItems[managerId] = statusMap

        updateAllStatusItems()
    }

    private fun unregisterManager(managerId: String) {
        ZmLog.i(TAG, "[unregisterManager()] managerId=$managerId")

        val manager = managers.remove(managerId)

        if (manager != null) {
            // Cleanup runs before the collector is cancelled and the items are dropped. The
            // rebuild that follows removes this manager's items from both flows.
            manager.cleanup()

            managerJobs.remove(managerId)?.cancel()

            managerItems.remove(managerId)

            updateAllStatusItems()

            ZmLog.i(TAG, "[unregisterManager()] manager unregistered successfully, total=${managers.size}")
        } else {
            ZmLog.w(TAG, "[unregisterManager()] manager not found, managerId=$managerId")
        }
    }

    override fun onClear() {
        super.onClear()
        ZmLog.i(TAG, "[onClear()] clearing status page controller")
        cleanupStatusManagers()
    }

    private fun cleanupStatusManagers() {
        ZmLog.i(TAG, "[cleanupStatusManagers()] cleaning up status managers")


        // Keys are copied because unregisterManager removes entries from managers during the loop.
        val managerIds = managers.keys.toList()
        managerIds.forEach { managerId ->
            unregisterManager(managerId)
        }

        // Clear data
        mutableFloatingItems.value = emptyList()
        // The last unregister already empties both flows; these writes also cover the case where
        // no manager was registered.
        fixedItemsFlow.value = emptyList()

        ZmLog.i(TAG, "[cleanupStatusManagers()] all managers cleaned up")
    }

    override fun onPrepare() {
        super.onPrepare()
        initializeStatusManagers()
    }

    private fun initializeStatusManagers() {
        ZmLog.i(TAG, "[initializeStatusManagers()] initializing status managers")
        // ZmLttLidStatusManager and ZmCoreStatusManager get the active scope, while the other two
        // get only sdk and context.
        val lttLidStatusManager = ZmLttLidStatusManager(
            sdk = sdk,
            eventBus = eventBus,
            displayScope = getActiveScope(),
            appCtx = getContext(),
        )
        val coreStatusManager = ZmCoreStatusManager(
            sdk = sdk,
            eventBus = eventBus,
            activeScope = getActiveScope(),
            context = getContext(),
        )

        val aicPlusStatusManager = ZmAicPlusStatusManager(
            sdk = sdk,
            appCtx = getContext(),
        )

        val transcriptionStatusManager = ZmTranscriptionStatusManager(
            sdk = sdk,
            context = getContext(),
        )
        // Registration order sets aggregation order, and so which manager wins on a shared key:
        // core first, transcription last.
        registerManager(coreStatusManager)

        registerManager(lttLidStatusManager)

        registerManager(aicPlusStatusManager)

        registerManager(transcriptionStatusManager)
    }

    /**
     * Always returns the context passed to the constructor, which each manager above receives.
     */
    override fun getContext(): Context = appCtx

}
