/*
 * Keeps one native reminder view per filter type, caches each filter's merged reminder list, and
 * passes native pushes to the UI as flows. switchFilter sets the active filter, then either asks
 * an existing view to re-push its first page or creates a new view. The JNI callbacks parse
 * protobuf on a Default-dispatcher coroutine, update that filter's cache while holding the
 * cachedResults lock, and emit to itemUpdates or keyUpdates only when the filter is still active.
 * Failures are reported as the value 3 on statusEvents, and releaseAllViews drops every handle and
 * all cached state.
 */
package us.zoom.zimmsg.teamchat.reminders.reactive

import androidx.compose.runtime.internal.StabilityInferred
import com.belrozo.videobox.ptapp.IMProtos
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import us.zoom.proguard.PendingReminderNotifications
import us.zoom.proguard.ReminderListResult
import us.zoom.proguard.ZmLog
import us.zoom.zimmsg.module.IMModule
import us.zoom.zimmsg.teamchat.reminders.def.IMReactiveReminderFilterType
import us.zoom.zmsg.ptapp.trigger.ZoomMessenger

/**
 * moduleHandle is handed to native view creation, while sessionId and serverTime are read only
 * when the first view is created.
 */
@StabilityInferred(parameters = 0)
class ReactiveReminderRepository(
    private val moduleHandle: Long,
    private val sessionId: String? = null,
    private val serverTime: Long? = null,
) {

    companion object {
        private const val TAG = "ReactiveReminderRepo"
        /**
         * Used as countAfter, with displayTime 0 and countBefore 0, to request the first page of a
         * view.
         */
        private const val PAGE_SIZE = 20
    }

    // viewHandle map: filterType.ordinal → viewHandle
    private val viewHandles = mutableMapOf<Int, Long>()

    /**
     * -1 means no filter is active, and no callback's filterType can match it because ordinals
     * start at 0. The field is written by the caller's thread and read inside Default-dispatcher
     * coroutines.
     */
    @Volatile
    private var activeFilter: Int = -1

    /**
     * Keyed by filter ordinal. Each read-modify-write of an entry is done while holding this map's
     * lock, so concurrent callbacks for one filter do not interleave.
     */
    private val cachedResults = ConcurrentHashMap<Int, ReminderListResult>()

    private val scope = CoroutineScope(Dispatchers.Default)

    /**
     * With no replay or buffer, emit suspends until every current subscriber has the value, and
     * values emitted while nobody collects are lost.
     */
    private val mutableItemUpdates = MutableSharedFlow<ReminderListResult>()
    private val mutableKeyUpdates = MutableSharedFlow<List<IMProtos.ReminderInfoKey>>()
    private val mutableStatusEvents = MutableSharedFlow<Int>()

    val itemUpdates: SharedFlow<ReminderListResult> = mutableItemUpdates.asSharedFlow()
    val keyUpdates: SharedFlow<List<IMProtos.ReminderInfoKey>> = mutableKeyUpdates.asSharedFlow()
    val statusEvents: SharedFlow<Int> = mutableStatusEvents.asSharedFlow()

    /** Release all native reminder view handles and reset caches. */
    fun releaseAllViews() {
        // A failing release is swallowed so the remaining handles are still released.
        viewHandles.forEach { (_, handle) ->
            try { releaseImpl(handle) } catch (_: Exception) {}
        }
        viewHandles.clear()
        cachedResults.clear()
        activeFilter = -1
    }

    /**
     * Switch active filter. If a viewHandle already exists for this filter,
     * ask native to re-push its data and return the cached result. Otherwise create new observer.
     */
    fun switchFilter(filterType: IMReactiveReminderFilterType): ReminderListResult? {
        val typeOrdinal = filterType.ordinal
        activeFilter = typeOrdinal

        val existingHandle = viewHandles[typeOrdinal]
        val cached = cachedResults[typeOrdinal]
        ZmLog.info(TAG, "[Switch] activeFilter=$typeOrdinal, existingHandle=${existingHandle != null}, " +
            "cachedItems=${cached?.items?.size ?: "null"}, cachedCountAll=${cached?.countAll ?: "null"}, " +
            "totalObservers=${viewHandles.size}")
        if (existingHandle != null) {
            // The fresh data arrives later through onReminderDataUpdated. The value returned here
            // is whatever was cached, which is null if no push has arrived yet for this filter.
            updateReminderViewImpl(existingHandle, 0L, 0, PAGE_SIZE)
            // returning cache result immediately
            return cachedResults[typeOrdinal]
        } else {
            // A new view's first page reaches the caller only through itemUpdates, so this path
            // returns null.
            createObserverForFilter(filterType)
        }
        return null
    }

    fun closeReminder(sessionId: String?, svrTime: Long) {
        // The local pending entry is removed even when the messenger is unavailable and the native
        // close is skipped.
        if (sessionId != null) PendingReminderNotifications.remove(sessionId, svrTime)
        IMModule.getInstance().zoomMessenger?.closeReminderV2(sessionId, svrTime)
    }

    /** Load more items for current filter. */
    fun updateReminderView(displayTime: Long, countBefore: Int, countAfter: Int) {
        // Does nothing when the active filter has no view, including the -1 state.
        val handle = viewHandles[activeFilter] ?: return
        try {
            updateReminderViewImpl(handle, displayTime, countBefore, countAfter)
        } catch (e: Exception) {
            scope.launch { mutableStatusEvents.emit(3) }
        }
    }

    private fun createObserverForFilter(filterType: IMReactiveReminderFilterType) {
        try {
            val typeOrdinal = filterType.ordinal
            // The deep-link session is passed only when no view exists yet, so it applies to the
            // first view created.
            val deepLinkSessionId = if (viewHandles.isEmpty()) sessionId else null
            // The server time is passed only together with a deep-link session and a non-null
            // serverTime, otherwise 0.
            val deepLinkSvrTime = if (viewHandles.isEmpty() && deepLinkSessionId != null && serverTime != null) serverTime else 0L
            val newHandle = recreateReminderViewImpl(moduleHandle, 0L, typeOrdinal, deepLinkSessionId, deepLinkSvrTime)
            // A zero handle means creation failed. Nothing is stored, so the next switchFilter to
            // this filter tries again.
            if (newHandle != 0L) {
                viewHandles[typeOrdinal] = newHandle
                updateReminderViewImpl(newHandle, 0L, 0, PAGE_SIZE)
            } else {
                scope.launch { mutableStatusEvents.emit(3) }
            }
        } catch (e: Exception) {
            scope.launch { mutableStatusEvents.emit(3) }
        }
    }

    /** Called from JNI */
    @Suppress("unused")
    protected fun onReminderDataUpdated(protobufData: ByteArray, filterType: Int) {
        scope.launch {
            try {
                // The cache is updated for every filter, active or not, so switching back later
                // can return it at once.
                val list = IMProtos.ReminderInfoList.parseFrom(protobufData)
                val changedItems = list.reminderInfoList.toList()
                val countAll = list.countAll
                val reminderKeys = list.reminderKeyList.toList()

                val merged = synchronized(cachedResults) { mergeItems(filterType, changedItems, countAll, reminderKeys) }

                // Only push to UI if the update is for the currently active filter
                val isActive = filterType == activeFilter
                ZmLog.info(TAG, "[JNI→Repo] filterType=$filterType, active=$activeFilter, match=$isActive, " +
                    "items=${changedItems.size}, keys=${reminderKeys.size}, countAll=$countAll, protobufSize=${protobufData.size}")

                // Check that every item has a matching key
                val keySet = reminderKeys.map { it.session to it.svrTime }.toSet()
                for (info in changedItems) {
                    val exists = keySet.contains(info.session to info.svrTime)
                    if (!exists) {
                        ZmLog.error("ReactiveReminderRepo", "[ReminderIntegrity][Repo] item has NO matching key after protobuf parse! session=${info.session}, svrTime=${info.svrTime}")
                    }
                }

                // Compares against activeFilter as it was when isActive was read, so a switch made
                // during merging can still let a stale filter's list through.
                if (isActive) {
                    mutableItemUpdates.emit(merged)
                }
            } catch (e: Exception) {
                ZmLog.error(TAG, "[JNI→Repo] parse error: ${e.message}")
                mutableStatusEvents.emit(3)
            }
        }
    }

    /** Called from JNI */
    @Suppress("unused")
    protected fun onReminderDataRemoved(protobufData: ByteArray, filterType: Int) {
        scope.launch {
            // Removals for a filter that is not active update only that filter's cache.
            try {
                val list = IMProtos.ReminderInfoList.parseFrom(protobufData)
                val removedKeys = list.reminderKeyList
                // Only items and keys are pruned, and countAll keeps its last pushed value.
                synchronized(cachedResults) { removeCachedKeys(filterType, removedKeys.toList()) }
                ZmLog.info(TAG, "[JNI→Repo][Remove] filterType=$filterType, keys=${removedKeys.size}")
                // Emits the removed keys themselves, not the updated list, so the UI must apply
                // the removal to what it already shows.
                if (filterType == activeFilter) mutableKeyUpdates.emit(removedKeys)
            } catch (e: Exception) {
                ZmLog.error(TAG, "[JNI→Repo][Remove] parse error: ${e.message}")
                mutableStatusEvents.emit(3)
            }
        }
    }

    /**
     * Merge items by (session, svrTime). When reminderKeys is not empty, it decides
     * which items are kept and in which order.
     */
    private fun mergeItems(
        filterType: Int,
        changedItems: List<IMProtos.ReminderInfo>,
        countAll: Long,
        reminderKeys: List<IMProtos.ReminderInfoKey>
    ): ReminderListResult {
        // Example: cached [A, B], pushed [B', C], keys [C, A]. The map becomes A, B', C, retention
        // keeps A and C, and the result is [C, A]. With no keys the result is [A, B', C] in
        // insertion order.
        val cached = cachedResults[filterType]

        val mergedMap = linkedMapOf<ReminderItemId, IMProtos.ReminderInfo>()
        cached?.items?.forEach { item ->
            mergedMap[ReminderItemId(item.session, item.svrTime)] = item
        }
        changedItems.forEach { item ->
            mergedMap[ReminderItemId(item.session, item.svrTime)] = item
        }

        val mergedItems = if (reminderKeys.isNotEmpty()) {
            val orderedKeys = reminderKeys.map { ReminderItemId(it.session, it.svrTime) }
            val keySet = orderedKeys.toHashSet()
            mergedMap.keys.retainAll(keySet)

            // Keys with no item, either cached or pushed, are skipped, so the list can be shorter
            // than reminderKeys.
            orderedKeys.mapNotNull { mergedMap[it] }
        } else {
            mergedMap.values.toList()
        }

        // The result replaces the cache entry, including the latest countAll and key list, even
        // when the key list is empty.
        return ReminderListResult(
            mergedItems,
            countAll,
            reminderKeys
        ).also { cachedResults[filterType] = it }
    }

    private fun removeCachedKeys(
        filterType: Int,
        removedKeys: List<IMProtos.ReminderInfoKey>
    ) {
        // Nothing to prune when this filter has never received a push.
        val cached = cachedResults[filterType] ?: return
        if (removedKeys.isEmpty()) return

        val removedKeySet = removedKeys.map { ReminderItemId(it.session, it.svrTime) }.toHashSet()
        val filteredItems = cached.items.filter { ReminderItemId(it.session, it.svrTime) !in removedKeySet }
        val filteredKeys = cached.reminderKeys.filter { ReminderItemId(it.session, it.svrTime) !in removedKeySet }
        cachedResults[filterType] = cached.copy(
            items = filteredItems,
            reminderKeys = filteredKeys
        )
    }

    /**
     * Data-class equality makes (session, svrTime) the identity used when merging and removing.
     */
    private data class ReminderItemId(val session: String, val svrTime: Long)

    /**
     * Called with oldViewHandle 0. A return of 0 is treated as failure by createObserverForFilter.
     */
    private external fun recreateReminderViewImpl(moduleHandle: Long, oldViewHandle: Long, filterType: Int, sessionId: String?, serverTime: Long): Long
    private external fun releaseImpl(viewHandle: Long)
    private external fun updateReminderViewImpl(
        viewHandle: Long,
        displayTime: Long,
        countBefore: Int,
        countAfter: Int
    )

    /**
     * When the messenger is unavailable, the pending list is left as is for a later call.
     */
    fun flushPendingNotifications() {
        val zoomMessenger : ZoomMessenger? = IMModule.getInstance().zoomMessenger
        if (zoomMessenger != null) {
            val list = PendingReminderNotifications.getAll()
             list.forEach {
                // Each entry is removed only after it has been forwarded.
                zoomMessenger.reminderNotificationReceived(it.sessionId, it.svrTime )
                PendingReminderNotifications.remove(it.sessionId, it.svrTime)
            }
        }
    }

    fun resetUnread() {
        // Does nothing when the messenger is unavailable.
        IMModule.getInstance().zoomMessenger?.reminderResetUnread()
    }
}
