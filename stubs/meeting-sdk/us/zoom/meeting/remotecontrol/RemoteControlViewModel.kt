// Stands in for a missing part of the meeting SDK: the remote control of a shared screen, one per meeting activity. A
// remote user's control comes from the meeting engine, which is absent: the view model only keeps that its activity
// attached it.
package us.zoom.meeting.remotecontrol

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class RemoteControlViewModel : ViewModel() {
    var attached = false
        private set

    fun attach(activity: FragmentActivity) {
        attached = true
    }

    companion object {
        @JvmStatic
        fun get(activity: FragmentActivity): RemoteControlViewModel? = ViewModelProvider(activity)[RemoteControlViewModel::class.java]
    }
}
