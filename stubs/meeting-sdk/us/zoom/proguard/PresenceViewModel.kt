// Stands in for a missing part of the meeting SDK: the user's chat presence, kept by the pre-meeting app object (3 available, 2 away, 4 do not disturb).
package us.zoom.proguard

import androidx.lifecycle.ViewModel
import com.belrozo.videobox.ptapp.ZmPTApp

class PresenceViewModel : ViewModel() {
    fun getPresenceStatus(): Int = ZmPTApp.getInstance().presenceStatus

    fun setPresenceStatus(status: Int) {
        ZmPTApp.getInstance().presenceStatus = status
    }

    companion object {
        const val AWAY = 2
        const val AVAILABLE = 3
        const val DO_NOT_DISTURB = 4
    }
}
