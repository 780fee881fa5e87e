/*
 * Tracks which conference instances have reported ready, and lets coroutines suspend until any
 * instance, or one given instance, is ready before running a block. After initialize registers
 * this object with the SDK status notifier, OnConfStatusChanged keeps two state flows in step: a
 * ready-key list with the newest key first, and a boolean ready flag. Each waiting method checks
 * the flow's current value and otherwise suspends until the first value that meets its condition.
 * Release unregisters and empties both flows, so later waits suspend until new ready events
 * arrive.
 */
package us.zoom.component.businessline.meeting.lifecycle

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import us.zoom.component.sdk.meetingsdk.ZmMeetingSDKMgr
import us.zoom.proguard.ConfInstInfo
import us.zoom.proguard.ConfInstKey
import us.zoom.proguard.ConfStatusListener
import us.zoom.proguard.ZmLog

class ZmMeetingInstanceMgr : ConfStatusListener {
    
    companion object {
        private const val TAG = "ZmMeetingInstanceMgr"
    }

    /**
     * Guards initialize and release so the listener is registered only once and unregistered only
     * when it was registered.
     */
    private var isInitialized = false
    
    // 会议准备完成状态，用于等待会议就绪
    private val confReadyState = MutableStateFlow(false)
    
    // 持有已就绪的ConfInstKey列表，新就绪的放在最前
    private val readyKeyList = MutableStateFlow<List<ConfInstKey>>(emptyList())

    /**
     * 初始化会议实例监听
     */
    fun initialize() {
        if (!isInitialized) {
            ZmLog.e(TAG, "[initialize]")
            isInitialized = true
            
            // 注册会议状态监听器
            ZmMeetingSDKMgr.Companion.getInstance().getConfStatusNotifier().observe(this)
        }
    }
    
    /**
     * 当会议准备就绪时执行给定的suspend函数
     */
    suspend fun executeWhenConfReady(block: suspend () -> Unit) {
        awaitConfReady()
        block()
    }

    /**
     * 当特定会议实例准备好时执行给定的suspend函数
     */
    suspend fun executeWhenSpecificInstanceReady(confInstInfo: ConfInstInfo, block: suspend () -> Unit) {
        awaitSpecificInstanceReady(confInstInfo)
        block()
    }

    /**
     * 等待会议准备就绪
     */
    private suspend fun awaitConfReady() {
        if (confReadyState.value) return
        // Suspends until the flag turns true; if the flag never does, only cancelling the caller
        // ends the wait.
        confReadyState.filter { it }.first()
    }

    /**
     * 等待特定会议实例准备好
     */
    private suspend fun awaitSpecificInstanceReady(confInstInfo: ConfInstInfo) {
        val list = readyKeyList.value
        // Matching relies on ConfInstKey equality through List.contains.
        if (list.contains(confInstInfo.getConfInstKey())) return
        readyKeyList.filter { it.contains(confInstInfo.getConfInstKey()) }.first()
    }
    
    override fun OnConfStatusChanged(
        confInstInfo: ConfInstInfo, 
        cmd: Int, 
        ret: Long
    ) {
        // Only commands 0 and 8 change state; other commands and ret are ignored.
        when (cmd) {
            // CMD_CONF_LEAVE
            0 -> {
                // 会议离开
                val curKey = confInstInfo.getConfInstKey()
                val curList = readyKeyList.value
                val updatedList = mutableListOf<ConfInstKey>()
                val listSize = curList.size
                
                ZmLog.e(TAG, "[OnConfStatusChanged] CMD_CONF_LEAVE, key:$curKey, readyKeyListCount:$listSize")
                
                // Builds a new list so the StateFlow emits a changed value; for example, with [B,
                // A], leaving A gives [B] and the flag stays true, then leaving B gives [] and
                // clears the flag.
                if (curList.contains(curKey)) {
                    updatedList.addAll(curList)
                    updatedList.remove(curKey)
                    readyKeyList.value = updatedList
                }
                
                // 检查是否列表为空
                if (readyKeyList.value.isEmpty()) {
                    confReadyState.value = false
                }
            }
            
            // CMD_CONF_READY
            8 -> {
                // 会议就绪
                val curKey = confInstInfo.getConfInstKey()
                ZmLog.e(TAG, "[OnConfStatusChanged] CMD_CONF_READY, key:$curKey")
                
                val curList = readyKeyList.value
                // A duplicate ready event keeps the order, while a new key goes first: with [A], B
                // becoming ready gives [B, A].
                if (!curList.contains(curKey)) {
                    val updatedList = mutableListOf<ConfInstKey>()
                    updatedList.add(curKey)
                    updatedList.addAll(curList)
                    readyKeyList.value = updatedList
                }
                
                confReadyState.value = true
            }
        }
    }
    
    /**
     * 释放资源
     */
    fun release() {
        if (isInitialized) {
            ZmLog.e(TAG, "[release]")
            ZmMeetingSDKMgr.Companion.getInstance().getConfStatusNotifier().unobserve(this)
            // Waiters on either flow stay suspended after this reset.
            readyKeyList.value = emptyList()
            confReadyState.value = false
            isInitialized = false
        }
    }
}
