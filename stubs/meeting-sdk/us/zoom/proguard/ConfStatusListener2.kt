// Stands in for a missing part of the meeting SDK: a business handler that its host starts and stops with the meeting.
package us.zoom.proguard

interface ConfStatusListener2 {
    fun startObserving()

    fun stopObserving()
}
