/*
 * Keeps one shared, reference-counted StateFlow of UI state per ScopeId. scopeMapper maps each
 * ViewInstInfo to its scope, and initialStateProvider seeds new scopes. observeState follows a
 * flow of ViewInstInfo: it acquires the scope's state (count up) while collecting and releases it
 * (count down) when collection stops or the info changes. updateState writes through a reducer. An
 * entry is removed from the map when its count reaches zero.
 */
package us.zoom.feature.annotate.toolbar.uistate.base

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

import us.zoom.proguard.RefCountedState
import us.zoom.proguard.ScopeId
import us.zoom.proguard.ViewInstInfo

/**
 * ViewInstInfo 级别的基础 UiState 管理器 (直接使用 StateFlow)
 *
 * @param IAnnoUiState 具体的 UiState 类型
 */
class AnnoBaseUiStateMgr<IAnnoUiState : Any>(
    private val scopeMapper: (ViewInstInfo) -> ScopeId,
    private val initialStateProvider: (ViewInstInfo) -> IAnnoUiState
) {
    private val scopeStates =
        ConcurrentHashMap<ScopeId, RefCountedState<IAnnoUiState>>()

    private fun acquireStateFlowForScope(
        scopeId: ScopeId,
        instInfo: ViewInstInfo
    ): StateFlow<IAnnoUiState> {
        // getOrPut may return an entry that releaseScope removes before the lock is taken. The
        // identity recheck under the lock detects this, and the loop then fetches or creates a
        // fresh entry. With a concurrent map, getOrPut may also call initialStateProvider for a
        // value that is then discarded.
        while (true) {
            val scopedState = scopeStates.getOrPut(scopeId) {
                RefCountedState(initialValue = initialStateProvider(instInfo))
            }
            synchronized(scopedState) {
                if (scopeStates[scopeId] === scopedState) {
                    scopedState.count += 1
                    return scopedState.stateFlow
                }
            }
        }
    }

    /**
     * 释放订阅减少引用计数
     */
    private fun releaseScope(scopeId: ScopeId) {
        // A missing entry (already removed or cleared) makes the release a no-op.
        val scopedState = scopeStates[scopeId] ?: return

        synchronized(scopedState) {
            scopedState.count -= 1
            if (scopedState.count <= 0) {
                // The two-argument remove deletes only if the key still maps to this same entry,
                // so a newer entry for the scope survives.
                scopeStates.remove(scopeId, scopedState) // 安全删除
            }
        }
    }

    fun clearScopes() {
        // Live collectors keep their existing StateFlow. The next acquire or update for a scope
        // starts from the initial state.
        scopeStates.clear()
    }

    // 更新状态
    fun updateState(instInfo: ViewInstInfo, reducer: (IAnnoUiState) -> IAnnoUiState) {
        val scopeId = scopeMapper(instInfo)

        // updateState 允许在无订阅情况下写入状态
        while (true) {
            val scopedState = scopeStates.getOrPut(scopeId) {
                RefCountedState(initialValue = initialStateProvider(instInfo))
            }

            synchronized(scopedState) {
                if (scopeStates[scopeId] === scopedState) {
                    // 如果当前没有任何订阅，补一个引用，避免刚写入就被立即清理
                    if (scopedState.count == 0) {
                        scopedState.count = 1
                    }
                    val currentValue = scopedState.stateFlow.value
                    // The reducer runs under the entry's lock, so concurrent updates to one scope
                    // apply one after another on the latest value.
                    scopedState.stateFlow.value = reducer(currentValue)
                    return
                }
            }
        }
    }

    // 订阅当前 ViewInstInfo 的 UiState 流
    fun observeState(
        viewInstInfoFlow: Flow<ViewInstInfo?>
    ): Flow<IAnnoUiState> {
        // distinctUntilChanged avoids resubscribing for equal consecutive infos. transformLatest
        // cancels the previous inner flow on each new info, which triggers its awaitClose and
        // releases the old scope.
        return viewInstInfoFlow
            .distinctUntilChanged()
            .transformLatest { scopeInstInfo ->
                if (scopeInstInfo == null) {
                    // A null info emits nothing, but it still ends the previous scope's
                    // collection.
                    emitAll(emptyFlow())
                } else {
                    val scopeId = scopeMapper(scopeInstInfo)

                    emitAll(callbackFlow {
                        // Acquiring inside callbackFlow counts the reference only once collection
                        // actually starts, pairing it with the release in awaitClose.
                        val stateFlow = acquireStateFlowForScope(scopeId, scopeInstInfo)

                        val job = launch {
                            stateFlow.collect { pdfUiState ->
                                send(pdfUiState)
                            }
                        }

                        // Suspends until the collector cancels; the forwarding job is then stopped
                        // before the reference is released.
                        awaitClose {
                            job.cancel()
                            releaseScope(scopeId)
                        }
                    })
                }
            }
    }
}
