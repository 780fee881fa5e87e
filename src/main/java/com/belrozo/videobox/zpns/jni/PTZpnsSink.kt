/*
 * Singleton that fans push callbacks out to registered IPtZpnsListener objects. The private
 * on-methods have no Kotlin caller here. @Keep stops them and the external nativeInit from being
 * stripped or renamed, so native code can reach them by name. initialize stores the handle from
 * nativeInit, and unInitialize resets it to 0. Each callback logs first, then walks a fresh list
 * built from listenerList.
 */
package com.belrozo.videobox.zpns.jni

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

import us.zoom.proguard.IPtZpnsListener
import us.zoom.proguard.ListenerList
import us.zoom.proguard.ZmLog
import us.zoom.proguard.ZpnsSinkBase

@Keep
@StabilityInferred(parameters = 0)
object PTZpnsSink : ZpnsSinkBase() {
    /**
    native methods
     */
    private external fun nativeInit(): Long
    /** native ptr
     */
    var nativeHandle: Long = 0
        /**
         * Holds 0 until nativeInit succeeds, and 0 again after unInitialize.
         */
        private set
    /** callbacks */
    private fun onPushLoginStatus(status: Int) {
        try {
            ZmLog.info(TAG, "onPushLoginStatus status=$status")
            // as? turns entries of any other type into null, and the ?. call below skips them. map
            // builds a new list, so listeners added or removed during dispatch do not change this
            // loop.
            val listeners = listenerList.getAll().map { it as? IPtZpnsListener }
            for (listener in listeners) {
                listener?.onPushLoginStatus(status)
            }
        } catch (e: Throwable) {
            // Any throwable, including one from a listener, ends the loop, so later listeners miss
            // this event. It goes to the default uncaught handler instead of propagating to the
            // caller, and if no handler is set it is silently dropped.
            Thread.getDefaultUncaughtExceptionHandler()?.uncaughtException(Thread.currentThread(), e)
        }
    }

    private fun onPushNotifyClinicalNoteEvent(note_name: String?, note_file_status: Int) {
        try {
            ZmLog.info(
                    TAG,
                    "onPushNotifyClinicalNoteEvent note_name=$note_name note_file_status=$note_file_status"
            )
            val listeners = listenerList.getAll().map { it as? IPtZpnsListener }
            for (listener in listeners) {
                listener?.onPushNotifyClinicalNoteEvent(
                        note_name,
                        note_file_status
                )
            }
        } catch (e: Throwable) {
            Thread.getDefaultUncaughtExceptionHandler()?.uncaughtException(Thread.currentThread(), e)
        }
    }

    override fun getTag(): String {
        return TAG
    }

    override fun initialize() {
        super.initialize()
        ZmLog.info(TAG, "initialize")
        try {
            // If this fails, for example with an UnsatisfiedLinkError when the library is not
            // loaded, the error is logged and nativeHandle keeps its previous value.
            nativeHandle = nativeInit()
        } catch (e: Throwable) {
            ZmLog.error(TAG, e, "nativeInit failed")
        }
    }

    override fun unInitialize() {
        super.unInitialize()
        nativeHandle = 0
    }

    private fun onPushPropertyModuleSettingData(
        reqId: String?,
        action: Int,
        property: String?,
        configStr: String?,
        configNum: Long,
        result: Long,
        useConfigStr: Boolean
    ) {
        try {
            ZmLog.info(
                TAG, "onPushPropertyModuleSettingData " +
                        "reqId=$reqId " +
                        "action=$action " +
                        "property=$property " +
                        "result=$result " +
                        "useConfigStr=$useConfigStr " +
                        "configStr=$configStr"
            )
            val listeners = listenerList.getAll().map { it as? IPtZpnsListener }
            for (listener in listeners) {
                listener?.onPushPropertyModuleSettingData(
                    reqId, action, property, configStr, configNum, result, useConfigStr
                )
            }
        } catch (e: Throwable) {
            Thread.getDefaultUncaughtExceptionHandler()?.uncaughtException(Thread.currentThread(), e)
        }
    }

    private val listenerList = ListenerList()
    fun addIPtZpnsListener(l: IPtZpnsListener?) {
        if (l == null) {
            return
        }
        // remove previous object
        for (listener in listenerList.getAll()) {
            // Duplicates are found by identity, not by equals. The same instance is removed before
            // it is added again, so it is held only once.
            if (listener === l) {
                removeIPtZpnsListener(listener as IPtZpnsListener)
            }
        }
        listenerList.add(l)
    }

    fun removeIPtZpnsListener(l: IPtZpnsListener?) {
        if (l == null) {
            return
        }
        listenerList.remove(l)
    }

    private const val TAG = "PtZpnsSink"
}
