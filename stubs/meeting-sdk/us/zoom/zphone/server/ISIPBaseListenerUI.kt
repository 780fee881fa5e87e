// Stands in for a missing part of the meeting SDK: the base of the phone engine's event sinks (native handle and listeners).
package us.zoom.zphone.server

import us.zoom.proguard.IListener
import us.zoom.proguard.ListenerList

abstract class ISIPBaseListenerUI {
    @JvmField protected val mListenerList = ListenerList()

    // 0 while the sink has no native counterpart.
    @JvmField var mNativeHandler: Long = 0

    abstract fun nativeInit(): Long

    abstract fun nativeUninit()

    fun initialized(): Boolean = mNativeHandler != 0L

    // The phone engine's library is absent, so a sink whose native init can't link stays at 0.
    fun init(): Long {
        mNativeHandler = try {
            nativeInit()
        } catch (e: UnsatisfiedLinkError) {
            0
        }
        return mNativeHandler
    }

    fun addListener(listener: IListener?) = mListenerList.add(listener)

    fun removeListener(listener: IListener?) = mListenerList.remove(listener)

    fun clearListener() = mListenerList.clear()
}
