// Stands in for a missing part of the meeting SDK: the phone engine's data-service event sink, keeping its listeners.
package us.zoom.zphone.zpbx.server

import us.zoom.proguard.IListener
import us.zoom.zphone.server.ISIPBaseListenerUI

class IDataServiceListenerUI private constructor() : ISIPBaseListenerUI() {
    interface IDataServiceListener : IListener {
        fun onRestrictStatusChanged(isRestrict: Boolean)
    }

    open class SimpleDataServiceListener : IDataServiceListener {
        override fun onRestrictStatusChanged(isRestrict: Boolean) {}
    }

    override fun nativeInit(): Long = 0

    override fun nativeUninit() {
        mNativeHandler = 0
    }

    companion object {
        private val sharedInstance by lazy { IDataServiceListenerUI() }

        @JvmStatic fun getInstance(): IDataServiceListenerUI = sharedInstance
    }
}
