// Stands in for a missing part of the meeting SDK: keeps the share alert that the permission dialog shows.
package us.zoom.proguard

import androidx.lifecycle.ViewModel

class ShareAlertViewModel : ViewModel() {
    private var state: ShareAlerts? = null

    fun setState(state: ShareAlerts?) {
        this.state = state
    }

    fun getState(): ShareAlerts? = state
}
