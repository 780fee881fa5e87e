// Stands in for a missing part of the meeting SDK: shows and hides the clinical notes page and starts its meetings through the engine, which is absent here.
package us.zoom.proguard

import android.view.View

interface MeetingEventListener {
    fun onEndMeeting(messageBody: String?)
    fun onMeetingStopped()
    fun onMeetingJoined(messageBody: String?)
}

object LayoutHelper {
    private const val TAG = "LayoutHelper"
    private var listener: MeetingEventListener? = null

    fun showLayout(view: View) {
        view.visibility = View.VISIBLE
    }

    fun hideLayout(view: View) {
        view.visibility = View.GONE
    }

    fun setMeetingEventListener(listener: MeetingEventListener?) {
        this.listener = listener
    }

    fun startMeeting(meetingNo: String) = ZmLog.i(TAG, "startMeeting %s: no meeting engine", meetingNo)

    fun callStartMeeting() = ZmLog.i(TAG, "callStartMeeting: no meeting engine")

    fun resetMeetingState() {}

    fun release() {
        listener = null
    }
}
