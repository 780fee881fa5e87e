// Stands in for a missing part of the meeting SDK: the meeting's web whiteboard feature flags, kept in memory.
package us.zoom.proguard

class MeetingFeatureState {
    private var supported = false
    private var joined = false
    private var trySharePtPending = false

    fun isSupport(): Boolean = supported
    fun isJoined(): Boolean = joined
    fun setJoined(value: Boolean) { joined = value }

    /** Whether sharing the PT whiteboard waits for the whiteboard to be ready. */
    fun isPending(): Boolean = trySharePtPending
    fun setPending(value: Boolean) { trySharePtPending = value }
    fun setTrySharePtPending(value: Boolean) { trySharePtPending = value }
}
