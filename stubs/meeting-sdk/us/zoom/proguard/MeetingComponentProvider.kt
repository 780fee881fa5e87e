// Stands in for a missing part of the meeting SDK: the meeting's components: its lifecycle manager, which holds the meeting screen's instance manager.
package us.zoom.proguard

import us.zoom.component.businessline.meeting.ZmMainMeetingActivity
import us.zoom.component.businessline.meeting.lifecycle.ZmMeetingInstanceMgr

class MeetingComponentProvider private constructor() {
    class LifecycleManager {
        fun getMeetingInstanceMgr(): ZmMeetingInstanceMgr = ZmMainMeetingActivity.instanceMgr
    }

    class Component {
        private val lifecycleManager = LifecycleManager()

        fun getLifecycleManager(): LifecycleManager = lifecycleManager
    }

    private val component = Component()

    fun getComponent(): Component = component

    companion object {
        val instance = MeetingComponentProvider()
    }
}
