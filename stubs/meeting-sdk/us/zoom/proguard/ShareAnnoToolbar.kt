// Stands in for a missing part of the meeting SDK: the floating toolbar while this device shares its screen.
package us.zoom.proguard

import android.content.Context

interface ShareAnnoToolbar {
    fun init(context: Context)
    fun setViewInstInfo(viewInstInfo: ViewInstInfo)
    fun isInited(): Boolean
    fun start()
    fun refresh()
    fun destroy()
    fun isHdpi(): Boolean
    fun setHdpi(hdpi: Boolean)
}
