// Stands in for a missing part of the meeting SDK: the process-wide navigation state (set up once, the screen's host, home tab count, device state).
package us.zoom.android.navigation

import android.content.Context
import us.zoom.proguard.NavigationDeviceState
import us.zoom.proguard.NavigationHost

class ZmNavigationInternalViewModel private constructor() {
    private val deviceState = NavigationDeviceState()
    private var appContext: Context? = null
    private var host: NavigationHost? = null
    private var homeTabCount = 0

    fun init(context: Context) {
        appContext = context
    }

    fun isInitialized(): Boolean = appContext != null

    fun attach(host: NavigationHost) {
        this.host = host
    }

    fun detach(host: NavigationHost) {
        if (this.host === host) this.host = null
    }

    fun host(): NavigationHost? = host

    fun deviceState(): NavigationDeviceState = deviceState

    fun setHomeTabCount(count: Int) {
        homeTabCount = count
    }

    fun homeTabCount(): Int = homeTabCount

    companion object {
        private val instance = ZmNavigationInternalViewModel()

        @JvmStatic fun getInstance(): ZmNavigationInternalViewModel = instance
    }
}
