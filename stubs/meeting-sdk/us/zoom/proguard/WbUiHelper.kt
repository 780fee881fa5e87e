// Stands in for a missing part of the meeting SDK: opens the web whiteboard's screens.
package us.zoom.proguard

import androidx.fragment.app.FragmentActivity
import us.zoom.component.features.webwhiteboard.ui.dashboard.ZMWbDashboardFragment

object WbUiHelper {
    fun showDashboard(entry: WbDashboardEntry, activity: FragmentActivity) {
        ZMWbDashboardFragment.show(activity.supportFragmentManager)
    }

    /** Sharing the PT whiteboard starts from the dashboard, where the whiteboard is picked. */
    fun dispatch(type: WbEventType, activity: FragmentActivity) {
        when (type) {
            WbEventType.TRY_SHARE_PT -> showDashboard(WbDashboardEntry.MEETING, activity)
        }
    }
}
