// Stands in for a missing part of the meeting SDK: what the share source repository tells about the viewed sources.
package us.zoom.proguard

interface ShareSourceInfoUseCase {
    val states: ShareSourceStates
    val notifications: ShareSourceNotifications

    fun isSessionReady(confInstType: Int): Boolean
}
