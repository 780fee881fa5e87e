// Stands in for a missing part of the meeting SDK: the source of the meeting facts that the app-access notices read.
package us.zoom.proguard

interface IAanMeetingDataResource {
    // Whether this user may answer apps' access requests.
    fun isHost(): Boolean
}
